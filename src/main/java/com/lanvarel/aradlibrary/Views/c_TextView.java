/*
 * An AppCompatTextView with helpers that show any object as text, or as cash or number text
 * formatted by c_Public.
 */
package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lanvarel.aradlibrary.Public.c_Public;

public class c_TextView extends AppCompatTextView {

    public c_TextView(Context context) {
        super(context);
    }

    public c_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a_setText(Object a_Value) {
        // Null shows as empty text. Other values show through their toString.
        setText(a_Value == null ? "" : a_Value.toString());
    }

    public void a_setCash(Object a_Value) {
        // The formatting comes entirely from c_Public.a_setCashFormat, and the same holds for
        // a_setNumberFormat below.
        setText(c_Public.a_setCashFormat(a_Value));
    }

    public void a_setNumber(Object a_Value) {
        setText(c_Public.a_setNumberFormat(a_Value));
    }

}
