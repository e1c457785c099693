/*
 * Lets the user check a number typed into the masked field against the server, then opens the
 * payment page for it. a_checkVCode calls b_sp_CheckVCode. On success it stores the returned ids
 * and the checked number in fields, fills the name, amount and type views, and enables or disables
 * the save button. a_Save opens the payment URL only when those fields hold a successful check for
 * the number now in the field. a_SaveShomare and a_ListSavedShomare store and recall number and
 * name pairs in the local table tSaveHesab.
 */
package belmeto.ir.Hampa.Layout;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import com.lanvarel.aradlibrary.Public.c_Alert;
import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_SqlHelper;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Variables.c_PublicVariables;
import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;
import com.lanvarel.aradlibrary.Views.c_Button;
import com.lanvarel.aradlibrary.Views.c_EditText;
import com.lanvarel.aradlibrary.Views.c_EditText_Mask;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.HashMap;
import java.util.List;

public class cVarizOnline_act extends c_AppCompatActivity
{

    c_Button a_btnCheckVCode;
    c_EditText_Mask a_txtShomareBestan;
    c_EditText a_txtNameBestan;
    c_TextView a_lbtMablagh;
    /**
     * "0" means no successful check yet, and a_Save refuses to continue while a_VCodeTaahodatId is
     * "0". Each check sets it back to "0" before asking.
     */
    String a_VCodeTaahodatId="0";
    /**
     * Set together with a_VCodeTaahodatId on a successful check and sent as SarfaslTypeId in the
     * payment URL.
     */
    String a_tSarfaslTypeId="0";
    /**
     * The number that the ids were checked for.
     */
    String a_VCodeShomare="";


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        p_ContentView = R.layout.varizonline;
        p_Title = "واریز آنلاین";
        super.onCreate(savedInstanceState);
        a_btnCheckVCode = (c_Button) findViewById(R.id.btnCheckVCode);
        a_txtShomareBestan = (c_EditText_Mask) findViewById(R.id.txtShomareBestan);
        a_txtShomareBestan.setHint("0000000000");
        a_txtShomareBestan.setMask("111-##-########");
        a_txtNameBestan= (c_EditText) findViewById(R.id.txtNameBestan);
        a_lbtMablagh=(c_TextView) findViewById(R.id.lbtMablagh);
    }

    //بررسی شماره وکد بستان
    public void a_checkVCode(final View v)
    {
        final String a_VCode=  ((c_EditText_Mask) findViewById(R.id.txtShomareBestan)).a_getText();
        a_VCodeTaahodatId="0";
        if (a_VCode.equals("") || a_VCode.equals("111-00-00000000"))
        {
            c_Alert.a_ShowToast(v.getContext(),"لطفا شماره حساب  / تسهیلات را وارد کنید",true);
            return;
        }
        // The second procedure parameter is sent as null.
        String[] p = new String[]{a_VCode,null};
        new c_WebService(v.getContext(), c_WebService.a_typWebservice.Belmeto, true, "b_sp_CheckVCode", p)
        {
            @Override
            public void PostExecute()
            {
                // The literal text "null", an empty string or "[]" counts as not found;
                // a_VCodeTaahodatId stays at the "0" set above, so a_Save keeps refusing.
                if(a_Result.equals("null") || a_Result.equals("")  || a_Result.equals("[]"))
                {
                    c_Alert.a_ShowToast(a_Context, "حساب مورد نظر یافت نشد", true);
                    return;
                }
                List<HashMap<String, Object>> a_ListData = c_ArrayUtil.a_cnvJString2List(a_Result,false,true);

                // Only the first returned row is read.
                HashMap<String, Object> a_HRow =a_ListData.get(0);
                // Success is read as the text "success" in any letter case; any other value, or no
                // "success" key, goes to the message branch.
                if (a_HRow.containsKey("success") && a_HRow.get("success").toString().toLowerCase().equals("success"))
                {
                    a_VCodeTaahodatId =a_HRow.get("tblTaahodatId").toString();
                    a_tSarfaslTypeId =a_HRow.get("tblSarfaslTypeId").toString();
                    // Recording the checked number lets a_Save detect an edit after the check.
                    // Example: check a number, change one digit, and a_Save shows its toast again
                    // until the new number is checked.
                    a_VCodeShomare =a_VCode;
                    ((c_TextView) findViewById(R.id.lbtMablagh)).a_setCash(a_HRow.get("DefaultMablagh"));
                    ((c_EditText) findViewById(R.id.txtNameBestan)).a_setText(a_HRow.get("NameFamily"));
                    ((c_TextView) findViewById(R.id.lblDesNoe)).a_setText(a_HRow.get("DesNoe"));
                    // The amount field txtmablagh can be edited unless FixMablagh equals Boolean
                    // true.
                    findViewById(R.id.txtmablagh).setEnabled(!a_HRow.get("FixMablagh").equals(true));

                    c_Button a_btnsave = (c_Button) findViewById(R.id.btnsave);
                    // Only a Boolean false in Allow turns the save button gray and disabled; any
                    // other value enables it with the normal background.
                    if (a_HRow.get("Allow").equals(false))
                    {
                        a_btnsave.setEnabled(false);
                        a_btnsave.setBackgroundResource(R.drawable.drw_btngray);
                    }
                    else
                    {
                        a_btnsave.setEnabled(true);
                        a_btnsave.setBackgroundResource(R.drawable.drw_btnmenu);
                    }
                }

                else
                {
                    if(a_HRow.containsKey("Msg"))
                        c_Alert.a_ShowToast(a_Context,a_HRow.get("Msg").toString(), true);
                    else
                        c_Alert.a_ShowToast(a_Context,"خطا در بررسی شماره تسهیلات / پس انداز",true);
                }
            }
        };
    }

    //جهت ذخیره شماره حساب
    public void a_SaveShomare(final View v)
    {
        //چک کنم قبلا نگهداشته شده یا خیر اگر هست اسم را بروز کنم
        c_SqlHelper SqlHelper=new c_SqlHelper(v.getContext());
        // single quotes are doubled so user input stays inside the SQL string literal
        String a_Shomare=a_txtShomareBestan.a_getText().replace("'","''");
        String sSQL="select * from tSaveHesab where sShomare='"+a_Shomare+"'";
        // A non-null row means this number is already stored, so only its name is updated and the
        // method returns. This happens before the empty checks below, so an empty name can
        // overwrite a stored one.
        HashMap<String, Object> a_HRow = SqlHelper.a_getHashMap(sSQL);
        if (a_HRow !=null)
        {
            SqlHelper.a_Execute("update tSaveHesab set sName='"+a_txtNameBestan.a_getText().replace("'","''")+"' where sShomare='"+a_Shomare+"'");
            c_Alert.a_ShowToast(v.getContext(),"نام صاحب حساب بروز گردید",true);
            return;
        }
        // An empty number is rejected only after the lookup, which searched for sShomare=''.
        if(a_txtShomareBestan.a_getText().equals(""))
        {
            c_Alert.a_ShowToast(v.getContext(),"لطفا شماره را جهت ذخیره وارد نمایید",true);
            return;
        }
        if(a_txtNameBestan.a_getText().equals(""))
        {
            c_Alert.a_ShowToast(v.getContext(),"لطفا نام صاحب حساب را جهت ذخیره وارد نمایید",true);
        }
        else
        {
            // The insert passes the number and name as bound parameters; sType is always 1 for
            // rows added here.
            SqlHelper.a_Execute("insert into tSaveHesab (sType,sShomare,sName) values(1,?,?)", a_txtShomareBestan.a_getText(), a_txtNameBestan.a_getText());
            c_Alert.a_ShowToast(v.getContext(),"شماره مورد نظر به موارد پر کاربرد اضافه گردید",true);
        }
    }

    //جهت نمایش لیست حساب های نگهداشته شده
    public void a_ListSavedShomare(View V)
    {
        // The dialog is opened with this activity and 0.
        final cListSaveShomare_dlg   a_cListSaveShomare=new cListSaveShomare_dlg(this, 0);
        a_cListSaveShomare.setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Copies the dialog's a_Shomare and a_Name into the fields. A changed number no
                // longer matches a_VCodeShomare, so a new check is needed before a_Save.
                a_txtShomareBestan.a_setText(a_cListSaveShomare.a_Shomare);
                a_txtNameBestan.a_setText(a_cListSaveShomare.a_Name);
            }
        });

        a_cListSaveShomare.setNegativeButton("بدون مقدار", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Clears both fields, which also makes a_Save ask for a new check.
                a_txtShomareBestan.setText("");
                a_txtNameBestan.setText("");
            }
        });
        a_cListSaveShomare.create().show();
    }

    //برو به درگاه پرداخت
    public void a_Save(View v)
    {
        try
        {
            // Both conditions must pass: a successful check happened, and the field still holds
            // the exact number that was checked.
            if(a_VCodeTaahodatId.equals("0") || !a_VCodeShomare.equals(a_txtShomareBestan.a_getText()))
                c_Alert.a_ShowToast(v.getContext(),"لطفا ابتدا دکمه بررسی را بزنید",true);
            else
            {
                // The URL carries the logged-in member id, the checked id, its type id and the
                // session token.
                String url = c_PublicVariables.a_WebPath + "/ux/Moshtarian/HampaPay.aspx?tblAzaIdVariz=" + c_Variables.a_wwwtblAzaId + "&TaahodatId=" + a_VCodeTaahodatId + "&SarfaslTypeId=" + a_tSarfaslTypeId + "&Token=" + c_PublicVariables.a_Token;
                if (!url.contains("http"))
                    url = "http://" + url;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }
        catch (Exception ex)
        {ex.printStackTrace();}
    }
}
