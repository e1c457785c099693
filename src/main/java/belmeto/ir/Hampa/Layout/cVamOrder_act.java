package belmeto.ir.Hampa.Layout;

import android.os.Bundle;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;

public class cVamOrder_act extends c_AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        p_ContentView = R.layout.tabloelanat_grd;
        p_Title = "درخواست تسهیلات";
        super.onCreate(savedInstanceState);

        // ردیف هایی که cMain_act پیش از باز کردن این صفحه گرفته است
        cOzvInfo_act.a_ShowRows(this, c_Variables.a_ListVamsOrder);
    }
}
