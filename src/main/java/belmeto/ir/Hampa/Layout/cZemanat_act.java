/*
 * Shows a grid of rows for a status the user picks in a spinner. onCreate fills the spinner from
 * b_Sp_SelwwwtblCombo with parameter "10". a_getData reads the selected id and, unless it is "0",
 * calls b_sp_SelPasZemanatShodeNew with the member id and that id. Each returned row is then bound
 * into a zemanat_row view. The grid is looked up only after the first non-empty result.
 */
package belmeto.ir.Hampa.Layout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_Alert;
import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;
import com.lanvarel.aradlibrary.Views.c_Spinner;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.HashMap;
import java.util.List;

public class cZemanat_act extends c_AppCompatActivity
{
    /**
     * Stays null until a request returns rows, which is why the empty-result branch checks for
     * null.
     */
    GridView a_GridZemanat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        p_ContentView = R.layout.zemanat_grid;
        p_Title = "ضمانت ها";
        super.onCreate(savedInstanceState);
        a_fillSpiNoeItem();
    }

    public void a_getData(View v)
    {
        String a_NoeId = ((c_Spinner) findViewById(R.id.spiNoe)).a_getSelectedId();
        // An id of "0" is treated as no selection and blocks the request.
        if(a_NoeId.equals("0"))
        {
            c_Alert.a_ShowToast(v.getContext(),"لطفا وضعیت را وارد نمایید", true);
            return;
        }

        new c_WebService(this, c_WebService.a_typWebservice.Belmeto, true, "b_sp_SelPasZemanatShodeNew", new String[]{c_Variables.a_wwwtblAzaId, a_NoeId})
        {
            @Override
            public void PostExecute()
            {
                // An empty result removes any adapter, so rows from an earlier status do not stay
                // on screen.
                if (a_Result.equals("") || a_Result.equals("[]"))
                {
                    if (a_GridZemanat != null)
                        a_GridZemanat.setAdapter(null);
                    return;
                }

                final List<HashMap<String, Object>> a_ListMasdod = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);
                // The empty from and to arrays turn off SimpleAdapter's own binding; getView sets
                // every view itself from a_ListMasdod.
                final SimpleAdapter a_adapter = new SimpleAdapter(cZemanat_act.this, a_ListMasdod, R.layout.zemanat_row,
                        new String[]{},
                        new int[]{})
                {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent)
                    {
                        try
                        {
                            // Recycled views are reused, and every field is overwritten below, so
                            // no earlier row's text is left behind.
                            if (convertView == null)
                                convertView = LayoutInflater.from(cZemanat_act.this).inflate(R.layout.zemanat_row, null);
                            HashMap<String, Object> a_Row = a_ListMasdod.get(position);
                            ((c_TextView) convertView.findViewById(R.id.lbtnamefamily)).a_setText(a_Row.get("FamilyNameVamGirande"));
                            ((c_TextView) convertView.findViewById(R.id.lbtdate)).a_setText(a_Row.get("Tarix"));
                            ((c_TextView) convertView.findViewById(R.id.lbtmablagh)).a_setCash(a_Row.get("MablaghVam"));
                            ((c_TextView) convertView.findViewById(R.id.lbtmande)).a_setCash(a_Row.get("Mande"));
                            ((c_TextView) convertView.findViewById(R.id.lbtVCode)).a_setText(a_Row.get("VCode"));
                            ((c_TextView) convertView.findViewById(R.id.lbtCountMoavaghe)).a_setText(a_Row.get("CountMoavaghe"));
                            return convertView;
                        }
                        catch (Exception ex)
                        {ex.printStackTrace();}
                        // After an exception the row view returned is null.
                        return null;
                    }
                };

                a_GridZemanat = (GridView) findViewById(R.id.grd);
                a_GridZemanat.setAdapter(a_adapter);
                a_adapter.notifyDataSetChanged();
            }
        };
    }

    private void a_fillSpiNoeItem()
    {
        final c_Spinner a_spiNoe = (c_Spinner) findViewById(R.id.spiNoe);
        // The spinner is filled asynchronously, so a_getData can run before any items exist.
        new c_WebService(this, c_WebService.a_typWebservice.Belmeto,true,"b_Sp_SelwwwtblCombo",new String[]{"10"})
        {
            @Override
            public void PostExecute()
            {
                if(a_Result.equals("") || a_Result.equals("[]"))
                    return;
                List<HashMap<String, Object>> a_ListItems=c_ArrayUtil.a_cnvJString2List(a_Result,false,false);
                // Items use Id as the value and Name as the text; the true flag and the prompt
                // text are passed to a_fillItems as given.
                a_spiNoe.a_fillItems(a_Context,a_ListItems,"Id","Name",true,"انتخاب کنید");
            }
        };
    }
}
