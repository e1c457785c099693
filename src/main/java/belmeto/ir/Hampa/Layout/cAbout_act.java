/*
 * Shows the about screen: the shared grid layout with its Persian title, then a single grid cell
 * reading "نسخه : " followed by the app's version name from c_Public.a_getAppVerName.
 */
package belmeto.ir.Hampa.Layout;

import android.os.Bundle;

import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_Public;
import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;

import java.util.Collections;

public class cAbout_act extends c_AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Both fields must be set before super.onCreate, because c_AppCompatActivity reads them
        // there to set the layout and title.
        p_ContentView = R.layout.tabloelanat_grd;
        p_Title = "درباره ما";
        super.onCreate(savedInstanceState);

        cOzvInfo_act.a_ShowRows(this, Collections.singletonList(Collections.singletonMap("نسخه", c_Public.a_getAppVerName(this))));
    }
}
