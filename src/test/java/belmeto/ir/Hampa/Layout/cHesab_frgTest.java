/*
 * The helpers drive every test the same way: a_Open logs in through a_OpenMain and keeps cMain_act
 * in a_Main, and a_Tab selects a tab and waits until the shared grid has an adapter. a_Row builds
 * a fresh row view from that adapter, so each check shows what the adapter produces from the
 * current data. a_Shown and a_Started turn button visibility and started intents into short
 * strings that one assert can compare. Several tests change c_Variables lists and maps directly
 * and then rebuild a row, which shows how the display rules read those shared values.
 */
package belmeto.ir.Hampa.Layout;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.GridView;

import belmeto.ir.Hampa.HampaTestBase;
import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Variables.c_PublicVariables;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The accounts tab (cHesab_frg), the loans tab (cVam_frg) and the toolbar's new-request button. */
public class cHesab_frgTest extends HampaTestBase
{
    /**
     * The main activity of the current test; a_Tab and a_Started read it.
     */
    cMain_act a_Main;

    // logs in, opens cMain_act, waits for the member info (home tab), then selects the tab
    private GridView a_Open(String a_User, int a_Tab) throws Exception
    {
        a_Main = a_OpenMain(a_User);
        // Tab 1 is the accounts tab and tab 2 the loans tab; both fill the same grid view.
        return a_Tab(a_Tab);
    }

    private GridView a_Tab(int a_Tab) throws Exception
    {
        ((TabLayout) a_Main.findViewById(R.id.tabs)).getTabAt(a_Tab).select();
        // The grid is taken once and made final so the wait's lambda can read it.
        final GridView a_Grid = a_Main.findViewById(R.id.grd);
        // The tab's rows arrive later, so callers get the grid only once an adapter is set.
        a_WaitFor(() -> a_Grid.getAdapter() != null);
        return a_Grid;
    }

    private static View a_Row(GridView a_Grid, int i)
    {
        // A null convertView makes the adapter inflate and bind a new row each time, so a row
        // reflects the data as it is at this call.
        return a_Grid.getAdapter().getView(i, null, a_Grid);
    }

    // "V" for each shown view, "-" for each hidden one
    private static String a_Shown(View a_Row, int... a_Ids)
    {
        // Each id adds one character in the order given, for example "V-" when the first view is
        // visible and the second is not.
        String s = "";
        for (int a_Id : a_Ids)
            s += a_Row.findViewById(a_Id).getVisibility() == View.VISIBLE ? "V" : "-";
        return s;
    }

    // clicks a row's button: the started screen (or address) and the asked extras
    private String a_Started(View a_Row, int a_Id, String... a_Keys)
    {
        // The click only records the intent on the activity's shadow, and getNextStartedActivity
        // removes it from the queue.
        a_Row.findViewById(a_Id).performClick();
        Intent a_Intent = shadowOf(a_Main).getNextStartedActivity();
        // An intent without a component is an address to open, so its data string stands for it;
        // each key then adds "|value", for example "cGardesh_act|2|101|111-20-00000101".
        String s = a_Intent.getComponent() == null ? a_Intent.getDataString() : a_Intent.getComponent().getClassName();
        for (String k : a_Keys)
            s += "|" + a_Intent.getStringExtra(k);
        return s;
    }

    private String a_Pay(String a_Query)
    {
        // Builds the expected pay address: the query "101&SarfaslTypeId=2" gives
        // ".../HampaPay.aspx?TaahodatId=101&SarfaslTypeId=2&Token=" followed by the current token.
        return c_PublicVariables.a_WebPath + "/ux/Moshtarian/HampaPay.aspx?TaahodatId=" + a_Query + "&Token=" + c_PublicVariables.a_Token;
    }

    // Member A's accounts; transfer, pay and turnover open theirs; the second sub-tab lists the saheb-hesab row
    @Test
    public void a_AccountsTab() throws Exception
    {
        final GridView a_Grid = a_Open("1234567890", 1);
        // Member A has three accounts in the shared list that the grid reads.
        assertEquals(3, c_Variables.a_ListHesab.size());
        View a_Row = a_Row(a_Grid, 0);
        // The Mande of the first account is shown with thousands separators and the currency word.
        assertEquals("111-20-00000101|2,500,000 ریال", a_Text(a_Row, R.id.lbtvcode) + "|" + a_Text(a_Row, R.id.lbtmande));
        assertEquals(cEnteghalVajh_act.class.getName() + "|101", a_Started(a_Row, R.id.btnenteghal, "wwwtblTaahodatId"));
        assertEquals(a_Pay("101&SarfaslTypeId=2"), a_Started(a_Row, R.id.btnPay));
        assertEquals(cGardesh_act.class.getName() + "|2|101|111-20-00000101", a_Started(a_Row, R.id.btngardesh, "tblSarfaslTypeId", "wwwtblTaahodatId", "VCode"));
        // The second sub-tab button reloads the same grid with the saheb-hesab rows, so the wait
        // is on its row count.
        a_Main.findViewById(R.id.btnHesabM).performClick();
        a_WaitFor(() -> a_Grid.getAdapter().getCount() == 1);
        assertEquals("سارا رضایی (فرزند)", a_Text(a_Row(a_Grid, 0), R.id.lbtNameHesab));
    }

