/*
 * Robolectric tests of cLogin_act: the version label and update dialog at startup, restoring a
 * saved user, a good login and refused logins. The two static helpers read the title and content
 * text of SweetAlert dialogs by the library's view ids, and other test classes in the package call
 * them to check alerts. Logins go through a_Login, which returns the intent of the screen started
 * next.
 */
package belmeto.ir.Hampa.Layout;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import belmeto.ir.Hampa.HampaTestBase;
import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_EditText;
import com.lanvarel.aradlibrary.Views.c_Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class cLogin_actTest extends HampaTestBase
{
    static String a_Title(Dialog a_Dialog)
    {
        // Reads the dialog's title TextView; the dialog must come from SweetAlert, or there is no
        // such view.
        return ((TextView) a_Dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString();
    }

    static String a_Content(Dialog a_Dialog)
    {
        return ((TextView) a_Dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    // The version label, and a newer version on the server opens the update dialog whose confirm downloads it
    @Test
    public void a_StartShowsVersionAndUpdateDialog() throws Exception
    {
        // setup() runs create, start and resume, so the label is already filled; the update dialog
        // appears later, hence the wait.
        cLogin_act a_Act = Robolectric.buildActivity(cLogin_act.class).setup().get();
        assertEquals(" نسخه : 1.0", ((TextView) a_Act.findViewById(R.id.lblVer)).getText().toString());
        a_WaitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog a_Dialog = ShadowDialog.getLatestDialog();
        assertEquals("بروزرسانی اپلیکیشن", a_Title(a_Dialog));
        // Confirming the update dialog opens the download address with ACTION_VIEW.
        a_Dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent a_Intent = shadowOf(a_Act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, a_Intent.getAction());
        assertEquals("https://downloads.example/apps/Hampa2.apk", a_Intent.getDataString());
    }

    // The saved user name comes back with the switch on
    @Test
    public void a_SavedUserIsRestored() throws Exception
    {
        // The user is stored under "HampaVar" before the screen is built, so its start-up can read
        // it back.
        c_PublicVariables.a_setShareData(org.robolectric.RuntimeEnvironment.getApplication(), "HampaVar", "a_User", "1234567890");
        cLogin_act a_Act = Robolectric.buildActivity(cLogin_act.class).setup().get();
        assertEquals("1234567890", ((c_EditText) a_Act.findViewById(R.id.txtuser)).a_getText());
        assertTrue(((c_Switch) a_Act.findViewById(R.id.schSavePass)).a_getValue());
    }

    // A good login stores the member and opens cMain_act
    @Test
    public void a_GoodLoginOpensMain() throws Exception
    {
        Intent a_Next = a_Login("1234567890", "1234");
        assertEquals(cMain_act.class.getName(), a_Next.getComponent().getClassName());
        // After the login the member id is set and the WCF path points at the test backend.
        assertEquals("1", c_Variables.a_wwwtblAzaId);
        assertEquals(a_Backend.sqlUrl(), c_PublicVariables.a_WCFPath);
    }

    // A wrong password and an empty field each give their alert
    @Test
    public void a_RefusedLoginsAlert() throws Exception
    {
        final cLogin_act a_Act = Robolectric.buildActivity(cLogin_act.class).setup().get();
        a_WaitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The update dialog appears at startup, so it is awaited before the login button is used.
        final Dialog a_Update = ShadowDialog.getLatestDialog();
        a_Act.findViewById(R.id.btnenter).performClick();
        // With both fields empty the alert appears at once, with no wait.
        assertEquals("کد کاربری یا کلمه عبور صحیح نیست", a_Content(ShadowDialog.getLatestDialog()));
        ((c_EditText) a_Act.findViewById(R.id.txtuser)).a_setText("1234567890");
        ((c_EditText) a_Act.findViewById(R.id.txtpass)).a_setText("9999");
        // The empty-field dialog is kept so the wait below passes only on a new dialog that has
        // text.
        final Dialog a_Empty = ShadowDialog.getLatestDialog();
        a_Act.findViewById(R.id.btnenter).performClick();
        a_WaitFor(() -> ShadowDialog.getLatestDialog() != a_Empty && a_Content(ShadowDialog.getLatestDialog()).length() > 0);
        assertEquals("کد کاربری یا کلمه عبور صحیح نیست", a_Content(ShadowDialog.getLatestDialog()));
        // A refused login starts no screen.
        assertEquals(null, shadowOf(a_Act).getNextStartedActivity());
    }
}
