/*
 * Robolectric tests of cMain_act and the screens it opens: the drawer, options menu and tabs, the
 * home tab's buttons and notice badge, the notice board, logging out and the double back press.
 * a_OpenMain gives a logged-in main activity for a member, and each click is checked by reading
 * the next intent started on its shadow. a_AssertLoggedOut checks one logged-out state reached by
 * each exit path: the login screen started, the main screen finishing, and both the library's
 * token and the app's member data emptied. Member A has notices and member B has none, which
 * decides the board's behaviour.
 */
package belmeto.ir.Hampa.Layout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import belmeto.ir.Hampa.HampaTestBase;
import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Variables.c_PublicVariables;

import java.time.Duration;
import java.util.List;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class cMain_actTest extends HampaTestBase
{
    private static String a_Next(Activity a_Act)
    {
        // Expects an explicit intent to have been started; the class name of its component is
        // returned.
        return shadowOf(a_Act).getNextStartedActivity().getComponent().getClassName();
    }

    private static int a_Icon(Activity a_Act)
    {
        // The resource id the board button's drawable came from tells the colour icon from the
        // grey one.
        return shadowOf(((ImageView) a_Act.findViewById(R.id.btntablo)).getDrawable()).getCreatedFromResId();
    }

    private static void a_AssertLoggedOut(Activity a_Act)
    {
        assertEquals(cLogin_act.class.getName(), a_Next(a_Act));
        assertTrue(a_Act.isFinishing());
        // An empty string, not null, marks the cleared token and member id.
        assertEquals("", c_PublicVariables.a_Token);
        assertEquals("", c_Variables.a_wwwtblAzaId);
        assertTrue(c_Variables.a_OzvInfo.isEmpty());
    }

    // Drawer header, options menu, loans tab with its new-request button, refresh refetches, drawer items
    @Test
    public void a_MainScreenJoins() throws Exception
    {
        cMain_act a_Act = a_OpenMain("1234567890");
        NavigationView a_Nav = a_Act.findViewById(R.id.nav_view);
        assertEquals("علی رضایی", a_Text(a_Nav.getHeaderView(0), R.id.lbtcustomername));
        assertEquals("تنظیمات", ((Toolbar) a_Act.findViewById(R.id.toolbar)).getMenu().getItem(0).getTitle().toString());
        ((TabLayout) a_Act.findViewById(R.id.tabs)).getTabAt(2).select();
        // The new-request button is shown once the loans tab is selected.
        assertEquals(View.VISIBLE, a_Act.findViewById(R.id.btnnew).getVisibility());
        a_WaitFor(() -> !c_Variables.a_ListVam.isEmpty());
        // The old list is kept so the wait below can see refresh put a new list object in place,
        // compared by identity.
        final List<?> a_Old = c_Variables.a_ListVam;
        a_Act.findViewById(R.id.btnrefresh).performClick();
        a_WaitFor(() -> c_Variables.a_ListVam != a_Old && !c_Variables.a_ListVam.isEmpty());
        int[] a_Ids = {R.id.btnabout, R.id.btnTicket, R.id.btnsetting};
        Class<?>[] a_Screens = {cAbout_act.class, cSendTicket_act.class, cOzvInfo_act.class};
        for (int i = 0; i < a_Ids.length; i++)
        {
            // performIdentifierAction runs the drawer's item handler as a tap would, and each item
            // must start its screen.
            a_Nav.getMenu().performIdentifierAction(a_Ids[i], 0);
            assertEquals(a_Screens[i].getName(), a_Next(a_Act));
        }
    }

    // Member A's home tab: name, logo, member info hiding pnlVam, badge with 3 notices; each button opens its screen
    @Test
    public void a_HomeTabJoins() throws Exception
    {
        cMain_act a_Act = a_OpenMain("1234567890");
        // a_Text takes a view, so the whole window's decor view is searched for the name.
        assertEquals("علی رضایی", a_Text(a_Act.getWindow().getDecorView(), R.id.imgCuName));
        // The member's logo is set as a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) a_Act.findViewById(R.id.imgCuLogo)).getDrawable()).getBitmap());
        assertEquals("09120000001", c_Variables.a_OzvInfo.get("Mobile"));
        // The loan panel is hidden for member A.
        assertEquals(View.GONE, a_Act.findViewById(R.id.pnlVam).getVisibility());
        // With notices present the board icon is the colour one and the count reads "3".
        assertEquals(R.drawable.ic_email_color, a_Icon(a_Act));
        assertEquals("3", a_Text(a_Act.getWindow().getDecorView(), R.id.lbltedadpayam));
        int[] a_Ids = {R.id.btnozvinfo, R.id.btnmasdod, R.id.btnzemanat, R.id.btnvamorderlist, R.id.btnvamorder,
                R.id.btnvarizonline, R.id.btnchecksarhesab, R.id.btnaboutmenu};
        Class<?>[] a_Screens = {cOzvInfo_act.class, cMasdod_act.class, cZemanat_act.class, cVamOrderList_act.class,
                cVamOrder_act.class, cVarizOnline_act.class, cCheckSarHesab_act.class, cAbout_act.class};
        // Each home button must start exactly the screen at the same index of a_Screens.
        for (int i = 0; i < a_Ids.length; i++)
        {
            a_Act.findViewById(a_Ids[i]).performClick();
            assertEquals(a_Screens[i].getName(), a_Next(a_Act));
        }
    }

    // The badge's button opens cTabloElanat_act, which lists the notices (subject, text)
    @Test
    public void a_BoardListsNotices() throws Exception
    {
        cMain_act a_Act = a_OpenMain("1234567890");
        a_Act.findViewById(R.id.btntablo).performClick();
        Intent a_Intent = shadowOf(a_Act).getNextStartedActivity();
        // The board is built from the intent the button started, since Robolectric does not start
        // it.
        cTabloElanat_act a_Board = Robolectric.buildActivity(cTabloElanat_act.class, a_Intent).setup().get();
        assertEquals("تابلو اعلانات", a_Board.getTitle().toString());
        GridView a_Grd = a_Board.findViewById(R.id.grd);
        assertEquals(3, a_Grd.getAdapter().getCount());
        // Row index 1 is the second notice; its subject and text are checked.
        View a_Row = a_Grd.getAdapter().getView(1, null, a_Grd);
        assertEquals("مجمع عمومی", a_Text(a_Row, R.id.lbttitle));
        assertEquals("مجمع عمومی سالانه در تاریخ ۱۴۰۳/۰۲/۱۰ برگزار می شود.", a_Text(a_Row, R.id.lbtdes));
    }

    // member B has no notices: grey icon, no count, the board button only toasts; pnlVam stays (mnuListNeedVam true)
    @Test
    public void a_EmptyBoardToasts() throws Exception
    {
        cMain_act a_Act = a_OpenMain("2222222222");
        // With no notices the icon is grey, the count is hidden and a click only toasts.
        assertEquals(R.drawable.ic_email_bw, a_Icon(a_Act));
        assertEquals(View.GONE, a_Act.findViewById(R.id.lbltedadpayam).getVisibility());
        assertEquals(View.VISIBLE, a_Act.findViewById(R.id.pnlVam).getVisibility());
        a_Act.findViewById(R.id.btntablo).performClick();
        assertEquals("تابلو اعلانات خالی می باشد", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a_Act).getNextStartedActivity());
    }

    // the exit tab and the drawer's exit each go to login with both stores emptied; a closed screen's timer stops
    @Test
    public void a_ExitsGoToLogin() throws Exception
    {
        // A main screen built after a login and then destroyed.
        final cMain_act a_Closed = Robolectric.buildActivity(cMain_act.class, a_Login("1234567890", "1234")).setup().destroy().get();
        // java.util.Timer.schedule throws IllegalStateException once the timer is cancelled, so
        // this shows that destroy stopped myTimer.
        assertThrows(IllegalStateException.class, () -> a_Closed.myTimer.schedule(new TimerTask() { public void run() { } }, 0));
        cMain_act a_Act = a_OpenMain("1234567890");
        ((TabLayout) a_Act.findViewById(R.id.tabs)).getTabAt(3).select();
        a_AssertLoggedOut(a_Act);
        // The drawer's exit is tested with member B.
        a_Act = a_OpenMain("2222222222");
        ((NavigationView) a_Act.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.btnexit, 0);
        a_AssertLoggedOut(a_Act);
    }

    // one back toasts and stays; after 2 s a single back still stays; two within 2 s go to login
    @Test
    public void a_DoubleBackGoesToLogin() throws Exception
    {
        cMain_act a_Act = a_OpenMain("2222222222");
        // The first back press toasts and stays on the screen.
        a_Act.onBackPressed();
        assertEquals("برای خروج لطفا مجددا کلید بازگشت را فشار دهید", ShadowToast.getTextOfLatestToast());
        // Moving the looper clock 2001 ms past the first press makes the next press count as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        a_Act.onBackPressed();
        assertFalse(a_Act.isFinishing());
        assertNull(shadowOf(a_Act).getNextStartedActivity());
        // This press comes within 2 s of the one before, so it logs out.
        a_Act.onBackPressed();
        a_AssertLoggedOut(a_Act);
    }
}
