/*
 * Adds nothing to AppCompatImageView. The second constructor lets XML layouts inflate it.
 */
package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class c_ImageView extends AppCompatImageView {

    public c_ImageView(Context context) {
        super(context);
    }

    public c_ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
