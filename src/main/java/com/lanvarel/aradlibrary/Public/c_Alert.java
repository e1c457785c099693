/*
 * Static helpers that show a SweetAlertDialog built in one call, and a toast passed on to
 * c_Public.
 */
package com.lanvarel.aradlibrary.Public;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class c_Alert {

    // a_Type is one of SweetAlertDialog's types (1 error, 2 success, 3 warning ...).
    public static void a_ShowAlert(Context a_Context, int a_Type, String a_Title, String a_Text, boolean a_Cancelable) {
        // Passing null as the confirm text keeps the dialog's default confirm button text.
        a_ShowAlert(a_Context, a_Type, a_Title, a_Text, null, a_Cancelable);
    }

    public static void a_ShowAlert(Context a_Context, int a_Type, String a_Title, String a_Text, String a_ConfirmText, boolean a_Cancelable) {
        // Builds and shows the dialog at once. The context must be able to host a dialog, such as
        // an Activity.
        SweetAlertDialog a_Dialog = new SweetAlertDialog(a_Context, a_Type);
        a_Dialog.setTitleText(a_Title);
        a_Dialog.setContentText(a_Text);
        if (a_ConfirmText != null)
            a_Dialog.setConfirmText(a_ConfirmText);
        a_Dialog.setCancelable(a_Cancelable);
        a_Dialog.show();
    }

    /**
     * Only forwards to c_Public.a_ShowToast with the same arguments.
     */
    public static void a_ShowToast(Context a_Context, String a_Message, boolean a_ShowLong) {
        c_Public.a_ShowToast(a_Context, a_Message, a_ShowLong);
    }

}
