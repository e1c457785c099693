/*
 * Subclasses SweetAlertDialog so that confirm and cancel listeners receive this subclass instead
 * of the parent type. Each setter wraps the caller's listener in a parent listener and returns
 * this for chaining.
 */
package com.lanvarel.aradlibrary.Public;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class c_SweetAlertDialog extends SweetAlertDialog {

    public interface OnSweetClickListener {
        /**
         * Lets handlers use the c_SweetAlertDialog type without a cast.
         */
        void onClick(c_SweetAlertDialog a_Dialog);
    }

    public c_SweetAlertDialog(Context a_Context) {
        super(a_Context);
    }

    public c_SweetAlertDialog setConfirmClickListener(OnSweetClickListener a_Listener) {
        // Registers the wrapper with the parent, so a later call replaces the earlier listener. A
        // null a_Listener is still wrapped and fails only when the button is clicked.
        super.setConfirmClickListener(a_HandOn(a_Listener));
        return this;
    }

    public c_SweetAlertDialog setCancelClickListener(OnSweetClickListener a_Listener) {
        super.setCancelClickListener(a_HandOn(a_Listener));
        return this;
    }

    // Hands the parent's click on to a_Listener with this dialog.
    private SweetAlertDialog.OnSweetClickListener a_HandOn(final OnSweetClickListener a_Listener) {
        return new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Passes the outer instance, which is the same dialog the parent hands in, already
                // typed as c_SweetAlertDialog.
                a_Listener.onClick(c_SweetAlertDialog.this);
            }
        };
    }

}
