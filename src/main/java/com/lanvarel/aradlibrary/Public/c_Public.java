/*
 * Static helpers for an Android app: view margins, toasts, package version lookup,
 * JSON-to-collection conversion, a connectivity check that also shows an error dialog, number and
 * currency formatting, and exporting a view as a JPEG and then a PDF. The methods share little
 * state: the ping address, the last ping exit code, and the global connection flag in
 * c_PublicVariables. Export runs a_View2PDF, then a_View2Image, a_Image2JPG and a_ImageToPDF; the
 * PDF step rereads the JPEG file just written, so that order is required.
 */
package com.lanvarel.aradlibrary.Public;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanvarel.aradlibrary.R;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c_Public {

    public static void b_SetMargins(View a_View, int a_Left, int a_Top, int a_Right, int a_Bottom) {
        // Views whose layout params carry no margins are left untouched; the call then does
        // nothing rather than failing.
        if (a_View.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) a_View.getLayoutParams();
            p.setMargins(a_Left, a_Top, a_Right, a_Bottom);
            // Changing the params in place does not relayout the view by itself, so a new layout
            // pass is requested.
            a_View.requestLayout();
        }
    }

    public static void a_ShowToast(Context a_Context, String a_Message, Boolean a_ShowLong) {
        if (a_ShowLong) {
            Toast.makeText(a_Context, a_Message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(a_Context, a_Message, Toast.LENGTH_SHORT).show();
        }
    }

    public static Integer a_getAppVerCode(Context a_Context) {
        try {
            PackageInfo pInfo = a_Context.getPackageManager().getPackageInfo(a_Context.getPackageName(), 0);
            // Returns 0 when the package lookup fails, so callers cannot tell that case apart from
            // a real code of 0.
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return 0;
    }

    public static String a_getAppVerName(Context a_Context) {
        try {
            PackageInfo pInfo = a_Context.getPackageManager().getPackageInfo(a_Context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Falls back to an empty string when the package cannot be found.
        return "";
    }

    /**
     * Converts recursively together with JA2List: nested JSONObjects become Maps, nested
     * JSONArrays become Lists, and any other value, including JSONObject.NULL, is kept as is. An
     * empty object yields an empty map.
     */
    public static Map<String, Object> JO2Map(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();

        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = JA2List((JSONArray) value);
            } else {
                if (value instanceof JSONObject)
                    value = JO2Map((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Mirror of JO2Map for arrays; it keeps element order, so index i of the array becomes index i
     * of the list.
     */
    public static List<Object> JA2List(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = JA2List((JSONArray) value);
            } else {
                if (value instanceof JSONObject)
                    value = JO2Map((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    /**
     * Exit code of the most recent background ping, written from that ping's thread and not
     * synchronised with callers.
     */
    public static int returnVal;
    /**
     * Ping target, overridable through the aradlibrary.ping.address system property and used only
     * by the ping thread.
     */
    public static String a_PingAddress = System.getProperty("aradlibrary.ping.address", "8.8.8.8");
    /**
     * The return value depends only on whether the active network reports connected; the ping is
     * started but never awaited. The same value is stored in
     * c_PublicVariables.a_IsNetworkConnected before returning.
     */
    public static boolean b_isNetworkConnected(final Context a_context) {
        try {
            boolean isconnected = false;
            ConnectivityManager connectivityManager = (ConnectivityManager)a_context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // No active network gives a null NetworkInfo, which counts as disconnected.
            if (info != null) {
                if(info.isConnected()) {
                    isconnected = true;
                }
            }

            if (isconnected) {
                // Ping in the background; the exit code is kept in returnVal
                Thread thread = new Thread(new Runnable() {
                public void run() {
                    try {
                        Process p1 = Runtime.getRuntime().exec("ping -c 1 " + a_PingAddress);
                        returnVal = p1.waitFor();
                        p1.destroy();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            thread.start();
        }

            if (isconnected){
                c_PublicVariables.a_IsNetworkConnected = true;
                return true;
            }
            // When disconnected, shows a dialog that cannot be dismissed by back or outside touch;
            // the user must press retry or close.
            final SweetAlertDialog pDialog2 = new SweetAlertDialog(a_context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            pDialog2.setCustomImage(R.drawable.ico_nowifi2);
            pDialog2.setTitleText("خطا در اتصال به اینترنت");
            pDialog2.setContentText("لطفا ابتدا به اینترنت متصل شده و دوباره امتحان نمایید");
            pDialog2.setConfirmText("سعی مجدد");
            pDialog2.setCancelable(false);
            pDialog2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    // Retry calls this method again, which can open another dialog if the network
                    // is still down. Its result is discarded here.
                    b_isNetworkConnected(a_context);
                }
            });
            pDialog2.showCancelButton(true);
            pDialog2.setCancelText("بستن");
            pDialog2.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismissWithAnimation();
                }
            });
            pDialog2.show();

            c_PublicVariables.a_IsNetworkConnected = false;
            return false;
        } catch (Exception e) {
            // Any exception, for example from the system service lookup, ends in a one-button
            // dialog and a false result.
            final SweetAlertDialog pDialog2 = new SweetAlertDialog(a_context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
            pDialog2.setCustomImage(R.drawable.ico_nowifi2);
            pDialog2.setTitleText("خطا در اتصال به اینترنت");
            pDialog2.setContentText("لطفا ابتدا به اینترنت متصل شده و دوباره امتحان نمایید");
            pDialog2.setConfirmText("باشه");
            pDialog2.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    pDialog2.dismissWithAnimation();
                }
            });
            pDialog2.show();
            c_PublicVariables.a_IsNetworkConnected = false;
            return false;
        }
    }

    public static String a_setCashFormat(Object a_Cash) {
        try {
            // a_setNumberFormat catches its own errors, so a value it cannot format still returns
            // the suffix alone.
            return a_setNumberFormat(a_Cash) + " ریال";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static Bitmap a_View2Image(View a_View) {
        // The drawing cache is enabled and built so getDrawingCache returns a bitmap of what the
        // view currently shows.
        a_View.setDrawingCacheEnabled(true);
        a_View.buildDrawingCache();
        Bitmap b_Bitmap = a_View.getDrawingCache();

        ByteArrayOutputStream a_ByteArrayOutputStream = new ByteArrayOutputStream();
        b_Bitmap.compress(Bitmap.CompressFormat.JPEG, 100, a_ByteArrayOutputStream);

        return b_Bitmap;
    }

    public static void a_DownloadfromURL(Context a_Context, String a_URL, String a_FileName) {
        new c_Download(a_Context, a_URL, a_FileName);
    }

    public static void a_Image2JPG(Bitmap a_Bitmap, String a_FileName, String a_MyPath) {
        String path;
        // An empty path means the root of external storage. a_View2PDF relies on this same rule.
        if (a_MyPath.equals("")) path = Environment.getExternalStorageDirectory().toString();
        else path = a_MyPath;

        File a_File = new File(path + "/" + a_FileName + ".jpg");
        try {
            // Convert bitmap to byte array
            ByteArrayOutputStream a_ByteArrayOutputStream = new ByteArrayOutputStream();
            a_Bitmap.compress(Bitmap.CompressFormat.JPEG, 100, a_ByteArrayOutputStream);
            a_File.createNewFile();

            FileOutputStream a_FileOutputStream = new FileOutputStream(a_File);
            a_FileOutputStream.write(a_ByteArrayOutputStream.toByteArray());
            a_FileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void a_ImageToPDF(Image a_Bitmap, String a_FileName, String a_MyPath) throws FileNotFoundException {
        FileOutputStream a_FileOutputStream = null;
        try {
            Document a_Document = new Document();

            String path;
            if (a_MyPath.equals("")) path = Environment.getExternalStorageDirectory().toString();
            else path = a_MyPath;

            a_FileOutputStream = new FileOutputStream(path + "/" + a_FileName + ".pdf");
            PdfWriter.getInstance(a_Document, a_FileOutputStream);
            a_Document.open();
            // Scales the image to fill the width between the margins. For example, with iText's
            // default A4 page (595 points) and 36-point margins, the free width is 523; a
            // 1046-pixel-wide image gives 523 / 1046 * 100 = 50 percent.
            float scaler = ((a_Document.getPageSize().getWidth() - a_Document.leftMargin()
                    - a_Document.rightMargin()) / a_Bitmap.getWidth()) * 100;
            a_Bitmap.scalePercent(scaler);
            a_Bitmap.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);
            a_Document.add(a_Bitmap);
            a_Document.close();
        } catch (FileNotFoundException e) {
            // A missing output location is passed up to the caller; other errors are printed and
            // the stream is closed.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (a_FileOutputStream != null) a_FileOutputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void a_View2PDF(View a_View, String a_FileName, String a_MyPath) {
        try {
            // The default path is resolved here once, so the JPEG write and the JPEG read below
            // use the same directory.
            if (a_MyPath.equals("")) a_MyPath = Environment.getExternalStorageDirectory().toString();

            Bitmap a_Bitmap = a_View2Image(a_View);
            a_Image2JPG(a_Bitmap, a_FileName, a_MyPath);
            // Reads back the JPEG that a_Image2JPG just wrote; if that write failed, this read
            // throws and no PDF is made.
            Image mImage = Image.getInstance(a_MyPath + "/" + a_FileName + ".jpg");
            a_ImageToPDF(mImage, a_FileName, a_MyPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String a_setNumberFormat(Object a_Value) {
        try {
            // Strings that already contain a comma, or that have fewer than four characters, are
            // returned unchanged. For example, 999 stays "999".
            if (a_Value.toString().contains(",")) return a_Value.toString();
            if (a_Value.toString().length() < 4) return a_Value.toString();

            DecimalFormat a_DecimalFormat = new DecimalFormat("#,###");
            // DecimalFormat.format needs a Number. With a comma grouping locale, 1234567 becomes
            // "1,234,567"; a String such as "12345" throws here, and the method then returns "".
            return a_DecimalFormat.format(a_Value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
