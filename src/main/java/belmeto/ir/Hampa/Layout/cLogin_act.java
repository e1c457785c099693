/*
 * Runs the login screen: on start it restores a saved user name, asks for phone-state and storage
 * permissions and, if the first is already held, asks a web service for the latest version number
 * and offers a download when the installed version code is lower. Signing in is two chained
 * web-service calls. The first checks user and password and returns the server addresses, token
 * and customer code, which are written to static fields of c_PublicVariables and c_Variables. The
 * second needs that customer code and fetches the member's details. Only after both succeed are
 * the member fields set, the user name saved or cleared, and the main activity opened in place of
 * this one.
 */
package belmeto.ir.Hampa.Layout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_Alert;
import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_Public;
import com.lanvarel.aradlibrary.Public.c_SweetAlertDialog;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_EditText;
import com.lanvarel.aradlibrary.Views.c_Switch;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.HashMap;
import java.util.List;

public class cLogin_act extends Activity {

    /**
     * Set on in onCreate when a user name was saved earlier, and read when the second login reply
     * arrives to decide whether the user name is stored or cleared.
     */
    c_Switch a_schSavePass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below, or those lookups find no
        // views.
        setContentView(R.layout.g_login);

        a_schSavePass = (c_Switch) findViewById(R.id.schSavePass);

        //بارگیری نام کاربری و نمایش آن
        String a_tmpUser= c_PublicVariables.a_getShareData(this,"HampaVar","a_User");

        //بازیابی نام کاربری
        if(! a_tmpUser.equals("")) {
            // An empty stored value means no saved user. Login writes an empty string when the
            // switch is off, so this branch runs only after a login with the switch on. Focus then
            // moves to the password field because the user name is already filled.
            a_schSavePass.a_setValue(true);
            ((c_EditText)findViewById(R.id.txtuser)).a_setText(a_tmpUser);
            findViewById(R.id.txtpass).requestFocus();
        }

        ((c_TextView)findViewById(R.id.lblVer)).a_setText(" نسخه : " + c_Public.a_getAppVerName(this));

