/*
 * Each test opens cZemanat_act or cVarizOnline_act with a_Open: it logs in, clicks the given home
 * button, checks that the started intent targets the expected class and builds that activity.
 * a_Check types a number into the deposit screen, clears the name and clicks check, then waits
 * either for a given toast or for the name to be filled again. Pay, on btnsave, depends on the
 * last check: it is refused before a good check, after the number changes and after a failed
 * check, and a good check decides whether pay is enabled and the amount locked. Saved numbers go
 * to the tSaveHesab table and are picked from a list dialog.
 */
package belmeto.ir.Hampa.Layout;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import belmeto.ir.Hampa.HampaTestBase;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_SqlHelper;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_EditText;
import com.lanvarel.aradlibrary.Views.c_Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Guarantees (cZemanat_act) and online deposit (cVarizOnline_act), each opened from cMain_act's button
public class cVarizOnline_actTest extends HampaTestBase
{
    /**
     * The assert fails early if the button starts some other screen.
     */
    private <T extends Activity> T a_Open(int a_Button, Class<T> a_Class) throws Exception
    {
        cMain_act a_Main = a_OpenMain("1234567890");
        a_Main.findViewById(a_Button).performClick();
        Intent a_Intent = shadowOf(a_Main).getNextStartedActivity();
        // Compared by class name, so the right screen is built from the intent in the next step.
        assertEquals(a_Class.getName(), a_Intent.getComponent().getClassName());
        return Robolectric.buildActivity(a_Class, a_Intent).setup().get();
    }

    private static void a_WaitToast(String a_Msg) throws Exception
    {
        // A toast with the same text shown earlier already meets this wait, so it only shows a new
        // toast when the one before had other text.
        a_WaitFor(() -> a_Msg.equals(ShadowToast.getTextOfLatestToast()));
    }

    // checks the typed number and waits for the reply's toast (or the filled name when a_Toast is null)
    private static void a_Check(cVarizOnline_act a_Act, String a_VCode, String a_Toast) throws Exception
    {
        ((c_EditText) a_Act.findViewById(R.id.txtShomareBestan)).a_setText(a_VCode);
        ((c_EditText) a_Act.findViewById(R.id.txtNameBestan)).a_setText("");
        // The name was emptied first, so when a_Toast is null the wait passes only once this
        // check's reply has filled it.
        a_Act.findViewById(R.id.btnCheckVCode).performClick();
        if (a_Toast != null)
            a_WaitToast(a_Toast);
        else
            a_WaitFor(() -> ((c_EditText) a_Act.findViewById(R.id.txtNameBestan)).a_getText().length() > 0);
    }

    // The states spinner, then the chosen state's rows with their six fields
    @Test
    public void a_GuaranteesListChosenState() throws Exception
    {
        cZemanat_act a_Act = a_Open(R.id.btnzemanat, cZemanat_act.class);
        c_Spinner a_Spi = (c_Spinner) a_Act.findViewById(R.id.spiNoe);
        // The states spinner is filled later, so its adapter is awaited.
        a_WaitFor(() -> a_Spi.getAdapter() != null);
        // Four entries, the first being the placeholder choice.
        assertEquals(4, a_Spi.getAdapter().getCount());
        assertEquals("انتخاب کنید", ((HashMap) a_Spi.getAdapter().getItem(0)).get("Name"));
        // Index 1 is the first real state; the fetch button then loads its rows.
        a_Spi.setSelection(1);
        a_Act.findViewById(R.id.btngetdata).performClick();
        GridView a_Grd = (GridView) a_Act.findViewById(R.id.grd);
        a_WaitFor(() -> a_Grd.getAdapter() != null);
        assertEquals(2, a_Grd.getAdapter().getCount());
        // A row built fresh from the adapter shows name, date, amount, Mande, account number and
        // overdue count.
        View a_Row = a_Grd.getAdapter().getView(0, null, a_Grd);
        assertEquals("محمد کریمی", a_Text(a_Row, R.id.lbtnamefamily));
        assertEquals("1399/05/10", a_Text(a_Row, R.id.lbtdate));
        assertEquals("30,000,000 ریال", a_Text(a_Row, R.id.lbtmablagh));
        assertEquals("12,000,000 ریال", a_Text(a_Row, R.id.lbtmande));
        assertEquals("111-10-00000501", a_Text(a_Row, R.id.lbtVCode));
        assertEquals("0", a_Text(a_Row, R.id.lbtCountMoavaghe));
    }

