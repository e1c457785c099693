/*
 * Adds nothing to AppCompatButton. The second constructor lets XML layouts inflate it.
 */
package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class c_Button extends AppCompatButton {

    public c_Button(Context context) {
        super(context);
    }

    public c_Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
