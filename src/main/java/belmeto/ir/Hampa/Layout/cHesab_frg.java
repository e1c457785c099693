/*
 * Builds the accounts screen: onCreateView inflates a grid with two tabs, type 1 and type 2, and
 * fills it from the lists cached in c_Variables, calling a_getData to fetch a list from the web
 * service when its cache is empty. a_getData stores the parsed result back into that cache and
 * sets a_Type, and a_getHesabAdapter renders each row from its map. Adapters always receive a new
 * ArrayList over the cached maps, so the lists differ but the row maps are shared, and flags
 * written into a row (such as show) stay in the cache across tab switches. a_Type must be set
 * before an adapter is attached, because getView reads it while drawing.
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

import com.lanvarel.aradlibrary.Public.c_Alert;
import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_ImageView;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class cHesab_frg {
    Activity a_Activity;
    View a_View;

    c_TextView a_btnHesab;
    c_TextView a_btnHesabM;
    GridView a_GridHesab;

    SimpleAdapter a_adpHesab;

    /**
     * Which tab the grid is showing, 1 or 2; getView reads it at draw time to decide whether the
     * transfer button may appear, and it starts at 1 to match the first load.
     */
    int a_Type = 1;

    public View onCreateView(final Activity a_Activity) {
        this.a_Activity = a_Activity;
        a_View = a_Activity.getLayoutInflater().inflate(R.layout.hesab_grd, null);

        a_GridHesab = (GridView) a_View.findViewById(R.id.grd);

        a_btnHesab = (c_TextView) a_View.findViewById(R.id.btnHesab);
        a_btnHesab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked tab is underlined at once, before any fetch; if the fetch then finds
                // nothing, PostExecute moves the underline back to the other tab.
                a_View.findViewById(R.id.btnHesab).setBackgroundResource(R.drawable.drw_bottomline);
                a_View.findViewById(R.id.btnHesabM).setBackground(null);
                // An empty cache means this tab has not loaded yet, so the data comes from the
                // server and a_getData sets a_Type and the adapter; otherwise the cached maps are
                // shown straight away.
                if (c_Variables.a_ListHesab.isEmpty())
                    a_getData(1);
                else {
                    a_Type = 1;
                    a_adpHesab = a_getHesabAdapter(new ArrayList<HashMap<String, Object>>(c_Variables.a_ListHesab));
                    a_GridHesab.setAdapter(a_adpHesab);
                }
            }
        });


        a_btnHesabM = (c_TextView) a_View.findViewById(R.id.btnHesabM);
        a_btnHesabM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a_View.findViewById(R.id.btnHesabM).setBackgroundResource(R.drawable.drw_bottomline);
                a_View.findViewById(R.id.btnHesab).setBackground(null);
                // Same flow as the first tab, with a_ListHesabM and type 2.
                if (c_Variables.a_ListHesabM.isEmpty())
                    a_getData(2);
                else {
                    a_Type = 2;
                    a_adpHesab = a_getHesabAdapter(new ArrayList<HashMap<String, Object>>(c_Variables.a_ListHesabM));
                    a_GridHesab.setAdapter(a_adpHesab);
                }
            }
        });

        // The first load always shows type 1 without touching a_Type, which keeps its starting
        // value of 1.
        if (c_Variables.a_ListHesab.isEmpty())
            a_getData(1);
        else {
            a_adpHesab = a_getHesabAdapter(new ArrayList<HashMap<String, Object>>(c_Variables.a_ListHesab));
            a_GridHesab.setAdapter(a_adpHesab);
        }
        return a_View;
    }


    /**
     * Runs the stored procedure for the given type (2 selects the second one, anything else the
     * first) with the member id and a constant "2", and handles the answer in PostExecute.
     */
    public void a_getData(final int aType) {
        String ProcName = "";
        if (aType == 2)
            ProcName = "b_sp_SelTaahodatSahebHesab";
        else
            ProcName = "b_sp_SelTaahodat";

        new c_WebService(a_View.getContext(), c_WebService.a_typWebservice.Belmeto, true, ProcName, new String[]{c_Variables.a_wwwtblAzaId, "2"}) {
            @Override
            public void PostExecute() {
                // A literal "null", an empty string or an empty JSON array all count as no
                // accounts; the cache, a_Type and the grid's adapter stay as they were.
                if (a_Result.equals("null") || a_Result.equals("") || a_Result.equals("[]")) {
                    c_Alert.a_ShowToast(a_Context, "حساب مورد نظر یافت نشد", true);
                    // nothing found: highlight the other tab again
                    if (aType == 1) {
                        a_btnHesabM.setBackgroundResource(R.drawable.drw_bottomline);
                        a_btnHesab.setBackground(null);
                    } else {
                        a_btnHesab.setBackgroundResource(R.drawable.drw_bottomline);
                        a_btnHesabM.setBackground(null);
                    }
                } else {
                    // a_Type is set before the new adapter is attached so the rows are drawn with
                    // this tab's rules.
                    a_Type = aType;
                    if (aType == 1) {
                        // The parsed list replaces the cache for this type, so later tab clicks
                        // show it without another request.
                        c_Variables.a_ListHesab = c_ArrayUtil.a_cnvJString2List(this.a_Result, false, true);
                        a_adpHesab = a_getHesabAdapter(new ArrayList<HashMap<String, Object>>(c_Variables.a_ListHesab));
                        a_btnHesab.setBackgroundResource(R.drawable.drw_bottomline);
                    } else {
                        c_Variables.a_ListHesabM = c_ArrayUtil.a_cnvJString2List(this.a_Result, false, true);
                        a_adpHesab = a_getHesabAdapter(new ArrayList<HashMap<String, Object>>(c_Variables.a_ListHesabM));
                        a_btnHesabM.setBackgroundResource(R.drawable.drw_bottomline);

                    }

                    a_GridHesab.setAdapter(a_adpHesab);
                }
            }
        };
    }


    /**
     * The empty from and to arrays leave all binding to the overridden getView; the adapter holds
     * a_ListData itself, and its maps are the cached ones, so row maps changed here change the
     * cache too.
     */
    public SimpleAdapter a_getHesabAdapter(final List<HashMap<String, Object>> a_ListData) {
        SimpleAdapter a_Adapter = new SimpleAdapter(a_View.getContext(), a_ListData, R.layout.hesab_row, new String[]{}, new int[]{}) {


            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                try {
                    LayoutInflater a_Inflater = (LayoutInflater) a_View.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View a_finalGrid = convertView;
                    // A recycled row keeps whatever its last position left, which is why every
                    // visibility below is set in both branches rather than only when shown.
                    if (convertView == null) {
                        a_finalGrid = a_Inflater.inflate(R.layout.hesab_row, null);
                        a_finalGrid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    }

                    // Each row needs DesNoe, VCode, Mande, GhabelBardasht, show and Id. A missing
                    // key or wrong type throws, and the catch below returns an unbound row for that
                    // position.
                    final HashMap<String, Object> a_Row = a_ListData.get(position);
                    ((c_TextView) a_finalGrid.findViewById(R.id.lbtdesnoe)).a_setText(a_Row.get("DesNoe"));
                    ((c_TextView) a_finalGrid.findViewById(R.id.lbtvcode)).a_setText(a_Row.get("VCode"));
                    ((c_TextView) a_finalGrid.findViewById(R.id.lbtmande)).a_setCash(a_Row.get("Mande"));
                    ((c_TextView) a_finalGrid.findViewById(R.id.lbtghbardasht)).a_setCash(a_Row.get("GhabelBardasht"));

                    // The name panel is hidden when the row has no HesabName key, even if a
                    // recycled view showed one before.
                    if (a_Row.containsKey("HesabName")) {
                        c_TextView a_lbtName = (c_TextView) a_finalGrid.findViewById(R.id.lbtNameHesab);
                        a_finalGrid.findViewById(R.id.pnlNameHesab).setVisibility(View.VISIBLE);
                        a_lbtName.a_setText(a_Row.get("HesabName"));
                    } else
                        a_finalGrid.findViewById(R.id.pnlNameHesab).setVisibility(View.GONE);

                    LinearLayout a_btnenteghal = (LinearLayout) a_finalGrid.findViewById(R.id.btnenteghal);
                    // The transfer button needs all four: tab type 1, a positive GhabelBardasht,
                    // the mnuEnteghalHesab flag set to true in a_OzvInfo, and a HesabIsClose that
                    // is present and false. GhabelBardasht must be a Double here; any other type
                    // throws and the row falls to the catch. Example: a type 1 row with
                    // GhabelBardasht 0.0 shows no button whatever the flags say.
                    if (a_Type == 1) {
                        if ((Double) a_Row.get("GhabelBardasht") > 0) {
                            if (c_Variables.a_OzvInfo.containsKey("mnuEnteghalHesab") && c_Variables.a_OzvInfo.get("mnuEnteghalHesab").equals(true)) {
                                if (a_Row.containsKey("HesabIsClose") && a_Row.get("HesabIsClose").equals(false)) {
                                    a_btnenteghal.setVisibility(View.VISIBLE);
                                    a_btnenteghal.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent a_Intent = new Intent(a_View.getContext(), cEnteghalVajh_act.class);
                                            a_Intent.putExtra("wwwtblTaahodatId", a_Row.get("Id").toString());
                                            a_Activity.startActivity(a_Intent);
                                        }
                                    });
                                } else
                                    a_btnenteghal.setVisibility(View.INVISIBLE);
                            } else
                                a_btnenteghal.setVisibility(View.INVISIBLE);

                        } else
                            a_btnenteghal.setVisibility(View.INVISIBLE);
                    } else
                        a_btnenteghal.setVisibility(View.INVISIBLE);

                    // The pay button depends on the ShowComboVarizVajh flag and an open account,
                    // not on the tab, so it can appear on both tabs.
                    if (c_Variables.a_OzvInfo.containsKey("ShowComboVarizVajh") && c_Variables.a_OzvInfo.get("ShowComboVarizVajh").equals(true)) {
                        if (a_Row.containsKey("HesabIsClose") && a_Row.get("HesabIsClose").equals(false))
                            a_finalGrid.findViewById(R.id.btnPay).setVisibility(View.VISIBLE);
                        else
                            a_finalGrid.findViewById(R.id.btnPay).setVisibility(View.INVISIBLE);
                    } else
                        a_finalGrid.findViewById(R.id.btnPay).setVisibility(View.INVISIBLE);

                    LinearLayout a_pnldetail = (LinearLayout) a_finalGrid.findViewById(R.id.pnldetail);
                    c_ImageView a_imgdetail = (c_ImageView) a_finalGrid.findViewById(R.id.imgdetail);
                    // show is compared as text, so both Boolean false and the string "false"
                    // collapse the detail panel; any other value, including true, expands it and
                    // binds the detail fields, which are read only while expanded.
                    if (a_Row.get("show").toString().equals("false")) {
                        a_pnldetail.setVisibility(View.GONE);
                        a_imgdetail.setImageResource(R.drawable.ic_arrowleft);
                    } else {
                        a_pnldetail.setVisibility(View.VISIBLE);
                        a_imgdetail.setImageResource(R.drawable.ic_arrowbottom);
                        ((c_TextView) a_finalGrid.findViewById(R.id.lbttarix)).a_setText(a_Row.get("Tarix"));

                        ((c_TextView) a_finalGrid.findViewById(R.id.lbtdestaahod)).a_setText(a_Row.get("DesTaahod"));

                        ((c_TextView) a_finalGrid.findViewById(R.id.lbtemtiaz)).a_setNumber(a_Row.get("Emtiaz"));

                        ((c_TextView) a_finalGrid.findViewById(R.id.lbtemtiazkol)).a_setNumber(a_Row.get("EmtiazKol"));

                        ((c_TextView) a_finalGrid.findViewById(R.id.lbtmablaghsharj)).a_setCash(a_Row.get("MablaghSharj"));
                    }

                    // The click listener below needs a final reference to this row view.
                    final View a_Grid =a_finalGrid;
                    LinearLayout a_pnldesnois = (LinearLayout) a_finalGrid.findViewById(R.id.pnldesnoe);
                    a_pnldesnois.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            c_ImageView a_btnImage = (c_ImageView) a_Grid.findViewById(R.id.imgdetail);
                            // The toggle writes back into the row map, which is shared with the
                            // cache; notifyDataSetChanged redraws, and getView then sets the arrow
                            // and panel from the new value.
                            if (a_Row.get("show").toString().equals("false")) {
                                a_btnImage.setImageResource(R.drawable.ic_arrowbottom);
                                a_Row.put("show", true);
                            } else {
                                a_btnImage.setImageResource(R.drawable.ic_arrowleft);
                                a_Row.put("show", false);
                            }
                            notifyDataSetChanged();
                        }
                    });

                    a_finalGrid.findViewById(R.id.btnPay).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String a_Urls = c_PublicVariables.a_WebPath + "/ux/Moshtarian/HampaPay.aspx?TaahodatId=" + a_Row.get("Id").toString() + "&SarfaslTypeId=2&Token=" + c_PublicVariables.a_Token;
                                if (!a_Urls.contains("http"))
                                    a_Urls = "http://" + a_Urls;
                                Uri webpage = Uri.parse(a_Urls);
                                Intent appInstalled = new Intent(Intent.ACTION_VIEW, webpage);
                                a_Activity.startActivity(appInstalled);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                    a_finalGrid.findViewById(R.id.btngardesh).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The account history screen gets the sarfasl type 2 along with this
                            // row's Id and VCode, all as strings.
                            Intent a_Intent = new Intent(a_View.getContext(), cGardesh_act.class);
                            a_Intent.putExtra("tblSarfaslTypeId", "2");
                            a_Intent.putExtra("wwwtblTaahodatId", a_Row.get("Id").toString());
                            a_Intent.putExtra("VCode", a_Row.get("VCode").toString());

                            a_Activity.startActivity(a_Intent);
                        }
                    });

                    return a_finalGrid;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return super.getView(position, convertView, parent);
                }
            }

        };
        return a_Adapter;
    }


}