    // The empty choice toasts and asks nothing; an empty reply clears the rows shown
    @Test
    public void a_GuaranteesEmptyChoiceAndEmptyReply() throws Exception
    {
        cZemanat_act a_Act = a_Open(R.id.btnzemanat, cZemanat_act.class);
        c_Spinner a_Spi = (c_Spinner) a_Act.findViewById(R.id.spiNoe);
        GridView a_Grd = (GridView) a_Act.findViewById(R.id.grd);
        a_WaitFor(() -> a_Spi.getAdapter() != null);
        // With the placeholder still selected the fetch only toasts, at once, and asks the backend
        // nothing.
        a_Act.findViewById(R.id.btngetdata).performClick();
        assertEquals("لطفا وضعیت را وارد نمایید", ShadowToast.getTextOfLatestToast());
        a_Spi.setSelection(2);
        a_Act.findViewById(R.id.btngetdata).performClick();
        a_WaitFor(() -> a_Grd.getAdapter() != null);
        assertEquals(1, a_Grd.getAdapter().getCount());
        // State 3's reply is empty, and the grid's adapter goes back to null, clearing the row
        // shown before.
        a_Spi.setSelection(3);
        a_Act.findViewById(R.id.btngetdata).performClick();
        a_WaitFor(() -> a_Grd.getAdapter() == null);
    }

    // A good check fills the screen, and pay opens HampaPay with the member, the checked ids and the token
    @Test
    public void a_DepositCheckThenPay() throws Exception
    {
        cVarizOnline_act a_Act = a_Open(R.id.btnvarizonline, cVarizOnline_act.class);
        a_Check(a_Act, "2000000101", null);
        assertEquals("علی رضایی", ((c_EditText) a_Act.findViewById(R.id.txtNameBestan)).a_getText());
        // The activity's content root is searched, since a_Text takes a view.
        assertEquals("500,000 ریال", a_Text(a_Act.findViewById(android.R.id.content), R.id.lbtMablagh));
        assertEquals("حساب قرض الحسنه پس انداز", a_Text(a_Act.findViewById(android.R.id.content), R.id.lblDesNoe));
        // The check reply allows paying, so the button is enabled.
        assertTrue(a_Act.findViewById(R.id.btnsave).isEnabled());
        a_Act.findViewById(R.id.btnsave).performClick();
        Intent a_Pay = shadowOf(a_Act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, a_Pay.getAction());
        // The pay address carries the member id, the checked account id and type, and the token.
        assertEquals(c_PublicVariables.a_WebPath + "/ux/Moshtarian/HampaPay.aspx?tblAzaIdVariz=1&TaahodatId=101&SarfaslTypeId=2&Token="
                + c_PublicVariables.a_Token, a_Pay.getDataString());
    }

