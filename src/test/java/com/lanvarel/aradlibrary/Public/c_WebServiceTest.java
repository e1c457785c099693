/*
 * Robolectric tests that drive c_WebService and c_Public against the local back end that
 * HampaTestBase exposes as a_Backend. Each c_WebService call is an anonymous subclass whose
 * PostExecute appends a_Result to a_Got, and a_Reply(n) waits for the n-th entry, so replies are
 * checked in the order the calls finish. Side effects are checked on a_Backend.data(), the back
 * end's live data, for example a changed password. Some tests set the static
 * c_PublicVariables.a_WCFPath or c_Text.input before a call to choose where the request goes.
 */
package com.lanvarel.aradlibrary.Public;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import belmeto.ir.Hampa.HampaTestBase;

import cn.pedant.SweetAlert.R;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.lanvarel.aradlibrary.Public.c_WebService.a_typWebservice;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

// The library's public calls, against the stand-in
public class c_WebServiceTest extends HampaTestBase
{
    /**
     * Replies in arrival order. JUnit builds a new test instance for each method, so the list
     * starts empty in every test.
     */
    private final List<String> a_Got = new ArrayList<String>();

    /**
     * A fresh activity that Robolectric has taken through create, start and resume, so dialogs and
     * toasts have a live context.
     */
    private static Activity a_Act()
    {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Waits through a_WaitFor until more than n replies have arrived, then returns the one at
     * index n. For example, a_Reply(1) waits for a size of 2 and returns the second reply. A call
     * whose PostExecute never runs takes no index.
     */
    private String a_Reply(int n) throws Exception
    {
        a_WaitFor(() -> a_Got.size() > n);
        return a_Got.get(n);
    }

    /**
     * The back end's b_ChangePassword writes into this same JSON object, so a change shows here at
     * once without a reload.
     */
    private String a_Pass(int i) throws Exception
    {
        return a_Backend.data().getJSONArray("users").getJSONObject(i).getString("Password");
    }

    /**
     * The view with this id must be a TextView, or the cast throws.
     */
    private static String a_Text(Dialog d, int id)
    {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    // Each type reaches its service and hands the reply to PostExecute; the waiting dialog shows and goes
    @Test
    public void a_EachTypeReachesItsService() throws Exception
    {
        Activity a = a_Act();
        // the Hampa service: no login needed
        new c_WebService(a, a_typWebservice.Belmeto_ChangePass, false, "2222222222", "5678", "1001") { public void PostExecute() { a_Got.add(a_Result); } };
        // The Hampa service changes a password without any token, so users[1], which the test
        // expects to be 2222222222, now holds 5678.
        assertTrue(a_Reply(0).contains("success"));
        assertEquals("5678", a_Pass(1));
        a_Login("1234567890", "1234");
        // The back end matches "2" and "1" against wwwtblAzaId and tblSarfaslTypeId.
        new c_WebService(a, a_typWebservice.Belmeto, true, "b_sp_SelTaahodat", new String[]{"2", "1"}) { public void PostExecute() { a_Got.add(a_Result); } };
        // This is read right after the constructor and before any reply, so the waiting dialog
        // must already be showing when the request starts.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("در حال اتصال به سرور", a_Text(d, R.id.title_text));
        JSONArray a_Rows = new JSONArray(a_Reply(1)); // member 2's loans only
        assertEquals(1, a_Rows.length());
        assertEquals(402, a_Rows.getJSONObject(0).getInt("Id"));
        // The dialog goes away only after the reply, so the test waits for it rather than
        // asserting at once.
        a_WaitFor(() -> !d.isShowing());
        // This succeeds only because the first call changed the password to 5678, so the order of
        // the calls matters.
        new c_WebService(a, a_typWebservice.Belmeto_CheckUserPass, false, "2222222222", "5678") { public void PostExecute() { a_Got.add(a_Result); } };
        assertTrue(new JSONArray(a_Reply(2)).getJSONObject(0).has("Token"));
        new c_WebService(a, a_typWebservice.Belmeto_CheckVer, false) { public void PostExecute() { a_Got.add(a_Result); } };
        assertEquals("2", a_Reply(3));
        // The wcf2 variant needs the token from a_Login above, and it changes users[0].
        new c_WebService(a, a_typWebservice.Belmeto_ChangePass_wcf2, false, "1234567890", "9999", "1001") { public void PostExecute() { a_Got.add(a_Result); } };
        assertTrue(a_Reply(4).contains("success"));
        assertEquals("9999", a_Pass(0));
    }

    // offline: the no-internet dialog, no request, no PostExecute (tasks run in order, so the next call proves it)
    @Test
    public void a_OfflineMakesNoRequest() throws Exception
    {
        Activity a = a_Act();
        // The current network is kept so that it can be restored below for the follow-up call.
        ConnectivityManager a_Cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo a_Net = a_Cm.getActiveNetworkInfo();
        shadowOf(a_Cm).setActiveNetworkInfo(null);
        new c_WebService(a, a_typWebservice.Belmeto_ChangePass, true, "1234567890", "5678", "1001") { public void PostExecute() { a_Got.add(a_Result); } };
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("خطا در اتصال به اینترنت", a_Text(d, R.id.title_text));
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        assertFalse(c_PublicVariables.a_IsNetworkConnected);
        shadowOf(a_Cm).setActiveNetworkInfo(a_Net);
        // If the offline call had reached PostExecute, its reply would take index 0 and this
        // assertion would fail.
        new c_WebService(a, a_typWebservice.Belmeto_CheckVer, false) { public void PostExecute() { a_Got.add(a_Result); } };
        assertEquals("2", a_Reply(0));
        // Runs any pending main-thread work, so a late PostExecute from the offline call would
        // show up in the size check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, a_Got.size());
        // The password is unchanged, so no ChangePass request reached the back end.
        assertEquals("1234", a_Pass(0));
    }

    // the invalid-token reply reaches PostExecute, then a dialog that cannot be dismissed
    @Test
    public void a_InvalidTokenBlocks() throws Exception
    {
        // a_Login is never called here, so the SQL service finds no known token and returns its
        // invalid-token text.
        c_PublicVariables.a_WCFPath = a_Backend.sqlUrl(); // not logged in: no token
        new c_WebService(a_Act(), a_typWebservice.Belmeto_ChangePass_wcf2, true, "1234567890", "5678", "1001") { public void PostExecute() { a_Got.add(a_Result); } };
        assertEquals("توکن نامعتبر", a_Reply(0));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("خطا 1005", a_Text(d, R.id.title_text));
        assertEquals("امکان دسترسی به اطلاعات وجود ندارد", a_Text(d, R.id.content_text));
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals("1234", a_Pass(0));
    }

    // an unreachable service: the transport error as the reply
    @Test
    public void a_TransportError() throws Exception
    {
        // Port 1 on the loopback, where the connect is expected to be refused.
        c_Text.input = "http://127.0.0.1:1/BnpHampaService.svc";
        new c_WebService(a_Act(), a_typWebservice.Belmeto_CheckVer, false) { public void PostExecute() { a_Got.add(a_Result); } };
        // The reply is the exception message behind a "c_WebService/DoExecute: " prefix. The first
        // argument prints the actual reply if the check fails.
        assertTrue(a_Reply(0), a_Reply(0).startsWith("c_WebService/DoExecute: Connection refused"));
    }

    // Number and cash formats, JSON to maps and lists (nested, NULL kept)
    @Test
    public void a_TextFunctions() throws Exception
    {
        // 1234567 gets a comma every three digits. The cash format adds the same commas plus the
        // currency word.
        assertEquals("1,234,567", c_Public.a_setNumberFormat(1234567));
        assertEquals("2,500,000 ریال", c_Public.a_setCashFormat(2500000.0));
        Map<String, Object> m = c_Public.JO2Map(new JSONObject("{\"a\":1,\"b\":{\"c\":[true,{\"d\":2.5}]},\"e\":null}"));
        // JSON ints stay Integer, and nested arrays and objects become Lists and Maps.
        assertEquals(1, m.get("a"));
        assertEquals(Arrays.asList(true, Collections.singletonMap("d", 2.5)), ((Map) m.get("b")).get("c"));
        // JSON null is kept as JSONObject.NULL, not Java null, so the key is still present.
        assertEquals(JSONObject.NULL, m.get("e"));
        // An empty JSON array becomes an empty ArrayList, which equals new ArrayList().
        assertEquals(Arrays.asList(Arrays.asList(1, "x"), Collections.singletonMap("k", new ArrayList())), c_Public.JA2List(new JSONArray("[[1,\"x\"],{\"k\":[]}]")));
    }

    // the number format's branches: already formatted, short, not a Number, null
    @Test
    public void a_NumberFormatBranches()
    {
        // Text that is already formatted comes back unchanged.
        assertEquals("1,234", c_Public.a_setNumberFormat("1,234"));
        assertEquals("999", c_Public.a_setNumberFormat(999));
        // Unformatted digits given as a String are not a Number, so the result is empty.
        assertEquals("", c_Public.a_setNumberFormat("12345"));
        assertEquals("", c_Public.a_setNumberFormat(null));
    }

    // Version, toasts, margins, network check
    @Test
    public void a_DeviceFunctions()
    {
        Activity a = a_Act();
        assertEquals(Integer.valueOf(1), c_Public.a_getAppVerCode(a));
        assertEquals("1.0", c_Public.a_getAppVerName(a));
        // true selects LENGTH_LONG and false selects LENGTH_SHORT.
        c_Public.a_ShowToast(a, "long", true);
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        c_Public.a_ShowToast(a, "short", false);
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        View v = new View(a);
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(10, 10));
        // The arguments go in the order left, top, right, bottom.
        c_Public.b_SetMargins(v, 1, 2, 3, 4);
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        assertEquals(Arrays.asList(1, 2, 3, 4), Arrays.asList(p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin));
        v.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // Plain LayoutParams carry no margins. The call must not throw, and there is nothing to
        // assert.
        c_Public.b_SetMargins(v, 1, 2, 3, 4); // no margins to set: left alone
        assertTrue(c_Public.b_isNetworkConnected(a));
        // Besides returning the state, the check stores it in the static flag that the offline
        // test sees cleared.
        assertTrue(c_PublicVariables.a_IsNetworkConnected);
    }

    // A view as JPEG and one-page PDF, a PDF into a missing folder throws; a download saved under its file name
    @Test
    public void a_FileFunctions() throws Exception
    {
        Activity a = a_Act();
        String a_Dir = Files.createTempDirectory("pdf").toString();
        TextView v = new TextView(a);
        // Without measure and layout the view's size is 0 by 0, and there would be nothing to
        // draw.
        v.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 200, 100);
        c_Public.a_View2PDF(v, "view", a_Dir);
        // The JPEG keeps the view's 200-pixel width.
        assertEquals(200, (int) Image.getInstance(a_Dir + "/view.jpg").getWidth());
        PdfReader a_Pdf = new PdfReader(a_Dir + "/view.pdf");
        assertEquals(1, a_Pdf.getNumberOfPages());
        // One XObject on page 1, which is the embedded image.
        assertEquals(1, a_Pdf.getPageResources(1).getAsDict(PdfName.XOBJECT).size());
        assertThrows(FileNotFoundException.class, () -> c_Public.a_ImageToPDF(Image.getInstance(a_Dir + "/view.jpg"), "view", a_Dir + "/none"));
        String a_Url = "http://127.0.0.1:" + a_Backend.port() + "/Logos/1001/logo.png";
        byte[] a_Logo;
        // The logo bytes are fetched directly first, so the check does not depend on how the image
        // is encoded.
        try (InputStream in = new URL(a_Url).openStream()) { a_Logo = in.readAllBytes(); }
        c_Public.a_DownloadfromURL(a, a_Url, "logo.png");
        File f = new File(Environment.getExternalStorageDirectory(), "logo.png");
        // The download finishes in the background and is saved in the external storage root, so
        // the test waits for the full length before comparing.
        a_WaitFor(() -> f.length() == a_Logo.length);
        assertArrayEquals(a_Logo, Files.readAllBytes(f.toPath()));
    }
}
