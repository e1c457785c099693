package com.lanvarel.aradlibrary.Public;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class c_SweetAlertDialog extends SweetAlertDialog {

    public interface OnSweetClickListener {
        void onClick(c_SweetAlertDialog a_Dialog);
    }

    public c_SweetAlertDialog(Context a_Context) {
        super(a_Context);
    }

    public c_SweetAlertDialog setConfirmClickListener(final OnSweetClickListener a_Listener) {
        super.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                a_Listener.onClick(c_SweetAlertDialog.this);
            }
        });
        return this;
    }

    public c_SweetAlertDialog setCancelClickListener(final OnSweetClickListener a_Listener) {
        super.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                a_Listener.onClick(c_SweetAlertDialog.this);
            }
        });
        return this;
    }

}
