/*
 * Opens a screen with the shared grid layout and its Persian title and nothing else. The fields
 * are set first because super.onCreate applies them.
 */
package belmeto.ir.Hampa.Layout;

import android.os.Bundle;

import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;

public class cMasdod_act extends c_AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        p_ContentView = R.layout.tabloelanat_grd;
        p_Title = "حساب های تسویه شده";
        super.onCreate(savedInstanceState);
    }
}
