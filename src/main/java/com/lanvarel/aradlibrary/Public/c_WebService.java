/*
 * Sends SOAP requests through ksoap2 on an AsyncTask, one request per object. Each constructor
 * stores the inputs its request type needs and then calls DoExecute, so building the object starts
 * the call. onPreExecute checks the network and may show a progress dialog. doInBackground picks
 * one of the a_Belmeto_* methods by a_wsType, and onPostExecute stores the reply in a_Result,
 * calls the PostExecute hook and handles an invalid-token reply. Transport and parse errors come
 * back as strings rather than exceptions, so callers read success or failure from a_Result.
 */
package com.lanvarel.aradlibrary.Public;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanvarel.aradlibrary.Variables.c_PublicVariables;

import java.io.IOException;

import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class c_WebService {

    /**
     * Chooses the branch in doInBackground. Each constant maps to one SOAP method, and the two
     * ChangePass constants differ only in the endpoint they pass.
     */
    public enum a_typWebservice {
        Belmeto,
        Belmeto_CheckUserPass,
        Belmeto_ChangePass,
        Belmeto_CheckVer,
        Belmeto_ChangePass_wcf2,


    }
    public enum a_typMethod {POST_METHOD,GET_METHOD}
    private String a_Params="";
    String a_Token="";
    String a_SpName="";
    boolean a_ShowWating=true;
    String a_Username="";
    String a_Password="";
    String wwwtblShobeId="";

    /**
     * Set on the UI thread in onPostExecute to either the service's string reply or an error text.
     * It stays null until then, and also when the task is cancelled.
     */
    public String a_Result;
    public Context a_Context;
    String a_Url;
    a_typWebservice a_wsType;
    a_typMethod a_MethodType;
    String[] a_JasonParam;
    /**
     * Holds the progress dialog while the call runs, then is reused for the invalid-token error
     * dialog.
     */
    SweetAlertDialog a_dlgLoading;

    /**
     * Every constructor ends by calling DoExecute, so all fields must be assigned before that
     * call. Any field a constructor does not set keeps its initializer.
     */
    public c_WebService(Context ctxContext, a_typWebservice wsType, String Url, boolean ShowWating, String Params, String Token, a_typMethod MethodType) {
        a_Context = ctxContext;
        a_wsType = wsType;
        a_Url = Url;
        a_Token = Token;
        a_MethodType = MethodType;
        a_Params = Params;
        a_ShowWating = ShowWating;
        DoExecute();
    }

    /**
     * Used for Belmeto_CheckUserPass, which sends exactly these two values.
     */
    public c_WebService(Context ctxContext, a_typWebservice wsType,  boolean ShowWating, String a_Username, String a_Password) {
        a_Context = ctxContext;
        a_wsType = wsType;
        this.a_Username = a_Username;
        this.a_Password = a_Password;
        a_ShowWating = ShowWating;
        DoExecute();
    }

    /**
     * Enough for Belmeto_CheckVer, which sends no parameters.
     */
    public c_WebService(Context ctxContext, a_typWebservice wsType,  boolean ShowWating) {
        a_Context = ctxContext;
        a_wsType = wsType;
        a_ShowWating = ShowWating;
        DoExecute();
    }

    /**
     * Used for the ChangePass types: username, password and wwwtblShobeId are sent as b_CodeMeli,
     * b_Password and b_CustCode.
     */
    public c_WebService(Context ctxContext, a_typWebservice wsType,  boolean ShowWating, String a_Username, String a_Password, String wwwtblShobeId) {
        a_Context = ctxContext;
        a_wsType = wsType;
        this.a_Username = a_Username;
        this.a_Password = a_Password;
        a_ShowWating = ShowWating;
        this.wwwtblShobeId = wwwtblShobeId;
        DoExecute();
    }

    public c_WebService(Context ctxContext, a_typWebservice wsType,  boolean ShowWating, String Url, String Params, a_typMethod MethodType) {
        a_Context = ctxContext;
        a_wsType = wsType;
        a_Url = Url;
        a_MethodType = MethodType;
        a_Params = Params;
        a_ShowWating = ShowWating;
        DoExecute();
    }

    /**
     * Used for Belmeto, where SpName names the stored procedure and JasonParam holds its
     * parameters, which are turned into a JSON array in doInBackground.
     */
    public c_WebService(Context ctxContext, a_typWebservice wsType,  boolean ShowWating, String SpName, String[] JasonParam) {
        a_Context = ctxContext;
        a_wsType = wsType;
        a_JasonParam=JasonParam;
        a_SpName=SpName;
        a_ShowWating = ShowWating;
        DoExecute();
    }
    /**
     * Empty hook, called on the UI thread after a_Result is set and before the progress dialog is
     * dismissed. Override it to act on the reply; it is not called when the task is cancelled.
     */
    public void PostExecute()
    {}

    public void DoExecute(){
        // Only the Belmeto type reads these varargs. Every other type ignores them, and only the
        // SpName/JasonParam constructor sets them.
        new DataAsync().execute(a_JasonParam);
    }

    /**
     * Takes String varargs and returns the reply string. It reads and writes the outer object's
     * fields, so each instance serves a single call.
     */
    private class DataAsync extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            c_Variable.a_Timer=600;
            // With no network the task is cancelled before work starts. AsyncTask then runs
            // onCancelled instead of onPostExecute, so no dialog appears, a_Result stays null and
            // PostExecute is not called.
            if (!c_Public.b_isNetworkConnected(a_Context)) {
                cancel(true);
            }else
            {

                if (a_ShowWating)
                {
                    // Created on the UI thread here and kept in a_dlgLoading so onPostExecute can
                    // dismiss it.
                    a_dlgLoading = new SweetAlertDialog(a_Context, SweetAlertDialog.PROGRESS_TYPE);
                    a_dlgLoading.setTitleText("در حال اتصال به سرور");
                    a_dlgLoading.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String ret = "";

            // If cancellation is observed at this point, the fixed "No WiFi Found" marker is
            // returned instead of a service reply.
            if (!isCancelled()) {
                switch (a_wsType) {
                    case Belmeto:
                        JSONArray jArray = new JSONArray();
                        // Each parameter becomes a JSON string element, e.g. params {"12","ab"}
                        // gives ["12","ab"], which is sent as b_SpJsonArrayParameter.
                        for (int i = 0; i < params.length; i++) {
                            jArray.put(params[i]);
                        }
                        ret = a_Belmeto_GetJsonFromSPWithString(a_SpName,jArray.toString());
                        break;
                    case Belmeto_CheckUserPass:
                        ret = a_Belmeto_CheckUserPass(a_Username,a_Password);
                        break;
                    case Belmeto_ChangePass:
                        // Belmeto_ChangePass sends to the URL from c_Text, while
                        // Belmeto_ChangePass_wcf2 sends to a_WCFPath. The URL also decides the SOAP
                        // action inside a_Belmeto_ChangePass.
                        ret = a_Belmeto_ChangePass(a_Username,a_Password,wwwtblShobeId,c_Text.PrivateMethod(c_Text.input));
                        break;
                    case Belmeto_ChangePass_wcf2:
                        // Passing a_WCFPath makes the equality check in a_Belmeto_ChangePass
                        // choose the BnpSQLService action.
                        ret = a_Belmeto_ChangePass(a_Username,a_Password,wwwtblShobeId,c_PublicVariables.a_WCFPath);
                        break;
                    case Belmeto_CheckVer:
                        ret = a_Belmeto_CheckVer();
                    break;

                    default:
                        // Only reached if a constant is added to a_typWebservice without a
                        // matching case.
                        ret="ARAD: Webservice Type Not Set";
                }

            } else {
                ret="No WiFi Found";
            }
            return ret;

        }

        @Override
        protected void onPostExecute(String result) {

            // a_Result is assigned before PostExecute so an override can read the reply.
            a_Result = result;
            PostExecute();
            // The dialog exists only when a_ShowWating was true in onPreExecute, so the same flag
            // guards the dismissal.
            if (a_ShowWating)
                    a_dlgLoading.dismissWithAnimation();

            // Any reply containing the invalid-token phrase, including one embedded in a longer
            // message, triggers this blocking error dialog.
            if (result.contains("توکن نامعتبر"))
            {
                a_dlgLoading = new SweetAlertDialog(a_Context, SweetAlertDialog.ERROR_TYPE);
                a_dlgLoading.setTitleText("خطا 1005");
                a_dlgLoading.setContentText("امکان دسترسی به اطلاعات وجود ندارد");
                // Not cancelable, so the confirm button is the only way to close the dialog.
                a_dlgLoading.setCancelable(false);
                a_dlgLoading.show();
                a_dlgLoading.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // Confirming ends the whole process rather than just closing the screen.
                        System.exit(0);
                    }
                });
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Calls b_GetJsonFromSPWithString2 with the procedure name, the session token from
     * c_PublicVariables, compact mode and the JSON parameter array, then returns the reply as
     * text.
     */
    public String a_Belmeto_GetJsonFromSPWithString(String a_SP,String a_JasonData)
    {
        final String NAMESPACE = "http://tempuri.org/";
        final String URL = c_Text.PrivateMethod(c_Text.input);
        String WCFPath = c_PublicVariables.a_WCFPath;
        final String SOAP_ACTION = "http://tempuri.org/BnpSQLService/b_GetJsonFromSPWithString2";
        final String METHOD_NAME = "b_GetJsonFromSPWithString2";
        final String a_DbName="";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("b_DbName",a_DbName);
        request.addProperty("b_SpName",a_SP);
        request.addProperty("b_Token",c_PublicVariables.a_Token);
        request.addProperty("b_Comapact",true);
        request.addProperty("b_SpJsonArrayParameter",a_JasonData);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // ksoap2's dotNet flag makes parameters serialize the way .NET SOAP services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // This request goes to c_PublicVariables.a_WCFPath, not to the c_Text URL.
        HttpTransportSE httpTransport = new HttpTransportSE(WCFPath);
        try {
            httpTransport.call(SOAP_ACTION, envelope);
            // The reply must be a SoapPrimitive. Only IOException and XmlPullParserException are
            // caught, so a complex reply or any runtime error escapes to the AsyncTask.
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            return response.toString();
        } catch (IOException e) {
            Log.e("c_WebService ",e.getMessage());
            // Errors come back as ordinary text with this prefix, so callers must inspect a_Result
            // to tell them from data.
            return "c_WebService/DoExecute: " + e.getMessage();
        } catch (XmlPullParserException e) {
            Log.e("aa","aaa");
            e.printStackTrace();
            return "c_WebService/DoExecute: " + e.getMessage();
        }

    }

    /**
     * Asks b_GetHampaVersion with an empty request and returns the reply as text.
     */
    public String a_Belmeto_CheckVer()
    {
        final String NAMESPACE = "http://tempuri.org/";
        final String URL = c_Text.PrivateMethod(c_Text.input);
        final String SOAP_ACTION = "http://tempuri.org/BnpHampaService/b_GetHampaVersion";
        final String METHOD_NAME = "b_GetHampaVersion";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // Sent to the URL produced by c_Text.PrivateMethod(c_Text.input).
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            httpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            return response.toString();
        } catch (IOException e) {
            Log.e("c_WebService ",e.getMessage());
            e.printStackTrace();
            return "c_WebService/DoExecute: " + e.getMessage();
        } catch (XmlPullParserException e) {
            Log.e("aa","aaa");
            e.printStackTrace();
            return "c_WebService/DoExecute: " + e.getMessage();
        }

    }

    /**
     * Sends the username and password to b_CheckUserPass at the c_Text URL and returns the reply
     * text or an error string.
     */
    public String a_Belmeto_CheckUserPass(String a_Username,String a_Password)
    {
        final String NAMESPACE = "http://tempuri.org/";
        final String URL = c_Text.PrivateMethod(c_Text.input);
        final String SOAP_ACTION = "http://tempuri.org/BnpHampaService/b_CheckUserPass";
        final String METHOD_NAME = "b_CheckUserPass";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("b_UserName",a_Username);
        request.addProperty("b_PassWord",a_Password);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        try {
            httpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            return response.toString();
        } catch (IOException e) {
            Log.e("c_WebService ",e.getMessage());
            e.printStackTrace();
            return "c_WebService/DoExecute: " + e.getMessage();
        } catch (XmlPullParserException e) {
            Log.e("aa","aaa");
            e.printStackTrace();
            return "c_WebService/DoExecute: " + e.getMessage();
        }

    }

    /**
     * Sends national code, new password, customer code and session token to b_ChangePassword at
     * a_WcfUrl. a_WcfUrl must be non-null because of the equals call below.
     */
    public String a_Belmeto_ChangePass(String a_CodeMeli,String a_Password,String a_CustCode,String a_WcfUrl)
    {
        final String NAMESPACE = "http://tempuri.org/";
        String SOAP_ACTION = "http://tempuri.org/BnpHampaService/b_ChangePassword";
        final String METHOD_NAME = "b_ChangePassword";

        // The endpoint decides the service contract: a_WCFPath uses BnpSQLService, and any other
        // URL keeps BnpHampaService.
        if (a_WcfUrl.equals(c_PublicVariables.a_WCFPath)){
            SOAP_ACTION = "http://tempuri.org/BnpSQLService/b_ChangePassword";
        }
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("b_CodeMeli",a_CodeMeli);
        request.addProperty("b_Password",a_Password);
        request.addProperty("b_CustCode",a_CustCode);
        request.addProperty("b_Token",c_PublicVariables.a_Token);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // The caller's URL is used directly, so both the endpoint and the SOAP action follow
        // a_WcfUrl.
        HttpTransportSE httpTransport = new HttpTransportSE(a_WcfUrl);
        try {
            httpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive response = (SoapPrimitive)envelope.getResponse();
            return response.toString();
        } catch (IOException e) {
            Log.e("c_WebService ",e.getMessage());
            e.printStackTrace();
            return "c_WebService/DoExecute: " + e.getMessage();
        } catch (XmlPullParserException e) {
            Log.e("aa","aaa");
            e.printStackTrace();
            return "c_WebService/DoExecute: " + e.getMessage();
        }

    }

}
