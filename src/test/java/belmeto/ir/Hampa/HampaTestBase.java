package belmeto.ir.Hampa;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import belmeto.ir.Hampa.Layout.cLogin_act;
import belmeto.ir.Hampa.Layout.cMain_act;
import belmeto.ir.Hampa.Private.c_Variables;

import com.lanvarel.aradlibrary.Public.c_Text;
import com.lanvarel.aradlibrary.Public.c_Variable;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_EditText;

import hampastub.HampaBackend;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the back-end stand-in of stubs/ on this machine for each test and points the app's settings at it:
 * the Hampa service address (c_Text.input) and the logo server (through the JVM's HTTP proxy settings).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HampaTestBase
{
    protected HampaBackend a_Backend;

    @Before
    public void a_StartBackend() throws Exception
    {
        a_Backend = HampaBackend.start(0, new File("stubs/server/hampa-data.json"));
        c_Text.input = a_Backend.hampaUrl();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(a_Backend.port()));
        c_PublicVariables.a_EmptyVariable();
        c_Variables.a_EmptyData();
        c_Variable.a_Timer = 600;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void a_StopBackend()
    {
        a_Backend.stop();
    }

    /** Lets background tasks run and the main looper deliver their results until the condition holds. */
    public static void a_WaitFor(Callable<Boolean> a_Condition) throws Exception
    {
        long a_End = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < a_End)
        {
            shadowOf(Looper.getMainLooper()).idle();
            if (a_Condition.call())
                return;
            Thread.sleep(20);
        }
        assertTrue("timed out", a_Condition.call());
    }

    /** Logs in, opens cMain_act with the login's Intent and waits for the home tab's member info (its last task). */
    protected cMain_act a_OpenMain(String a_User) throws Exception
    {
        cMain_act a_Act = Robolectric.buildActivity(cMain_act.class, a_Login(a_User, "1234")).setup().get();
        a_WaitFor(() -> !c_Variables.a_OzvInfo.isEmpty());
        return a_Act;
    }

    public static String a_Text(View a_View, int a_Id)
    {
        return ((TextView) a_View.findViewById(a_Id)).getText().toString();
    }

    /** Logs in through cLogin_act as a user does; returns the screen and the intent it started (or null). */
    protected Intent a_Login(String a_User, String a_Pass) throws Exception
    {
        final cLogin_act a_Login = Robolectric.buildActivity(cLogin_act.class).setup().get();
        ((c_EditText) a_Login.findViewById(R.id.txtuser)).a_setText(a_User);
        ((c_EditText) a_Login.findViewById(R.id.txtpass)).a_setText(a_Pass);
        a_Login.a_Enter(null);
        final Intent[] a_Next = new Intent[1];
        a_WaitFor(() -> (a_Next[0] = shadowOf(a_Login).getNextStartedActivity()) != null);
        return a_Next[0];
    }
}