    // Pay is refused before a good check, for a number changed since, and after failed ones; empty, unknown and
    // closed numbers toast
    @Test
    public void a_DepositRefusals() throws Exception
    {
        cVarizOnline_act a_Act = a_Open(R.id.btnvarizonline, cVarizOnline_act.class);
        a_Act.findViewById(R.id.btnsave).performClick();
        assertEquals("لطفا ابتدا دکمه بررسی را بزنید", ShadowToast.getTextOfLatestToast());
        // Check with an empty number only toasts.
        a_Act.findViewById(R.id.btnCheckVCode).performClick();
        assertEquals("لطفا شماره حساب  / تسهیلات را وارد کنید", ShadowToast.getTextOfLatestToast());
        a_Check(a_Act, "2000000101", null);
        ((c_EditText) a_Act.findViewById(R.id.txtShomareBestan)).a_setText("111-20-00000102");
        a_Act.findViewById(R.id.btnsave).performClick();
        assertEquals("لطفا ابتدا دکمه بررسی را بزنید", ShadowToast.getTextOfLatestToast());
        // Unknown and closed numbers each give their own toast.
        a_Check(a_Act, "111-99-00000999", "حساب مورد نظر یافت نشد");
        a_Check(a_Act, "111-22-00000103", "حساب مورد نظر بسته شده است");
        // After a failed check pay is still refused, and no screen was started.
        a_Act.findViewById(R.id.btnsave).performClick();
        assertEquals("لطفا ابتدا دکمه بررسی را بزنید", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a_Act).getNextStartedActivity());
    }

    // Allow false greys the pay button; a later allowed check enables it, FixMablagh locks the amount
    @Test
    public void a_DepositAllowAndFixMablagh() throws Exception
    {
        cVarizOnline_act a_Act = a_Open(R.id.btnvarizonline, cVarizOnline_act.class);
        View a_Save = a_Act.findViewById(R.id.btnsave);
        // This number's reply does not allow paying: the button is disabled and greyed, and the
        // amount stays editable.
        a_Check(a_Act, "111-21-00000102", null);
        assertFalse(a_Save.isEnabled());
        // The grey background is compared by constant state, since drawable objects differ from
        // one call to the next.
        assertEquals(a_Act.getDrawable(R.drawable.drw_btngray).getConstantState(), a_Save.getBackground().getConstantState());
        assertTrue(a_Act.findViewById(R.id.txtmablagh).isEnabled());
        // A later allowed check enables pay, and its fixed amount disables the field.
        a_Check(a_Act, "111-10-00000201", null);
        assertTrue(a_Save.isEnabled());
        assertFalse(a_Act.findViewById(R.id.txtmablagh).isEnabled());
    }

    // A saved number is listed afterwards (all types), and a pick fills both fields
    @Test
    public void a_SavedNumberListedAndPicked() throws Exception
    {
        cVarizOnline_act a_Act = a_Open(R.id.btnvarizonline, cVarizOnline_act.class);
        c_EditText a_No = (c_EditText) a_Act.findViewById(R.id.txtShomareBestan), a_Name = (c_EditText) a_Act.findViewById(R.id.txtNameBestan);
        a_No.a_setText("111-20-00000101");
        a_Name.a_setText("علی");
        // Saving needs both the number and the name filled.
        a_Act.findViewById(R.id.btnsaveshomare).performClick();
        assertEquals("شماره مورد نظر به موارد پر کاربرد اضافه گردید", ShadowToast.getTextOfLatestToast());
        // The stored row's sType is 1 for this number.
        assertEquals(1, new c_SqlHelper(a_Act).a_getHashMap("select sType from tSaveHesab").get("sType"));
        a_No.a_setText("");
        a_Name.a_setText("");
        // The fields are emptied first so the pick below is shown to fill them.
        a_Act.findViewById(R.id.btnlistshomare).performClick();
        AlertDialog a_Dlg = (AlertDialog) ShadowDialog.getLatestDialog();
        GridView a_Grd = (GridView) a_Dlg.findViewById(R.id.grd);
        assertEquals(1, a_Grd.getAdapter().getCount());
        View a_Row = a_Grd.getAdapter().getView(0, null, a_Grd);
        assertEquals("111-20-00000101", a_Text(a_Row, R.id.txtShomare));
        // The row is selected before the positive button fills both fields from it, and idling
        // lets the fill run.
        a_Row.findViewById(R.id.pnlShomare).performClick();
        a_Dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("111-20-00000101", a_No.a_getText());
        assertEquals("علی", a_Name.a_getText());
    }
}
