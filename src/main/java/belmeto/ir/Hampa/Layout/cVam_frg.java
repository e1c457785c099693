/*
 * Fetches and shows a grid of the member's rows from the stored procedure b_sp_SelTaahodat, and
 * gives each row its actions. onCreateView inflates the layout, then either reuses the rows
 * already held in c_Variables.a_ListVam or calls a_getData. a_getData fetches asynchronously and,
 * on a non-empty result, replaces that shared list. Both paths bind the grid through
 * a_getVamAdapter, whose getView fills each row, expands or collapses its detail panel from the
 * row's "show" entry, and wires the pay, turnover and stat buttons. onCreateView must run first,
 * because the other methods read a_View and a_Activity.
 */
package belmeto.ir.Hampa.Layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_ImageView;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class cVam_frg
{
    GridView a_GridVam;
    SimpleAdapter a_adpVam;
    /**
     * Root of the inflated layout; its context is used for the web request, the adapter and the
     * inflater, so it is null until onCreateView runs.
     */
    View a_View;
    /**
     * Activity used to start the payment browser, cGardesh_act and cVamStat_act from row buttons.
     */
    Activity a_Activity;

    public cVam_frg()
    {
    }

    /**
     * Returns the inflated root, or null if any step throws; the exception is printed and not
     * rethrown.
     */
    public View onCreateView(final Activity p_Activity)
    {
        try
        {
            a_Activity=p_Activity;
            LayoutInflater inflater = p_Activity.getLayoutInflater();

            // With a null parent, the root element's layout_ attributes in vam_grd are not
            // applied.
            a_View=  inflater.inflate(R.layout.vam_grd, null);
            a_GridVam=(GridView) a_View.findViewById(R.id.grd);
            // No request is made while the shared list is non-empty, so later calls show the
            // cached rows instead of fetching again.
            if(c_Variables.a_ListVam.isEmpty())
                a_getData();
            else
            {
                a_adpVam=a_getVamAdapter(c_Variables.a_ListVam);
                a_GridVam.setAdapter(a_adpVam);
            }
            return a_View;
        }
        catch (Exception ex)
        {ex.printStackTrace();}
        return null;
    }

    /**
     * The request runs asynchronously and PostExecute runs when a_Result is ready; a_GridVam must
     * already be set by onCreateView.
     */
    public void a_getData()
    {
        String[] p=new String[]{c_Variables.a_wwwtblAzaId,"1"};
        new c_WebService(a_View.getContext(), c_WebService.a_typWebservice.Belmeto,true,"b_sp_SelTaahodat",p)
        {
            @Override
            public void PostExecute()
            {
                // An empty string or "[]" leaves both the shared list and the grid untouched, so a
                // first load with no data shows an empty grid with no adapter.
                if(!a_Result.equals("") && !a_Result.equals("[]"))
                {
                    c_Variables.a_ListVam = c_ArrayUtil.a_cnvJString2List(a_Result,false,true);
                    a_adpVam=a_getVamAdapter(c_Variables.a_ListVam);
                    a_GridVam.setAdapter(a_adpVam);
                }
            }
        };
    }

    /**
     * The empty from and to arrays turn off SimpleAdapter's own binding, so getView does all
     * binding itself; the click handler edits the maps inside p_ListData in place.
     */
    public SimpleAdapter a_getVamAdapter(List<HashMap<String, Object>> p_ListData)
    {
        return  new SimpleAdapter(a_View.getContext(), p_ListData, R.layout.vam_row,
                new String[] {},
                new int[] {})
        {
                @Override
                public View getView(int i, View convertView, ViewGroup parent)
                {
                    try
                    {
                        LayoutInflater inflater = (LayoutInflater) a_View.getContext()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        // Only newly inflated rows get the left-to-right direction; recycled rows
                        // keep what they were given when first inflated.
                        if (convertView == null)
                        {
                            convertView = inflater.inflate(R.layout.vam_row, null);
                            convertView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                        }
                        // a_Row is the live map from the list, so the "show" flag written by the
                        // click handler is read again on the next getView.
                        final HashMap<String, Object> a_Row = p_ListData.get(i);


                        ((c_TextView) convertView.findViewById(R.id.lbtdesnoe)).a_setText(a_Row.get("DesNoe").toString());

                        ((c_TextView) convertView.findViewById(R.id.lbtvcode)).a_setText(a_Row.get("VCode").toString());

                        ((c_TextView) convertView.findViewById(R.id.lbtmablagh)).a_setCash(a_Row.get("MablaghVam"));

                        ((c_TextView) convertView.findViewById(R.id.lbtmande)).a_setCash(a_Row.get("Mande"));

                        final LinearLayout a_pnldetail = (LinearLayout) convertView.findViewById(R.id.pnldetail);

                        c_ImageView a_imgdetail = (c_ImageView) convertView.findViewById(R.id.imgdetail);
                        // The test compares text, so a Boolean false or the string "false"
                        // collapses the row and any other value expands it. A missing "show" key
                        // throws here, and the catch below falls back to an unbound row.
                        if (a_Row.get("show").toString().equals("false"))
                        {
                            a_pnldetail.setVisibility(View.GONE);
                            a_imgdetail.setImageResource(R.drawable.ic_arrowleft);
                        }
                        else
                        {
                            a_pnldetail.setVisibility(View.VISIBLE);
                            a_imgdetail.setImageResource(R.drawable.ic_arrowbottom);

                            ((c_TextView) convertView.findViewById(R.id.lbttarix)).a_setText(a_Row.get("Tarix"));

                            ((c_TextView) convertView.findViewById(R.id.lbtdestaahod)).a_setText(a_Row.get("DesTaahod"));

                            ((c_TextView) convertView.findViewById(R.id.lbttarixshoroaghsat)).a_setText(a_Row.get("TarixShoroAghsat"));
                        }

                        // The listener needs a final reference to this row's view, because
                        // convertView is reassigned.
                        final View a_finalGrid=convertView;
                        // A click flips "show", swaps the arrow, then calls notifyDataSetChanged
                        // so getView rebinds. Example: "show" is false, put stores Boolean true,
                        // its toString is "true", and the next getView shows the panel with the
                        // bottom arrow.
                        convertView.findViewById(R.id.pnldesnoe).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final c_ImageView a_imgdetail = (c_ImageView) a_finalGrid.findViewById(R.id.imgdetail);
                                if (a_Row.get("show").toString().equals("false"))
                                {
                                    a_imgdetail.setImageResource(R.drawable.ic_arrowbottom);
                                    a_Row.put("show", true);
                                } else
                                {
                                    a_imgdetail.setImageResource(R.drawable.ic_arrowleft);
                                    a_Row.put("show", false);
                                }
                                notifyDataSetChanged();
                            }
                        });


                        LinearLayout a_btnPay = (LinearLayout) convertView.findViewById(R.id.btnPay);
                        // The pay button starts visible only when the member flag
                        // ShowComboVarizVajh equals Boolean true and this row's HesabIsClose
                        // equals Boolean false; the string "false" does not equal Boolean false.
                        if (c_Variables.a_OzvInfo.containsKey("ShowComboVarizVajh") && c_Variables.a_OzvInfo.get("ShowComboVarizVajh").equals(true))
                        {
                            if (a_Row.containsKey("HesabIsClose") && a_Row.get("HesabIsClose").equals(false))
                                a_btnPay.setVisibility(View.VISIBLE);
                            else
                                a_btnPay.setVisibility(View.INVISIBLE);
                        } else
                            a_btnPay.setVisibility(View.INVISIBLE);

                        // A permitted row keeps the button only with a nonzero Mande. Only a Double
                        // 0.0 counts as zero, so a 0 of another numeric type shows the button.
                        if (a_btnPay.getVisibility() == View.VISIBLE && !a_Row.get("Mande").equals(0.0))
                        {
                            a_btnPay.setVisibility(View.VISIBLE);
                            a_btnPay.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    try
                                    {
                                        // The payment URL carries this row's Id, a fixed
                                        // SarfaslTypeId of 1 and the session token.
                                        String url = c_PublicVariables.a_WebPath + "/ux/Moshtarian/HampaPay.aspx?TaahodatId="
                                                + a_Row.get("Id").toString()
                                                + "&SarfaslTypeId=1"
                                                + "&Token=" + c_PublicVariables.a_Token;

                                        if (!url.contains("http"))
                                            url = "http://" + url;

                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        // ACTION_VIEW hands the URL to whatever app handles it; if
                                        // startActivity throws, for example when no app can open
                                        // it, the error is printed and nothing else happens.
                                        a_Activity.startActivity(intent);
                                    } catch (Exception ex)
                                    {ex.printStackTrace();}
                                }
                            });
                        }
                        else
                            a_btnPay.setVisibility(View.INVISIBLE);

                        // The member id sent to cGardesh_act comes from the row's wwwtblAzaId, not
                        // from c_Variables, and all extras are passed as strings.
                        convertView.findViewById(R.id.btngardesh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(v.getContext(), cGardesh_act.class);
                                intent.putExtra("tblSarfaslTypeId", "1");
                                intent.putExtra("wwwtblAzaId", a_Row.get("wwwtblAzaId").toString());
                                intent.putExtra("wwwtblTaahodatId", a_Row.get("Id").toString());
                                intent.putExtra("VCode", a_Row.get("VCode").toString());
                                a_Activity.startActivity(intent);
                            }
                        });

                        convertView.findViewById(R.id.btnvamstat).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v)
                            {
                                Intent intent = new Intent(v.getContext(), cVamStat_act.class);
                                // The single row is wrapped in a one-element list, so cVamStat_act
                                // receives a JSON array string holding one object.
                                intent.putExtra("a_Data", new JSONArray(Arrays.asList(a_Row)).toString());
                                a_Activity.startActivity(intent);
                            }
                        });

                        return convertView;
                    }
                    catch (Exception ex)
                    {ex.printStackTrace();}
                    // Reached only after an exception; the base adapter then builds vam_row with
                    // no binding, because the from and to arrays are empty.
                    return super.getView(i, convertView, parent);
                }
        };

    }
}
