/*
 * Adds nothing to AppCompatImageButton. The second constructor lets XML layouts inflate it.
 */
package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;

public class c_ImageButton extends AppCompatImageButton {

    public c_ImageButton(Context context) {
        super(context);
    }

    public c_ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