    // Member A's loans; pay, turnover and status open theirs; the toolbar's new-request button opens cVamOrder_act
    @Test
    public void a_LoansTab() throws Exception
    {
        GridView a_Grid = a_Open("1234567890", 2);
        assertEquals(2, c_Variables.a_ListVam.size());
        View a_Row = a_Row(a_Grid, 0);
        // Loan amounts use the same formatting as account balances.
        assertEquals("50,000,000 ریال|30,000,000 ریال", a_Text(a_Row, R.id.lbtmablagh) + "|" + a_Text(a_Row, R.id.lbtmande));
        assertEquals(a_Pay("201&SarfaslTypeId=1"), a_Started(a_Row, R.id.btnPay));
        // The loan turnover screen gets the member id "1" and the loan id "201".
        assertEquals(cGardesh_act.class.getName() + "|1|1|201", a_Started(a_Row, R.id.btngardesh, "tblSarfaslTypeId", "wwwtblAzaId", "wwwtblTaahodatId"));
        a_Row.findViewById(R.id.btnvamstat).performClick();
        Intent a_Stat = shadowOf(a_Main).getNextStartedActivity();
        assertEquals(cVamStat_act.class.getName(), a_Stat.getComponent().getClassName());
        // The status screen gets the row as a JSON array string under "a_Data"; its first element
        // is loan 201.
        assertEquals(201, new JSONArray(a_Stat.getStringExtra("a_Data")).getJSONObject(0).getInt("Id"));
        View a_New = a_Main.findViewById(R.id.btnnew);
        assertEquals(View.VISIBLE, a_New.getVisibility());
        a_New.performClick();
        // A one-element array lets the lambda store the intent it found.
        final Intent[] a_Next = new Intent[1];
        // The new-request button starts cVamOrder_act only after work that is waited for here, not
        // straight after the click.
        a_WaitFor(() -> (a_Next[0] = shadowOf(a_Main).getNextStartedActivity()) != null);
        assertEquals(cVamOrder_act.class.getName() + "|1", a_Next[0].getComponent().getClassName() + "|" + a_Next[0].getStringExtra("wwwtblAzaId"));
        // By then the list of loan orders has also been filled.
        assertEquals(2, c_Variables.a_ListVamsOrder.size());
    }

    // transfer: type 1, GhabelBardasht > 0, mnuEnteghalHesab, open; pay: ShowComboVarizVajh, open; a loan's pay: also Mande not 0.0
    @Test
    public void a_TransferAndPayRules() throws Exception
    {
        final GridView a_Grid = a_Open("1234567890", 1);
        assertEquals("VV", a_Shown(a_Row(a_Grid, 0), R.id.btnenteghal, R.id.btnPay));
        // The third account still hides its transfer button when open, so it fails another of the
        // transfer rules.
        c_Variables.a_ListHesab.get(2).put("HesabIsClose", false);
        assertEquals("-V", a_Shown(a_Row(a_Grid, 2), R.id.btnenteghal, R.id.btnPay));
        // Closing an account hides both buttons.
        c_Variables.a_ListHesab.get(0).put("HesabIsClose", true);
        assertEquals("--", a_Shown(a_Row(a_Grid, 0), R.id.btnenteghal, R.id.btnPay));
        c_Variables.a_ListHesab.get(0).put("HesabIsClose", false);
        // The member flag hides only the transfer button, and the pay flag below only the pay
        // button.
        c_Variables.a_OzvInfo.put("mnuEnteghalHesab", false);
        assertEquals("-V", a_Shown(a_Row(a_Grid, 0), R.id.btnenteghal, R.id.btnPay));
        c_Variables.a_OzvInfo.put("mnuEnteghalHesab", true);
        c_Variables.a_OzvInfo.put("ShowComboVarizVajh", false);
        assertEquals("V-", a_Shown(a_Row(a_Grid, 0), R.id.btnenteghal, R.id.btnPay));
        c_Variables.a_OzvInfo.put("ShowComboVarizVajh", true);
        a_Main.findViewById(R.id.btnHesabM).performClick();
        a_WaitFor(() -> a_Grid.getAdapter().getCount() == 1);
        // On the saheb-hesab sub-tab the row offers pay but not transfer.
        assertEquals("-V", a_Shown(a_Row(a_Grid, 0), R.id.btnenteghal, R.id.btnPay));
        GridView a_Vam = a_Tab(2);
        // The second loan's Mande is 0.0, so it has no pay button while the first loan has one.
        assertEquals("V-", a_Shown(a_Row(a_Vam, 0), R.id.btnPay) + a_Shown(a_Row(a_Vam, 1), R.id.btnPay));
        c_Variables.a_OzvInfo.put("ShowComboVarizVajh", false);
        // The pay flag hides a loan's pay button too.
        assertEquals("-", a_Shown(a_Row(a_Vam, 0), R.id.btnPay));
    }