        //درخواست دسترسی موارد موردنیاز
        if(a_CheckRequestPermission(new String[]{Manifest.permission.READ_PHONE_STATE,Manifest.permission.WRITE_EXTERNAL_STORAGE},1)) {
            // The object is only constructed here. The reply is handled in the overridden
            // PostExecute, where a_Result holds the response text.
            new c_WebService(this, c_WebService.a_typWebservice.Belmeto_CheckVer, false) {
                @Override
                public void PostExecute() {
                    super.PostExecute();

                    try {
                        //اعلام خطا در صورتی که خروجی ایراد داشته باشد
                        if (a_Result.equals("null") || a_Result.equals("[]")) {
                            // A literal "null" or an empty JSON array means no version
                            // information, so the check is skipped silently.
                            return;
                        }

                        if (a_Result.contains("Error")) {
                            c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا", a_Result, false);
                            return;
                        }

                        // Stored before the comparison because the confirm listener below reads
                        // a_LastVer later to build the download address.
                        c_Variables.a_LastVer = a_Result;

                        //بررسی نسخه برنامه و فراخوانی نسخه جدید در صورت لزوم
                        if (c_Public.a_getAppVerCode(a_Context) < Integer.parseInt(a_Result)){

                            // Example: an installed version code of 5 and a reply of "7" shows
                            // this dialog. A reply of "5" shows nothing, and a non-numeric reply
                            // makes parseInt throw, which the catch below only prints.
                            final c_SweetAlertDialog s_Dlg = new c_SweetAlertDialog(a_Context);
                            s_Dlg.changeAlertType(c_SweetAlertDialog.SUCCESS_TYPE);
                            s_Dlg.setTitleText("بروزرسانی اپلیکیشن");
                            s_Dlg.setContentText("لطفا نسخه جدید اپلیکیشن را دانلود و نصب نمایید.\n با تشکر.");
                            s_Dlg.setConfirmText("باشه");
                            s_Dlg.setCancelText("بعدا");
                            s_Dlg.setConfirmClickListener(new c_SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(c_SweetAlertDialog s_Dlg) {
                                    // The address is built from the version number stored above
                                    // and opened with ACTION_VIEW, which leaves the download to
                                    // whatever app handles the link.
                                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://downloads.example/apps/Hampa" + c_Variables.a_LastVer + ".apk"));
                                    a_Context.startActivity(intent);
                                    s_Dlg.dismissWithAnimation();
                                }
                            });
                            s_Dlg.setCancelClickListener(new c_SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(c_SweetAlertDialog s_Dlg) {
                                    s_Dlg.dismissWithAnimation();
                                }
                            });
                            s_Dlg.show();
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Has the public void (View) form used by layout onClick handlers. Empty user name or password
     * skips both web calls and shows the same message as a failed login.
     */
    public void a_Enter(View v) {
        final String a_User=((c_EditText)findViewById(R.id.txtuser)).a_getValue();
        final String a_Pass=((c_EditText)findViewById(R.id.txtpass)).a_getValue();
        if ((! a_User.equals("")) && (! a_Pass.equals("")) ) {
            // The user and password are passed as extra arguments to the credential check. Only a
            // non-empty first record without an error lets the flow continue.
            new c_WebService(this, c_WebService.a_typWebservice.Belmeto_CheckUserPass, true,a_User,a_Pass) {
                @Override
                public void PostExecute() {
                    super.PostExecute();
                    if (a_Result.equals("null") || a_Result.equals("[]")) {
                        return;
                    }

                    List<HashMap<String, Object>> a_result = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);

                    if (a_result.size()==0) {
                        c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا","کد کاربری یا کلمه عبور صحیح نیست", false);
                        return;
                    }

                    HashMap<String, Object> singledata = a_result.get(0);

                    // A non-empty Error value shows the whole raw reply, while an ErrorNumber
                    // shows only the ErrorMessage field.
                    if (singledata.containsKey("Error") && ! singledata.get("Error").equals("")) {
                        c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا" , a_Result, false);
                        return;
                    }

                    if (singledata.containsKey("ErrorNumber") && ! singledata.get("ErrorNumber").equals("")) {
                        c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا",singledata.get("ErrorMessage").toString(), false);
                        return;
                    }


                    if (singledata.get("AddressWCF") == null || singledata.get("AddressWCF").toString().equals(""))  {
                        c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا","خطا در اتصال به سرویس دهنده", false);
                        return;
                    }


                    // An address containing localhost would point the phone at itself, so it is
                    // rejected before anything is stored.
                    if (singledata.get("AddressWCF").toString().contains("localhost")) {
                        c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا","آدرس وب سرویس صحیح نیست", false);
                        return;
                    }


                    //ثبت مشخصات وب سرویس دریافت شده
                    try {
                        // A missing key makes get return null and toString throw, which the catch
                        // reports as an outdated web service. Fields assigned before the failing
                        // key keep their new values.
                        c_PublicVariables.a_WCFPath =singledata.get("AddressWCF").toString();
                        c_PublicVariables.a_WebPath =singledata.get("SiteAddress").toString();
                        c_PublicVariables.a_Token =singledata.get("Token").toString();
                        c_PublicVariables.a_CuCode =singledata.get("CustCode").toString();
                        c_PublicVariables.a_CuName =singledata.get("CustomerName").toString();
                        c_Variables.a_wwwtblShobeId_Bernopa =singledata.get("wwwtblShobeId").toString();

                    }
                    catch (Exception ex) {
                        c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا","نسخه وب سرویس بروز نمی باشد", false);
                        return;
                    }

                    //ورود به برنامه
                    new c_WebService(a_Context, c_WebService.a_typWebservice.Belmeto, false, "[dbo].[b_sp_SelAzaHamrahBank]", new String[]{a_User,c_PublicVariables.a_CuCode}) {
                        @Override
                        public void PostExecute() {
                            // Server-side token or general error text arrives as plain text rather
                            // than JSON, so it is matched before parsing and shown as is.
                            if (a_Result != null && (a_Result.contains("توکن نامعتبر") || a_Result.contains("خطایی رخ داده است"))) {
                                c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا" , a_Result, false);
                                return;
                            }
                            else  if (a_Result==null || a_Result.equals("null")) {
                                c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا","کد کاربری یا کلمه عبور صحیح نیست", false);
                                return;
                            }

                            List<HashMap<String, Object>> a_result = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);

                            if (a_result.size()==0) {
                                c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا","کد کاربری یا کلمه عبور صحیح نیست", false);
                                return;
                            }

                            HashMap<String, Object> singledata = a_result.get(0);

                            if (singledata.containsKey("Error") && ! singledata.get("Error").equals("")) {
                                c_Alert.a_ShowAlert(a_Context, c_SweetAlertDialog.WARNING_TYPE, "خطا" , a_Result, false);
                                return;
                            }

                            //ثبت مشخصات کاربر دریافت شده
                            c_Variables.a_wwwtblAzaId = singledata.get("wwwtblAzaId").toString();
                            // These member fields are set only after every check above passes, and
                            // the main activity reads them after the switch below.
                            c_Variables.a_wwwtblAzaNoeId = singledata.get("wwwtblAzaNoeId").toString();
                            c_Variables.a_CustomerName = singledata.get("CustomerName").toString();
                            c_Variables.a_wwwtblShobeId = singledata.get("wwwtblShobeId").toString();
                            c_Variables.a_UserName = a_User;

                            //ذخیره  نام کاربری
                            if (cLogin_act.this.a_schSavePass.a_getValue()) {
                                // Storing an empty string when the switch is off clears any
                                // earlier name, so onCreate will not restore it.
                                c_PublicVariables.a_setShareData(a_Context,"HampaVar","a_User",a_User);
                            }
                            else {
                                c_PublicVariables.a_setShareData(a_Context,"HampaVar","a_User","");
                            }

                            Intent intent = new Intent(a_Context, cMain_act.class);
                            cLogin_act.this.startActivity(intent);
                            // Finishing this activity removes the login screen from the back stack
                            // once the main screen starts.
                            cLogin_act.this.finish();
                        }

                    };

                }

            };
        }
        else {
            c_Alert.a_ShowAlert(this, c_SweetAlertDialog.WARNING_TYPE, "خطا","کد کاربری یا کلمه عبور صحیح نیست", false);
        }

    }

    /**
     * Only the first permission in the array decides the result. requestPermissions answers
     * asynchronously through onRequestPermissionsResult, so the re-check right after it still sees
     * the state from before the user answers. On a first run the method therefore returns false
     * and the version check is skipped.
     */
    public boolean a_CheckRequestPermission(String[] permission,Integer reqCod) {

        //بررسی در جواز دسترسی	و در صورت لزوم درخواست جواز دسترسی
        boolean a_result=true;
        if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission[0])) {
                ActivityCompat.requestPermissions(this, permission, reqCod);
            }
            else {
                ActivityCompat.requestPermissions(this, permission, reqCod);
            }

            if (ContextCompat.checkSelfPermission(this, permission[0]) != PackageManager.PERMISSION_GRANTED) {
                a_result=false;
            }
        }

        return a_result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the request code passed from onCreate, with phone state first and storage
        // second.
        switch (requestCode) {
            case 1: {
                // A cancelled request delivers empty arrays
                if (permissions.length < 2)
                    break;
                // Each permission is checked again through checkSelfPermission rather than
                // grantResults. Each one that is still missing gets its own toast.
                if (ActivityCompat.checkSelfPermission(this,permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    c_Alert.a_ShowToast(this,"به علت عدم دسترسی گوشی امکان ذخیره نام کاربری وجود ندارد",true);
                }
                if (ActivityCompat.checkSelfPermission(this,permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                    c_Alert.a_ShowToast(this ,"به علت عدم دسترسی حافظه امکان دریافت نسخه جدید وجود ندارد",true);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, a_Exit finishes every activity in the task and ends the
        // process.
        a_Exit(null);
    }

    public void a_Exit(View v) {
        // finishAffinity closes the activities in this task, then System.exit(0) stops the
        // process. The View argument is unused, which is why onBackPressed can pass null.
        finishAffinity();
        System.exit(0);

    }

}
