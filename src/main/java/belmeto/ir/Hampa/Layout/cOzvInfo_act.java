/*
 * Holds the shared grid helper used by the other Layout screens and shows the member info screen
 * with it. a_ShowRows turns each map into one text cell of "key : value" lines and binds the cells
 * to the grd GridView through a SimpleAdapter that uses the tabloelanat_row layout. Callers must
 * call it after super.onCreate has set a layout that contains grd.
 */
package belmeto.ir.Hampa.Layout;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the member info that cMenu_frg stored in c_Variables.a_OzvInfo.
 */
public class cOzvInfo_act extends c_AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        p_ContentView = R.layout.tabloelanat_grd;
        p_Title = "اطلاعات عضو";
        super.onCreate(savedInstanceState);

        // The whole a_OzvInfo map is wrapped as one row, so every field lands in a single cell. An
        // empty map gives one empty cell.
        a_ShowRows(this, Collections.singletonList(c_Variables.a_OzvInfo));
    }

    // هر ردیف یک خانه از لیست با سطرهای "کلید : مقدار"؛ لیست ساده صفحه های همپا
    public static void a_ShowRows(Activity a_Activity, List<? extends Map<String, ?>> a_Rows)
    {
        // One adapter row per input map, each with a single "des" key that SimpleAdapter maps to
        // lbtdes.
        List<HashMap<String, Object>> a_List = new ArrayList<>();
        for (Map<String, ?> a_Row : a_Rows)
        {
            String a_Text = "";
            // The line order follows the map's own iteration, so a HashMap row gives no fixed
            // order. For example, {"نام"="x", "کد"=12} gives "نام : x\nکد : 12\n" in either order.
            for (Map.Entry<String, ?> e : a_Row.entrySet())
                a_Text += e.getKey() + " : " + e.getValue() + "\n";
            HashMap<String, Object> h = new HashMap<>();
            // trim drops the last "\n" (and any outer spaces of the first key or last value).
            h.put("des", a_Text.trim());
            a_List.add(h);
        }
        // findViewById returns null if the activity's layout has no grd, and setAdapter would then
        // throw.
        GridView grd = (GridView) a_Activity.findViewById(R.id.grd);
        grd.setAdapter(new SimpleAdapter(a_Activity, a_List, R.layout.tabloelanat_row, new String[]{"des"}, new int[]{R.id.lbtdes}));
    }
}
