/*
 * Base activity whose subclasses choose a layout and title through two fields. onCreate applies
 * them after the AppCompat setup, which is why subclasses assign them before calling
 * super.onCreate.
 */
package com.lanvarel.aradlibrary.Views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class c_AppCompatActivity extends AppCompatActivity {

    // Set by the subclass before super.onCreate.
    protected int p_ContentView = 0;
    protected String p_Title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no layout, so the subclass must call setContentView itself. A null title keeps
        // the activity's default title.
        if (p_ContentView != 0)
            setContentView(p_ContentView);
        if (p_Title != null)
            setTitle(p_Title);
    }

}
