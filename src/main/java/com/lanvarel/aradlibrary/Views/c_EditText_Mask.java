package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Keeps the text in the mask's form: '#' takes a digit, other mask characters are fixed. A fixed
 * character consumes the same character of the input when present, so "111-12-34567890" and
 * "1234567890" both give "111-12-34567890" for the mask "111-##-########". Text holding no digit
 * for a '#' becomes "".
 */
public class c_EditText_Mask extends c_EditText {

    String p_Mask = "";
    boolean p_Busy = false;
    boolean p_Deleting = false;

    public c_EditText_Mask(Context context) {
        super(context);
        a_Init();
    }

    public c_EditText_Mask(Context context, AttributeSet attrs) {
        super(context, attrs);
        a_Init();
    }

    private void a_Init() {
        addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                p_Deleting = after < count;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (p_Busy)
                    return;
                p_Busy = true;
                String a_Text = a_Format(s.toString());
                if (!a_Text.equals(s.toString()))
                    s.replace(0, s.length(), a_Text);
                p_Busy = false;
            }
        });
    }

    public void setMask(String a_Mask) {
        p_Mask = a_Mask;
        setText(getText().toString());
    }

    private String a_Format(String a_Raw) {
        if (p_Mask.indexOf('#') < 0)
            return a_Raw;
        // The fixed part before the first '#', e.g. "111-"; deleting into it clears the text.
        String a_Prefix = p_Mask.substring(0, p_Mask.indexOf('#'));
        if (a_Raw.equals("") || (p_Deleting && a_Prefix.startsWith(a_Raw)))
            return "";
        int i = a_Raw.startsWith(a_Prefix) ? a_Prefix.length() : 0;
        StringBuilder a_Out = new StringBuilder(a_Prefix);
        boolean a_Digit = false;
        for (int k = a_Prefix.length(); k < p_Mask.length() && i < a_Raw.length(); k++) {
            char a_Char = p_Mask.charAt(k);
            if (a_Char == '#') {
                while (i < a_Raw.length() && !Character.isDigit(a_Raw.charAt(i)))
                    i++;
                if (i == a_Raw.length())
                    break;
                a_Out.append(a_Raw.charAt(i++));
                a_Digit = true;
            } else {
                a_Out.append(a_Char);
                if (a_Raw.charAt(i) == a_Char)
                    i++;
            }
        }
        return a_Digit ? a_Out.toString() : "";
    }

}