    // drawing a row of either grid asks no redraw, and a row that can't be bound still gives a view
    @Test
    public void a_RowsDrawOnce() throws Exception
    {
        // A one-element array gives the anonymous observer a counter it can change.
        final int[] a_Changes = {0};
        DataSetObserver a_Observer = new DataSetObserver()
        {
            @Override
            public void onChanged()
            {
                a_Changes[0]++;
            }
        };
        GridView a_Grid = a_Open("1234567890", 1);
        a_Grid.getAdapter().registerDataSetObserver(a_Observer);
        a_Row(a_Grid, 0);
        // Building a row must not notify observers, or the grid would be asked to redraw each time
        // a row is drawn.
        assertEquals(0, a_Changes[0]);
        // Without the "show" key the row can't be bound, yet getView still returns a view.
        c_Variables.a_ListHesab.get(0).remove("show");
        assertNotNull(a_Row(a_Grid, 0));
        a_Grid = a_Tab(2);
        a_Grid.getAdapter().registerDataSetObserver(a_Observer);
        a_Row(a_Grid, 0);
        assertEquals(0, a_Changes[0]);
        c_Variables.a_ListVam.get(0).remove("show");
        assertNotNull(a_Row(a_Grid, 0));
    }

    // the expand state lives in the cached row: it outlasts a sub-tab switch and leaving the loans tab
    @Test
    public void a_ExpandStateKeptInRow() throws Exception
    {
        final GridView a_Grid = a_Open("1234567890", 1);
        // Rows start collapsed.
        assertEquals("-", a_Shown(a_Row(a_Grid, 0), R.id.pnldetail));
        a_Row(a_Grid, 0).findViewById(R.id.pnldesnoe).performClick();
        a_Main.findViewById(R.id.btnHesabM).performClick();
        a_WaitFor(() -> a_Grid.getAdapter().getCount() == 1);
        a_Main.findViewById(R.id.btnHesab).performClick();
        // The row is rebuilt from a null convertView after switching sub-tabs and back, so its
        // open state must come from the row's data.
        View a_Row = a_Row(a_Grid, 0);
        // Once open, the row shows its detail panel with the date.
        assertEquals("V|1398/01/15", a_Shown(a_Row, R.id.pnldetail) + "|" + a_Text(a_Row, R.id.lbttarix));
        a_Row.findViewById(R.id.pnldesnoe).performClick();
        assertEquals("-", a_Shown(a_Row(a_Grid, 0), R.id.pnldetail));
        // A loan row is opened, then the accounts tab is shown and the loans tab again; the
        // rebuilt row is still open.
        a_Row(a_Tab(2), 1).findViewById(R.id.pnldesnoe).performClick();
        a_Tab(1);
        a_Row = a_Row(a_Tab(2), 1);
        assertEquals("V|1396/09/01", a_Shown(a_Row, R.id.pnldetail) + "|" + a_Text(a_Row, R.id.lbttarixshoroaghsat));
    }

    // member B: no saheb-hesab rows (toast, highlight back, first sub-tab's rows keep their type) and no loan request
    @Test
    public void a_EmptyRepliesOfMemberB() throws Exception
    {
        final GridView a_Grid = a_Open("2222222222", 1);
        // The transfer flag is set on so the check below depends only on the row, not on member
        // B's own setting.
        c_Variables.a_OzvInfo.put("mnuEnteghalHesab", true);
        a_Main.findViewById(R.id.btnHesabM).performClick();
        // The saheb-hesab reply is empty, so a toast is shown and the list stays empty.
        a_WaitFor(() -> "حساب مورد نظر یافت نشد".equals(ShadowToast.getTextOfLatestToast()));
        // The highlight goes back to the first sub-tab button: it has a background and the second
        // has none.
        assertNotNull(a_Main.findViewById(R.id.btnHesab).getBackground());
        assertNull(a_Main.findViewById(R.id.btnHesabM).getBackground());
        assertTrue(c_Variables.a_ListHesabM.isEmpty());
        // The first sub-tab's rows keep their transfer button after the empty reply.
        assertEquals("V", a_Shown(a_Row(a_Grid, 0), R.id.btnenteghal));
        a_Tab(2);
        View a_New = a_Main.findViewById(R.id.btnnew);
        // Member B can't request loans, so the button is hidden, and a click still made on it only
        // toasts and starts nothing.
        assertEquals(View.GONE, a_New.getVisibility());
        a_New.performClick();
        a_WaitFor(() -> "شما مجاز به درخواست تسهیلات نمی باشید".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a_Main).getNextStartedActivity());
    }
}
