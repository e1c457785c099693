/*
 * A SwitchCompat with a_setValue and a_getValue, which set and read the checked state.
 */
package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class c_Switch extends SwitchCompat {

    public c_Switch(Context context) {
        super(context);
    }

    public c_Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a_setValue(boolean a_Value) {
        setChecked(a_Value);
    }

    public boolean a_getValue() {
        return isChecked();
    }

}
