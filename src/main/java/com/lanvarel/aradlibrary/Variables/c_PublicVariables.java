/*
 * Holds static session values (network flag, service paths, token, customer code and name) and
 * reads and writes string settings in named SharedPreferences files.
 */
package com.lanvarel.aradlibrary.Variables;

import android.content.Context;
import android.content.SharedPreferences;

public class c_PublicVariables {

    public static boolean a_IsNetworkConnected = false;
    public static String a_WCFPath = "";
    public static String a_WebPath = "";
    public static String a_Token = "";
    public static String a_CuCode = "";
    public static String a_CuName = "";

    // Returns "" when the key was never stored.
    public static String a_getShareData(Context a_Context, String a_File, String a_Key) {
        SharedPreferences a_Pref = a_Context.getSharedPreferences(a_File, Context.MODE_PRIVATE);
        // Settings are private to the app, and each a_File names a separate preferences file.
        return a_Pref.getString(a_Key, "");
    }

    public static void a_setShareData(Context a_Context, String a_File, String a_Key, String a_Value) {
        SharedPreferences a_Pref = a_Context.getSharedPreferences(a_File, Context.MODE_PRIVATE);
        // commit writes to disk synchronously before returning. Its success result is ignored
        // here.
        a_Pref.edit().putString(a_Key, a_Value).commit();
    }

    // پاک کردن اطلاعات نشست (خروج کاربر)
    public static void a_EmptyVariable() {
        // a_IsNetworkConnected is not reset here. Only the paths, token and customer fields return
        // to "".
        a_WCFPath = "";
        a_WebPath = "";
        a_Token = "";
        a_CuCode = "";
        a_CuName = "";
    }

}
