/*
 * Applies the font from assets/fonts/IRANSansFaNumber.ttf to the text of every tab in a TabLayout
 * by walking the view tree under the TabLayout.
 */
package com.lanvarel.aradlibrary.Public;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class c_CustomFont {

    // Sets the app font on each tab's text; a_Size > 0 also sets the text size.
    public static void a_ChangeTabLayoutFont(Activity a_Activity, TabLayout a_TabLayout, int a_Size) {
        // The typeface is loaded from assets again on every call. A missing asset makes
        // createFromAsset throw.
        Typeface a_Font = Typeface.createFromAsset(a_Activity.getAssets(), "fonts/IRANSansFaNumber.ttf");
        // The TabLayout's first child is cast to ViewGroup and read as the strip that holds one
        // view per tab. Both this cast and the one per tab fail if the tree has another shape.
        ViewGroup a_Tabs = (ViewGroup) a_TabLayout.getChildAt(0);
        for (int i = 0; i < a_Tabs.getChildCount(); i++) {
            ViewGroup a_Tab = (ViewGroup) a_Tabs.getChildAt(i);
            for (int j = 0; j < a_Tab.getChildCount(); j++) {
                View a_View = a_Tab.getChildAt(j);
                // Only TextView children change. Icons and other views in a tab keep their look.
                if (a_View instanceof TextView) {
                    ((TextView) a_View).setTypeface(a_Font);
                    if (a_Size > 0)
                        ((TextView) a_View).setTextSize(a_Size);
                }
            }
        }
    }

}
