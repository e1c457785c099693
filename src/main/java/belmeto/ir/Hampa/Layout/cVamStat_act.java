/*
 * Shows the shared grid layout with its Persian title, then turns the a_Data Intent extra (JSON
 * text) into rows through c_ArrayUtil and displays each row as one cell with
 * cOzvInfo_act.a_ShowRows.
 */
package belmeto.ir.Hampa.Layout;

import android.os.Bundle;

import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;

public class cVamStat_act extends c_AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        p_ContentView = R.layout.tabloelanat_grd;
        p_Title = "وضعیت تسهیلات";
        super.onCreate(savedInstanceState);

        // a_Data: ردیف وام به شکل آرایه JSON با یک عضو
        cOzvInfo_act.a_ShowRows(this, c_ArrayUtil.a_cnvJString2List(getIntent().getStringExtra("a_Data"), false, false));
    }
}
