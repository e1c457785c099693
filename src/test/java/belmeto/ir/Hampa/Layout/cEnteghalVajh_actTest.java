/*
 * Robolectric tests of cEnteghalVajh_act, the transfer screen, which is reached by logging in,
 * opening the accounts tab of cMain_act and clicking the transfer button on the first account row.
 * Every test must call a_Open first, because it stores both activities in the fields that all the
 * helpers read. The helpers click views and then idle the main looper so that work posted by the
 * screen has run before the checks. They also read toasts and editable text, and inspect the two
 * places a transfer leaves a trace: the backend's recorded "transfers" array and the local
 * tSaveHesab table.
 */
package belmeto.ir.Hampa.Layout;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import belmeto.ir.Hampa.HampaTestBase;
import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_SqlHelper;
import com.lanvarel.aradlibrary.Views.c_EditText;
import com.lanvarel.aradlibrary.Views.c_Spinner;
import com.lanvarel.aradlibrary.Views.c_Switch;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class cEnteghalVajh_actTest extends HampaTestBase
{
    /**
     * Set by a_Open and kept so a_Tab can reach the tab bar; it is also the activity whose started
     * intent becomes a_Act.
     */
    cMain_act a_Main;
    /**
     * The transfer screen under test, built by hand from the intent that cMain_act started.
     */
    cEnteghalVajh_act a_Act;

    // Member A logs in; (loans tab,) accounts tab, transfer button of row 101; waits for the destinations
    private void a_Open(boolean a_Loans) throws Exception
    {
        // a_OpenMain returns the main activity already logged in as this member, so the tabs and
        // c_Variables can be used straight away.
        a_Main = a_OpenMain("1234567890");
        if (a_Loans)
            a_Tab(2);
        // When a_Loans is false the condition is true at once, so the wait only matters after the
        // loans tab was selected.
        a_WaitFor(() -> !a_Loans || !c_Variables.a_ListVam.isEmpty());
        a_Tab(1);
        // The grid's first row exists only once the account list is filled, so getView(0) below
        // must wait for it.
        a_WaitFor(() -> !c_Variables.a_ListHesab.isEmpty());
        GridView g = a_Main.findViewById(R.id.grd);
        // With a null convertView, getView builds a fresh row, and clicking its button records the
        // started intent on the shadow rather than launching a screen.
        g.getAdapter().getView(0, null, g).findViewById(R.id.btnenteghal).performClick();
        // Robolectric does not start the next activity by itself, so it is built from the recorded
        // intent, and setup() runs its create, start and resume.
        a_Act = Robolectric.buildActivity(cEnteghalVajh_act.class, shadowOf(a_Main).getNextStartedActivity()).setup().get();
        // Both the destination spinner's adapter and the loan list are awaited because the tests
        // read the destination ids and c_Variables.a_ListVam right after opening.
        a_WaitFor(() -> a_Dest().getAdapter() != null && !c_Variables.a_ListVam.isEmpty());
    }

    private void a_Tab(int a_Pos)
    {
        ((TabLayout) a_Main.findViewById(R.id.tabs)).getTabAt(a_Pos).select();
    }

    private c_Spinner a_Dest()
    {
        // The destination spinner; a_Dest is called again on each use, so it always reads the
        // current a_Act.
        return a_Act.findViewById(R.id.spitbltaahodatidbestan);
    }

    /**
     * Joins the "Id" value of each spinner item, each a HashMap, with spaces: three items 102, 103
     * and 201 give "102 103 201" after trim removes the trailing space. It needs the adapter to be
     * set, which a_Open waits for.
     */
    private String a_DestIds()
    {
        String s = "";
        for (int i = 0; i < a_Dest().getAdapter().getCount(); i++)
            s += ((HashMap) a_Dest().getAdapter().getItem(i)).get("Id") + " ";
        return s.trim();
    }

    private void a_Click(int a_Id)
    {
        a_Act.findViewById(a_Id).performClick();
        // Idling runs what the click posted to the main looper, so toasts, dialogs and field
        // updates are in place when the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String a_Toast(int a_Id)
    {
        // Resetting first means a toast from an earlier step can't pass for this click's result.
        ShadowToast.reset();
        a_Click(a_Id);
        return ShadowToast.getTextOfLatestToast();
    }

    private String a_Text(int a_Id)
    {
        // a_getText is the library view's own getter; the asserts compare it with formatted text
        // such as "6037-9912-3456-7890".
        return ((c_EditText) a_Act.findViewById(a_Id)).a_getText();
    }

    private void a_Fill(int a_Id, String a_Value)
    {
        ((c_EditText) a_Act.findViewById(a_Id)).a_setText(a_Value);
    }

    // type a_Opt with the "other" switch on
    private void a_Other(int a_Opt)
    {
        // The type option is clicked before the switch is set, so the switch is turned on for the
        // newly chosen type.
        a_Click(a_Opt);
        ((c_Switch) a_Act.findViewById(R.id.schOther)).a_setValue(true);
    }

    private JSONArray a_Transfers() throws Exception
    {
        // a_Backend records what the app sent; each submit that reaches it adds one object with
        // fields such as From, To, Type and Mablagh.
        return a_Backend.data().getJSONArray("transfers");
    }

    private String a_Saved()
    {
        // Each saved row becomes one column r of the form "type number name", and the list prints
        // as "[{r=...}]", which the asserts compare as whole strings.
        return new c_SqlHelper(a_Act).a_getList("select sType||' '||sShomare||' '||sName r from tSaveHesab").toString();
    }

    // Source 101 preselected; own account 102 picked fills the amount; submit; the code's confirm closes
    @Test
    public void a_TransferToOwnAccount() throws Exception
    {
        a_Open(false);
        // The source spinner already holds the account whose row button opened the screen.
        assertEquals("101", ((c_Spinner) a_Act.findViewById(R.id.spitbltaahodatidbedeh)).a_getSelectedId());
        assertEquals("102 103 201", a_DestIds());
        // The amount field shows the Double form "200000.0".
        assertEquals("200000.0", a_Text(R.id.txtmablagh));
        a_Click(R.id.btnsave);
        a_WaitFor(() -> a_Transfers().length() == 1);
        JSONObject t = a_Transfers().getJSONObject(0);
        // The four sent fields are joined into one string so a single assert checks From, To, Type
        // and Mablagh together.
        assertEquals("101 102 1 200000.0", t.get("From") + " " + t.get("To") + " " + t.get("Type") + " " + t.get("Mablagh"));
        // The reply is shown in a SweetAlert dialog whose content is read by cLogin_actTest's
        // helper; the wait passes once it carries the tracking code.
        a_WaitFor(() -> "کد رهگیری : 100001".equals(cLogin_actTest.a_Content(ShadowDialog.getLatestDialog())));
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Confirming the success dialog finishes the transfer screen.
        assertTrue(a_Act.isFinishing());
    }

    // Numbers saved under types 3 and 4; the type-3 list has one: tap (blue border), choose, clear, delete
    @Test
    public void a_SavedNumbersList() throws Exception
    {
        a_Open(false);
        a_Other(R.id.opt3);
        a_Fill(R.id.txtShomareBestan, "6037991234567890");
        a_Fill(R.id.txtNameBestan, "رضا");
        // The first number is saved under type 3, because opt3 was chosen with the other switch
        // on.
        a_Click(R.id.btnsaveshomare);
        a_Click(R.id.opt4);
        a_Fill(R.id.txtShomareBestan, "120170000000101234567001");
        a_Fill(R.id.txtNameBestan, "سارا");
        a_Click(R.id.btnsaveshomare);
        // Going back to type 3 filters the list dialog, so only one of the two saved numbers is
        // shown.
        a_Click(R.id.opt3);
        a_Click(R.id.btnlistshomare);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView g = d.findViewById(R.id.grd);
        assertEquals(1, g.getAdapter().getCount());
        g.getAdapter().getView(0, null, g).findViewById(R.id.pnlShomare).performClick();
        // A freshly built row still has the blue border, so the selection is kept with the list
        // data and not only in the clicked view.
        assertEquals(R.drawable.drw_borderround_blue, shadowOf(g.getAdapter().getView(0, null, g).findViewById(R.id.pnlShomare).getBackground()).getCreatedFromResId());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored number is shown with a dash every four digits: "6037991234567890" becomes
        // "6037-9912-3456-7890".
        assertEquals("6037-9912-3456-7890 رضا", a_Text(R.id.txtShomareBestan) + " " + a_Text(R.id.txtNameBestan));
        a_Click(R.id.btnlistshomare);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button empties both fields, so their joined text is "".
        assertEquals("", a_Text(R.id.txtShomareBestan) + a_Text(R.id.txtNameBestan));
        a_Click(R.id.btnlistshomare);
        g = ShadowDialog.getLatestDialog().findViewById(R.id.grd);
        // Delete removes the row from the same adapter, leaving it with no rows.
        g.getAdapter().getView(0, null, g).findViewById(R.id.btnDel).performClick();
        assertEquals(0, g.getAdapter().getCount());
        // Only the type-4 number is left, stored as "IR-" plus its digits in groups of four.
        assertEquals("[{r=4 IR-1201-7000-0000-1012-3456-7001 سارا}]", a_Saved());
    }

    // a_Save stops (no amount, 0, over Mande, typed type 1 unchecked); then the check, a submit, a stale Mande's ErrorCode;
    // a number typed after the check needs its own check
    @Test
    public void a_SaveStops() throws Exception
    {
        a_Open(false);
        a_Fill(R.id.txtmablagh, "");
        // An empty amount and "0" both give the same enter-amount toast.
        assertEquals("لطفا مبلغ را وارد نمایید", a_Toast(R.id.btnsave));
        a_Fill(R.id.txtmablagh, "0");
        assertEquals("لطفا مبلغ را وارد نمایید", a_Toast(R.id.btnsave));
        // The amount is typed with thousands separators and is above Mande, so a dialog is shown
        // rather than a toast.
        a_Fill(R.id.txtmablagh, "3,000,000");
        a_Click(R.id.btnsave);
        assertEquals("مبلغ وارد شده از مانده حساب بیشتر می باشد", cLogin_actTest.a_Content(ShadowDialog.getLatestDialog()));
        a_Other(R.id.opt1);
        a_Fill(R.id.txtShomareBestan, "111-10-00000201");
        // A number typed under type 1 is refused until it has been checked, and nothing reaches
        // the backend.
        assertEquals("لطفا ابتدا دکمه بررسی را بزنید", a_Toast(R.id.btnsave));
        assertEquals(0, a_Transfers().length());
        a_Click(R.id.btnCheckVCode);
        a_WaitFor(() -> a_Text(R.id.txtNameBestan).equals("علی رضایی"));
        // A good check puts the fixed amount "2000000.0" in the field and disables it.
        assertEquals("2000000.0", a_Text(R.id.txtmablagh));
        assertFalse(a_Act.findViewById(R.id.txtmablagh).isEnabled());
        a_Click(R.id.btnsave);
        a_WaitFor(() -> a_Transfers().length() == 1);
        // To is read back as the int 201.
        assertEquals(201, a_Transfers().getJSONObject(0).get("To"));
        a_Click(R.id.btnsave);
        // A second submit of the same checked transfer gets the backend's error, shown in the
        // dialog title ending "ErrorCode: 51", and no second transfer is recorded.
        a_WaitFor(() -> cLogin_actTest.a_Title(ShadowDialog.getLatestDialog()).endsWith("ErrorCode: 51"));
        assertEquals(1, a_Transfers().length());
        a_Fill(R.id.txtShomareBestan, "111-20-00000102");
        // Typing a different number after the check makes the screen ask for a new check.
        assertEquals("لطفا ابتدا دکمه بررسی را بزنید", a_Toast(R.id.btnsave));
    }

    // The opt5 type is sent as rgpType "3" with the picked Sheba number
    @Test
    public void a_Type5SentAs3() throws Exception
    {
        a_Open(false);
        a_Click(R.id.opt5);
        // Choosing opt5 reloads the destination list, here with ids "0 1 3", so the test waits for
        // them.
        a_WaitFor(() -> a_DestIds().equals("0 1 3"));
        // Index 1 is the item with Id "1"; idling lets the selection listener run before the
        // amount is typed.
        a_Dest().setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        a_Fill(R.id.txtmablagh, "100000");
        a_Click(R.id.btnsave);
        a_WaitFor(() -> a_Transfers().length() == 1);
        JSONObject t = a_Transfers().getJSONObject(0);
        assertEquals("3 IR120170000000101234567001", t.get("Type") + " " + t.get("ShebaNo"));
    }

    // Loans tab first; the transfer screen leaves out settled loan 202, the loans tab keeps it
    @Test
    public void a_LoansTabKeepsSettledLoans() throws Exception
    {
        a_Open(true);
        // Settled loan 202 is not among the destinations, even though the loans tab was opened
        // first.
        assertEquals("102 103 201", a_DestIds());
        // The second loan in the shared list is the settled one, with Mande 0.0.
        assertEquals(0.0, c_Variables.a_ListVam.get(1).get("Mande"));
        a_Tab(2);
        // The loans grid still shows both loans.
        assertEquals(2, ((GridView) a_Main.findViewById(R.id.grd)).getAdapter().getCount());
    }

    // a_SaveShomare: empty number, empty name, a new number inserted under its type, a known one renamed
    @Test
    public void a_SaveOrRename() throws Exception
    {
        a_Open(false);
        a_Other(R.id.opt3);
        // Each missing field gives its own toast, in order: the number first, then the name.
        assertEquals("لطفا شماره را جهت ذخیره وارد نمایید", a_Toast(R.id.btnsaveshomare));
        a_Fill(R.id.txtShomareBestan, "6037991234567890");
        assertEquals("لطفا نام صاحب حساب را جهت ذخیره وارد نمایید", a_Toast(R.id.btnsaveshomare));
        a_Fill(R.id.txtNameBestan, "رضا");
        // A number not yet stored is inserted, and the same number saved again only updates its
        // name.
        assertEquals("شماره مورد نظر به موارد پر کاربرد اضافه گردید", a_Toast(R.id.btnsaveshomare));
        a_Fill(R.id.txtNameBestan, "رضا کریمی");
        assertEquals("نام صاحب حساب بروز گردید", a_Toast(R.id.btnsaveshomare));
        // After the rename only one row remains, holding the new name.
        assertEquals("[{r=3 6037-9912-3456-7890 رضا کریمی}]", a_Saved());
    }
}
