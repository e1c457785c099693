/*
 * An AppCompatEditText with helpers that take any object as text and read the text back with or
 * without grouping commas.
 */
package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class c_EditText extends AppCompatEditText {

    public c_EditText(Context context) {
        super(context);
    }

    public c_EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a_setText(Object a_Value) {
        // Null shows as empty text. Any other object shows through its toString, such as 25000
        // giving "25000".
        setText(a_Value == null ? "" : a_Value.toString());
    }

    public String a_getText() {
        return getText().toString();
    }

    // The text without grouping commas, e.g. "25,000" gives "25000".
    public String a_getValue() {
        // Every comma is removed, wherever it is, so "1,2,3" also gives "123".
        return a_getText().replace(",", "");
    }

}
