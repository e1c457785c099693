/*
 * Opens a screen with the shared grid layout and its Persian title and nothing else. The fields
 * are set first because super.onCreate applies them.
 */
package belmeto.ir.Hampa.Layout;

import android.os.Bundle;

import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;

public class cSendTicket_act extends c_AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        p_ContentView = R.layout.tabloelanat_grd;
        p_Title = "ارسال تیکت";
        super.onCreate(savedInstanceState);
    }
}
