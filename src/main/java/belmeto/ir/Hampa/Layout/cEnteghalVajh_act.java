/*
 * Runs a money-transfer screen. The user picks a source entry from a_ListHesab, chooses one of
 * five destination types with the radio group, and then either picks the destination from a
 * spinner or, with the switch on, types a number into a masked field. The radio and switch
 * listeners both go through a_SetVisibleView, which stores the type in a_rgpNoeId, shows the
 * matching views and reloads the destination spinner through a_getSpiBestanItem; for type 1 that
 * hands off to a_fillSpitblTaahodatIdBestanItems. Destination lists are cached in the shared
 * c_Variables lists after the first web-service fetch. A typed type-1 destination needs a
 * successful a_checkVCode for the exact number before a_Save sends the request, and typed numbers
 * can be stored in and picked from a local tSaveHesab table.
 */
package belmeto.ir.Hampa.Layout;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import belmeto.ir.Hampa.Private.c_Variables;
import belmeto.ir.Hampa.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanvarel.aradlibrary.Public.c_Alert;
import com.lanvarel.aradlibrary.Public.c_ArrayUtil;
import com.lanvarel.aradlibrary.Public.c_SqlHelper;
import com.lanvarel.aradlibrary.Public.c_WebService;
import com.lanvarel.aradlibrary.Views.c_AppCompatActivity;
import com.lanvarel.aradlibrary.Views.c_Button;
import com.lanvarel.aradlibrary.Views.c_EditText;
import com.lanvarel.aradlibrary.Views.c_EditText_Mask;
import com.lanvarel.aradlibrary.Views.c_Spinner;
import com.lanvarel.aradlibrary.Views.c_Switch;
import com.lanvarel.aradlibrary.Views.c_TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class cEnteghalVajh_act extends c_AppCompatActivity {

    //region f_Variables

    c_EditText_Mask a_txtShomareBestan;
    TextInputLayout a_lblNameBestan;
    c_Switch a_schOther;
    c_Spinner a_spitbltaahodatidbestan,a_spitblTaahodatIdBedeh;
    LinearLayout a_pnlOther,a_pnlShomareBestan;
    c_EditText a_txtNameBestan,a_txtmablagh;
    RadioGroup a_rgpNoe;

    /**
     * Set from the "wwwtblTaahodatId" intent extra when present, and used only to preselect the
     * source spinner.
     */
    String a_wwwtblTaahodatId;
    /**
     * Current destination type, 1 to 5, written by a_SetVisibleView and read by the switch
     * listener, a_SaveShomare (as sType), a_ListSavedShomare and a_Save. It starts at 1 to match
     * the opt1 check done in onCreate.
     */
    int a_rgpNoeId = 1;
    c_Button a_btnCheckVCode;
    /**
     * Holds "0" until a_checkVCode receives a "success" reply, then holds the tblTaahodatId from
     * that reply.
     */
    String a_VCodeTaahodatId="0";
    /**
     * The number that a_VCodeTaahodatId was confirmed for.
     */
    String a_VCodeShomare="";
    //endregion

    //region f_onCreate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and title are assigned before super.onCreate, and every findViewById call
        // below comes after that call.
        p_ContentView = R.layout.enteghalvajh;
        p_Title = "انتقال وجه";
        super.onCreate(savedInstanceState);


        a_lblNameBestan = (TextInputLayout) findViewById(R.id.lblNameBestan);

        a_txtShomareBestan = (c_EditText_Mask) findViewById(R.id.txtShomareBestan);
        a_spitbltaahodatidbestan = (c_Spinner) findViewById(R.id.spitbltaahodatidbestan);
        a_schOther = (c_Switch) findViewById(R.id.schOther);

        a_pnlOther = (LinearLayout) findViewById(R.id.pnlOther);
        a_pnlShomareBestan = (LinearLayout) findViewById(R.id.pnlShomareBestan);
        a_txtNameBestan = (c_EditText) findViewById(R.id.txtNameBestan);
        a_rgpNoe = (RadioGroup) findViewById(R.id.rgpNoe);
        a_btnCheckVCode = (c_Button) findViewById(R.id.btnCheckVCode);
        a_txtmablagh = (c_EditText) findViewById(R.id.txtmablagh);

        a_spitblTaahodatIdBedeh = (c_Spinner) findViewById(R.id.spitbltaahodatidbedeh);
        // The source spinner lists the shared a_ListHesab entries, keyed by "Id" and shown by
        // "VcodeDesNo".
        a_spitblTaahodatIdBedeh.a_fillItems(this, c_Variables.a_ListHesab, "Id", "VcodeDesNo", true);



        if (getIntent().hasExtra("wwwtblTaahodatId")) {
            a_wwwtblTaahodatId = getIntent().getStringExtra("wwwtblTaahodatId");
            // This comes after a_fillItems above, so the items are loaded when the value from the
            // extra is set.
            a_spitblTaahodatIdBedeh.a_SetValue(a_wwwtblTaahodatId);
        }

        // A c_Spinner instance serves as the listener. Every source selection, whatever
        // destination type is active, rebuilds the type-1 destination list without the chosen
        // source entry.
        a_spitblTaahodatIdBedeh.setOnItemSelectedListener(new c_Spinner(this) {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                super.onItemSelected(parent, view, position, id);
                a_fillSpitblTaahodatIdBestanItems((HashMap<String, Object>) a_spitblTaahodatIdBedeh.getSelectedItem());
            }
        });



        // a_rgpNoeId is still 1 here, so this fills the destination spinner from the current
        // source selection.
        a_getSpiBestanItem(a_rgpNoeId);
        a_txtmablagh.requestFocus();
        a_rgpNoe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                a_SetVisibleView(rb.getId());

            }
        });
        // When the checked button changes, checking opt1 fires the listener above, which runs
        // a_SetVisibleView to set the panel visibility for type 1.
        a_rgpNoe.check(R.id.opt1);

        a_schOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                RadioButton rdo;
                // The switch has no radio id of its own, so the stored type is mapped back to its
                // radio button in order to reuse a_SetVisibleView. An out-of-range value falls
                // back to opt1, which also resets a_rgpNoeId to 1.
                switch (a_rgpNoeId) {
                    case 1: {
                        rdo = (RadioButton) findViewById(R.id.opt1);
                        break;
                    }
                    case 2: {
                        rdo = (RadioButton) findViewById(R.id.opt2);
                        break;
                    }
                    case 3: {
                        rdo = (RadioButton) findViewById(R.id.opt3);
                        break;
                    }
                    case 4: {
                        rdo = (RadioButton) findViewById(R.id.opt4);
                        break;
                    }
                    case 5: {
                        rdo = (RadioButton) findViewById(R.id.opt5);
                        break;
                    }
                    default:
                        rdo = (RadioButton) findViewById(R.id.opt1);
                }
                a_SetVisibleView(rdo.getId());
            }
        });



    }

    //endregion

    //region f_getSpiBestanList

    public void a_getSpiBestanItem(int a_NoeId){

        // Type 1 is always rebuilt from the source selection. Types 2 to 4 reuse a cached list
        // when it has entries. Type 5 has no cache check, and an empty cache for types 2 to 4 also
        // falls through, so both fetch the member's accounts from b_Sp_SelAzaHesab. For example,
        // type 3 with an empty a_CardNo fetches, keeps the rows whose CardNo is not empty, stores
        // them in a_CardNo and fills the spinner; the next type-3 choice then skips the request.
        if (a_NoeId == 1 ) {
            a_fillSpitblTaahodatIdBestanItems((HashMap<String, Object>) a_spitblTaahodatIdBedeh.getSelectedItem());
        } else if (a_NoeId==2 && c_Variables.a_HesabNo.size()>0) {
            a_spitbltaahodatidbestan.a_fillItems(this, c_Variables.a_HesabNo, "Id", "HesabNo", false);
        } else  if (a_NoeId==3 && (c_Variables.a_CardNo.size()>0)) {
            a_spitbltaahodatidbestan.a_fillItems(this, c_Variables.a_CardNo, "Id", "CardNo", false);
        } else  if (a_NoeId==4 && (c_Variables.a_ShebaNo.size()>0) ) {
            a_spitbltaahodatidbestan.a_fillItems(this, c_Variables.a_ShebaNo, "Id", "ShebaNo", false);
        }else {
            new c_WebService(this, c_WebService.a_typWebservice.Belmeto, true, "b_Sp_SelAzaHesab", new String[]{c_Variables.a_wwwtblAzaId}) {
                @Override
                public void PostExecute() {
                    // A reply of "null", an empty string or "[]" leaves the destination spinner as
                    // it was.
                    if (!a_Result.equals("null") && !a_Result.equals("") && !a_Result.equals("[]")) {
                        List<HashMap<String, Object>> _tmpList = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);
                        List<HashMap<String, Object>> _Result = new ArrayList<HashMap<String, Object>>();
                        // a_NoeId is the value captured when the request was made, so the filter
                        // matches the type asked for even if the user has changed type since.
                        if (a_NoeId == 2) {
                            for (HashMap<String, Object> item : _tmpList) {
                                if (!item.get("HesabNo").toString().equals("")) {
                                    _Result.add(item);
                                }
                            }
                            c_Variables.a_HesabNo = _Result;

                            a_spitbltaahodatidbestan.a_fillItems(a_Context, c_Variables.a_HesabNo, "Id", "HesabNo", true);
                        } else if (a_NoeId == 3) {
                            for (HashMap<String, Object> item : _tmpList) {
                                if (!item.get("CardNo").toString().equals("")) {
                                    _Result.add(item);
                                }
                            }
                            c_Variables.a_CardNo = _Result;

                            a_spitbltaahodatidbestan.a_fillItems(a_Context, c_Variables.a_CardNo, "Id", "CardNo", true);
                        } else if (a_NoeId == 4 || a_NoeId == 5) {
                            for (HashMap<String, Object> item : _tmpList) {
                                // Rows whose ShebaNo is empty, or is "IR" followed only by
                                // underscores, are dropped.
                                if (!item.get("ShebaNo").toString().equals("") && !item.get("ShebaNo").toString().equals("IR________________________")) {
                                    _Result.add(item);
                                }
                            }
                            c_Variables.a_ShebaNo = _Result;

                            a_spitbltaahodatidbestan.a_fillItems(a_Context, c_Variables.a_ShebaNo, "Id", "ShebaNo", true);
                        }
                    }
                }
            };
        }
    }

    //endregion

    //region f_SetVisibleView

    public void a_SetVisibleView(int k) {
        // k is a radio button id. An id outside opt1 to opt5 matches no case and leaves a_rgpNoeId
        // and the views unchanged, but the reload check at the end still runs.
        switch (k) {
            case R.id.opt1:
                a_rgpNoeId = 1;
                // Only type 1 shows the check button when the switch is on, because only a_Save's
                // typed type-1 path uses a_checkVCode's result.
                a_pnlOther.setVisibility(View.VISIBLE);
                if (a_schOther.a_getValue()) {
                    a_txtShomareBestan.setHint("0000000000");
                    a_txtShomareBestan.setMask("111-##-########");
                    a_spitbltaahodatidbestan.setVisibility(View.GONE);
                    a_lblNameBestan.setVisibility(View.VISIBLE);
                    a_pnlShomareBestan.setVisibility(View.VISIBLE);
                    a_btnCheckVCode.setVisibility(View.VISIBLE);


                } else {
                    a_spitbltaahodatidbestan.setVisibility(View.VISIBLE);
                    a_lblNameBestan.setVisibility(View.GONE);
                    a_pnlShomareBestan.setVisibility(View.GONE);
                    a_btnCheckVCode.setVisibility(View.GONE);

                }
                break;

            case R.id.opt2:
                a_rgpNoeId = 2;
                // Type 2 hides pnlOther and always uses the spinner. a_Save reads HesabNo from the
                // spinner for type 2 whatever the switch says.
                a_pnlOther.setVisibility(View.GONE);
                a_spitbltaahodatidbestan.setVisibility(View.VISIBLE);
                a_pnlShomareBestan.setVisibility(View.GONE);
                a_lblNameBestan.setVisibility(View.GONE);
                a_btnCheckVCode.setVisibility(View.GONE);

                break;

            case R.id.opt3:
                a_rgpNoeId = 3;
                a_pnlOther.setVisibility(View.VISIBLE);
                a_btnCheckVCode.setVisibility(View.GONE);
                if (a_schOther.a_getValue()) {
                    a_spitbltaahodatidbestan.setVisibility(View.GONE);
                    a_lblNameBestan.setVisibility(View.VISIBLE);
                    a_pnlShomareBestan.setVisibility(View.VISIBLE);
                    a_txtShomareBestan.setHint("0000000000000000");
                    // A 16-digit card hint paired with four groups of four.
                    a_txtShomareBestan.setMask("####-####-####-####");
                } else {
                    a_spitbltaahodatidbestan.setVisibility(View.VISIBLE);
                    a_lblNameBestan.setVisibility(View.GONE);
                    a_pnlShomareBestan.setVisibility(View.GONE);
                }
                break;

            case R.id.opt4:
            case R.id.opt5:
                // opt4 and opt5 share the Sheba mask and the Sheba list; opt5 stores 5, so a_Save
                // sends its own rgpType ("3").
                a_rgpNoeId = k == R.id.opt5 ? 5 : 4;
                a_btnCheckVCode.setVisibility(View.GONE);
                a_pnlOther.setVisibility(View.VISIBLE);

                if (a_schOther.a_getValue()) {
                    a_spitbltaahodatidbestan.setVisibility(View.GONE);
                    a_lblNameBestan.setVisibility(View.VISIBLE);
                    a_pnlShomareBestan.setVisibility(View.VISIBLE);
                    a_txtShomareBestan.setHint("000000000000000000000000");
                    // "IR" followed by six groups of four digits, the 24 digits of a Sheba, which
                    // matches the hint.
                    a_txtShomareBestan.setMask("IR-####-####-####-####-####-####");
                } else {
                    a_spitbltaahodatidbestan.setVisibility(View.VISIBLE);
                    a_lblNameBestan.setVisibility(View.GONE);
                    a_pnlShomareBestan.setVisibility(View.GONE);
                }
                break;
        }
        // The destination spinner is reloaded only when it is in use: with the switch off, or for
        // type 2, whose spinner shows regardless of the switch. With the switch on for types 1, 3,
        // 4 or 5, the typed field is used and the list is left alone.
        if (!a_schOther.a_getValue() || a_rgpNoeId == 2) {
            a_getSpiBestanItem(a_rgpNoeId);
        }
    }

    //endregion

    //region f_checkVCode

    public void a_checkVCode(View view) {
        // Checks the typed number against the selected source by sending the typed number and the
        // source id to b_sp_CheckVCode. On a "success" reply it records the returned tblTaahodatId
        // and the number it was confirmed for, which a_Save later compares with the field.
        final c_Spinner spitbltaahodatidbedeh = (c_Spinner) findViewById(R.id.spitbltaahodatidbedeh);
        final String _Id = spitbltaahodatidbedeh.a_getSelectedId();
        final c_EditText_Mask txtShomareBestan = (c_EditText_Mask) findViewById(R.id.txtShomareBestan);
        final String _ShomareBestan = txtShomareBestan.a_getText();
        // Cleared before the request, so a failed or unanswered check leaves no earlier id that
        // a_Save could use.
        a_VCodeTaahodatId = "0";
        new c_WebService(view.getContext(), c_WebService.a_typWebservice.Belmeto, true, "b_sp_CheckVCode", new String[]{_ShomareBestan, _Id}) {
            @Override
            public void PostExecute() {
                if (!a_Result.equals("null") && !a_Result.equals("") && !a_Result.equals("[]")) {
                    List<HashMap<String, Object>> lst = c_ArrayUtil.a_cnvJString2List(a_Result, false, true);
                    HashMap<String, Object> _hash = lst.get(0);
                    // The success value is compared case-insensitively, so "Success" or "SUCCESS"
                    // also count.
                    if (_hash.containsKey("success") && _hash.get("success").toString().toLowerCase().equals("success")) {
                        a_VCodeTaahodatId = _hash.get("tblTaahodatId").toString();
                        a_VCodeShomare = _ShomareBestan;
                        c_EditText _txtMablagh = (c_EditText) findViewById(R.id.txtmablagh);
                        // The reply also fills the amount, the holder name and the type label
                        // shown to the user.
                        _txtMablagh.a_setText(_hash.get("DefaultMablagh"));

                        c_EditText _txtNameBestan = (c_EditText) findViewById(R.id.txtNameBestan);
                        _txtNameBestan.a_setText(_hash.get("NameFamily"));

                        c_TextView _lblDesNoe = (c_TextView) findViewById(R.id.lblDesNoe);
                        _lblDesNoe.a_setText(_hash.get("DesNoe"));

                        c_EditText tmpEdt = (c_EditText) findViewById(R.id.txtmablagh);
                        // The amount stays editable unless FixMablagh equals Boolean true, so a
                        // fixed amount from the reply cannot be changed before saving.
                        tmpEdt.setEnabled(!_hash.get("FixMablagh").equals(true));
                        c_Button tmpbtn = (c_Button) findViewById(R.id.btnsave);
                        // Allow equal to Boolean false disables the save button and greys it. Any
                        // other value re-enables it, so the button reflects the last successful
                        // check.
                        if (_hash.get("Allow").equals(false)) {
                            tmpbtn.setEnabled(false);
                            tmpbtn.setBackgroundResource(R.drawable.drw_btngray);

                        } else {
                            tmpbtn.setEnabled(true);
                            tmpbtn.setBackgroundResource(R.drawable.drw_btnmenu);
                        }
                    } else if (_hash.containsKey("Msg")) {
                        c_Alert.a_ShowToast(a_Context, _hash.get("Msg").toString(), true);
                    } else {
                        c_Alert.a_ShowToast(a_Context, "خطا در بررسی شماره تسهیلات / پس انداز", true);
                    }
                } else {
                    c_Alert.a_ShowToast(a_Context, "حساب مورد نظر یافت نشد", true);
                }
            }
        };
    }

    //endregion

    //region f_SaveShomare

    // Doubles single quotes so the value is safe inside an SQL string literal
    private static String a_escSql(String s) {
        // For example, O'Neil becomes O''Neil. A null input returns null, which string
        // concatenation then writes as the word null.
        return s == null ? null : s.replace("'", "''");
    }

    /**
     * Saves the typed number and holder name to the local tSaveHesab table. An existing row for
     * the number only has its name updated, with no empty check. A new row needs both fields
     * non-empty and stores the current a_rgpNoeId as sType, the same type a_ListSavedShomare
     * passes to its dialog.
     */
    public void a_SaveShomare(View view) {
        final c_SqlHelper _cSqlHelper=new c_SqlHelper(view.getContext());
        HashMap<String,Object> _hash=_cSqlHelper.a_getHashMap("select * from tSaveHesab where sShomare='" + a_escSql(a_txtShomareBestan.a_getText()) + "'");
        // A non-null map means a row with exactly this number already exists.
        if(_hash!=null){
            _cSqlHelper.a_Execute("update tSaveHesab set sName='" + a_escSql(a_txtNameBestan.a_getText()) + "' where sShomare='" + a_escSql(a_txtShomareBestan.a_getText()) + "'");
            c_Alert.a_ShowToast(view.getContext(),  "نام صاحب حساب بروز گردید",true);
        }
        else {
            if(a_txtShomareBestan.a_getText().equals("")) {
                c_Alert.a_ShowToast(view.getContext(), "لطفا شماره را جهت ذخیره وارد نمایید",true);
            }
            else if(a_txtNameBestan.a_getText().equals(""))
            {
                c_Alert.a_ShowToast(view.getContext(), "لطفا نام صاحب حساب را جهت ذخیره وارد نمایید",true);
            }
            else {
                _cSqlHelper.a_Execute("insert into tSaveHesab (sType,sShomare,sName) values(" +
                        a_rgpNoeId + ",'" + a_escSql(a_txtShomareBestan.a_getText()) + "','" + a_escSql(a_txtNameBestan.a_getText()) + "')");
                c_Alert.a_ShowToast(view.getContext(), "شماره مورد نظر به موارد پر کاربرد اضافه گردید",true);
            }
        }
    }


    //endregion

    //region f_ListSavedShomare

    public void a_ListSavedShomare(View view) {
        // The dialog receives the current type. Its select button copies the dialog's a_Shomare
        // and a_Name into the number and name fields, and the no-value button clears both fields.
        final cListSaveShomare_dlg a_cListSaveShomare= new cListSaveShomare_dlg(this,a_rgpNoeId);
        a_cListSaveShomare.setPositiveButton("انتخاب", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                a_txtShomareBestan.a_setText(a_cListSaveShomare.a_Shomare);
                a_txtNameBestan.a_setText(a_cListSaveShomare.a_Name);
            }
        });
        a_cListSaveShomare.setNegativeButton("بدون مقدار", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                a_txtShomareBestan.setText("");
                a_txtNameBestan.setText("");
            }
        });
        a_cListSaveShomare.create().show();

    }


    //endregion

    //region f_Save

    public void a_Save(View view) {
            // Collects the request fields, validates them in order and sends b_sp_InsNewEnteghal.
            // The type maps to rgpType as 2 to "6", 3 to "5", 4 to "4" and 5 to "3"; type 1 sends
            // no rgpType and carries its destination in the first parameter instead. For example,
            // type 4 with the switch off sends rgpType "4" and the ShebaNo of the selected spinner
            // item, with null for the destination id, card number, account number and holder name.
            final c_Spinner spitbltaahodatidBedeh = (c_Spinner) findViewById(R.id.spitbltaahodatidbedeh);
            final String taahodatIdBedeh = spitbltaahodatidBedeh.a_getSelectedId();

            final String a_taahodatIdBestan;
            String rgpType = null;
            String hesabNo = null;
            String cardNo = null;
            String shebaNo = null;
            String _sahebHesabB = null;

            // Only type 1 has a destination id: the selected spinner id, or, with the switch on,
            // the id confirmed by a_checkVCode.
            if (a_rgpNoeId == 1 && !a_schOther.a_getValue()) {
                c_Spinner spitbltaahodatidBestan = (c_Spinner) findViewById(R.id.spitbltaahodatidbestan);
                a_taahodatIdBestan = spitbltaahodatidBestan.a_getSelectedId();
            } else if (a_rgpNoeId == 1 && a_schOther.a_getValue()) {

                // a_VCodeTaahodatId stays "0" until a_checkVCode gets a "success" reply, so a
                // typed destination of type 1 cannot be submitted before the check button has been
                // used for the number now typed.
                if(a_VCodeTaahodatId.equals("0") || !a_VCodeShomare.equals(a_txtShomareBestan.a_getText())){
                    c_Alert.a_ShowToast(view.getContext(), "لطفا ابتدا دکمه بررسی را بزنید",true);
                    return;
                }
                a_taahodatIdBestan = a_VCodeTaahodatId;
            } else {
                a_taahodatIdBestan = null;
            }

            if (a_rgpNoeId == 2 ) {

                rgpType = "6";
                c_Spinner spitbltaahodatidBestan = (c_Spinner) findViewById(R.id.spitbltaahodatidbestan);
                hesabNo = spitbltaahodatidBestan.a_getSelectedField("HesabNo").toString();

            }
            if (a_rgpNoeId == 3) {
                rgpType = "5";
                if (!a_schOther.a_getValue()) {
                    c_Spinner spitbltaahodatidBestan = (c_Spinner) findViewById(R.id.spitbltaahodatidbestan);
                    cardNo = spitbltaahodatidBestan.a_getSelectedField("CardNo").toString();
                } else if (a_rgpNoeId == 3 && a_schOther.a_getValue()) {
                    c_EditText_Mask txtShomareBestan = (c_EditText_Mask) findViewById(R.id.txtShomareBestan);
                    cardNo = txtShomareBestan.a_getText();
                }
            }
            if (a_rgpNoeId == 4) {
                rgpType = "4";
                if (!a_schOther.a_getValue()) {
                    c_Spinner spitbltaahodatidBestan = (c_Spinner) findViewById(R.id.spitbltaahodatidbestan);
                    shebaNo = spitbltaahodatidBestan.a_getSelectedField("ShebaNo").toString();
                } else if (a_rgpNoeId == 4 && a_schOther.a_getValue()) {
                    c_EditText_Mask txtShomareBestan = (c_EditText_Mask) findViewById(R.id.txtShomareBestan);
                    shebaNo = txtShomareBestan.a_getText();
                }
            }
            if (a_rgpNoeId == 5) {
                rgpType = "3";
                if (!a_schOther.a_getValue()) {
                    c_Spinner spitbltaahodatidBestan = (c_Spinner) findViewById(R.id.spitbltaahodatidbestan);
                    shebaNo = spitbltaahodatidBestan.a_getSelectedField("ShebaNo").toString();
                } else if (a_rgpNoeId == 5 && a_schOther.a_getValue()) {
                    c_EditText_Mask txtShomareBestan = (c_EditText_Mask) findViewById(R.id.txtShomareBestan);
                    shebaNo = txtShomareBestan.a_getText();
                }
            }
            // The holder name is sent only for typed destinations of types 3 to 5. A typed type 1
            // relies on the checked id instead, and spinner picks send null.
            if ((a_rgpNoeId == 3 || a_rgpNoeId == 4 || a_rgpNoeId == 5 )&& a_schOther.a_getValue()) {
                c_EditText _txtNameBestan = (c_EditText) findViewById(R.id.txtNameBestan);
                _sahebHesabB = _txtNameBestan.a_getText();
            }
            c_EditText _txtMablagh = (c_EditText) findViewById(R.id.txtmablagh);
            // _Mablagh is sent as the raw string; the parsed float is used only for the checks
            // below.
            String _Mablagh = _txtMablagh.a_getValue();

            c_EditText _txtSharh = (c_EditText) findViewById(R.id.txtsharh);
            String _Sharh = _txtSharh.a_getText();




            // An empty amount counts as 0 and is refused, as is an entered 0.
            Float _fMablagh=0f;
            if(!_Mablagh.equals("")){
                _fMablagh=Float.parseFloat(_Mablagh);
            }
            if(_fMablagh.equals(0f)){
                c_Alert.a_ShowToast(view.getContext(), "لطفا مبلغ را وارد نمایید",true);
                return;
            }

            // The balance comes from the selected source item's Mande field. An amount equal to
            // the balance passes and one above it is refused; for example, Mande 500000 with
            // amount 600000 shows the warning.
            Float _fMande=Float.parseFloat(spitbltaahodatidBedeh.a_getSelectedField("Mande").toString());
 if(_fMablagh>_fMande){
                c_Alert.a_ShowAlert(this,SweetAlertDialog.WARNING_TYPE,"خطا در انتقال وجه","مبلغ وارد شده از مانده حساب بیشتر می باشد","قبول",true);
                return;
            }


            // Parameters are positional, as numbered in the inline comments; slot 5 is always
            // null.
            new c_WebService(this, c_WebService.a_typWebservice.Belmeto, true, "b_sp_InsNewEnteghal", new String[]{
                    a_taahodatIdBestan,//1
                    taahodatIdBedeh,//2
                    _Mablagh,//3
                    _Sharh,//4
                    null,//5
                    cardNo,//6
                    shebaNo,//7
                    _sahebHesabB,//8
                    rgpType,//9
                    hesabNo//10
            }) {


                @Override
                public void PostExecute() {

                    //region a_Result
                    if(a_Result.toLowerCase().equals("null")){
                        c_Alert.a_ShowAlert(a_Context, SweetAlertDialog.ERROR_TYPE, "خطا در ثبت درخواست", "", "قبول", true);
                        return;
                    }
                    List<HashMap<String, Object>> _lst = c_ArrayUtil.a_cnvJString2List(a_Result, false, false);
                    if (_lst.size() == 0) {
                        c_Alert.a_ShowAlert(a_Context, SweetAlertDialog.ERROR_TYPE, "خطا در ثبت درخواست", "", "قبول", true);
                        return;
                    }
                    HashMap<String, Object> _hash = _lst.get(0);
                    // An ErrorCode key or a missing success key counts as failure. When only
                    // success is missing, the ErrorCode shown is null.
                    if (_hash.containsKey("ErrorCode") || !_hash.containsKey("success")) {
                        c_Alert.a_ShowAlert(a_Context, SweetAlertDialog.ERROR_TYPE, "خطا در ثبت درخواست\n ErrorCode: "+_hash.get("ErrorCode"), "", "قبول", true);
                        return;
                    }
                    // A success key with any value other than "success", and no ErrorCode, falls
                    // through with no message.
                    if (_hash.containsKey("success") && _hash.get("success").toString().toLowerCase().equals("success")) {

                        String _msg = "";
                        // The tracking-code line is added only when CodeRahgiri is present, so the
                        // dialog may show an empty body.
                        if (_hash.get("CodeRahgiri") != null) {
                            _msg += "کد رهگیری : " + _hash.get("CodeRahgiri").toString();
                        }
                        SweetAlertDialog pDialog = new SweetAlertDialog(a_Context, SweetAlertDialog.SUCCESS_TYPE);
                        pDialog.setTitleText("درخواست شما با موفقیت ثبت گردید");
                        pDialog.setContentText(_msg);
                        pDialog.setConfirmText("قبول");
                        // The dialog cannot be cancelled, so the user must confirm, and confirming
                        // closes this activity.
                        pDialog.setCancelable(false);
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                cEnteghalVajh_act.this.finish();
                            }
                        });
                        pDialog.show();

                    }
                    //endregion


                }
            };
    }

    //endregion

    //region f_fillSpitblTaahodatIdBestanItems
    private void a_fillSpitblTaahodatIdBestanItems(final  HashMap<String,Object> a_Removeitem){
        // Runs only when the selected source Id is not "0"; for "0" the destination spinner keeps
        // whatever it had. The list is a_ListHesab without the selected source entry, followed by
        // the a_ListVam entries whose Mande is not "0.0". a_ListVam is fetched from
        // b_sp_SelTaahodat only while that cache is empty; later calls use the cache. Selecting a
        // destination writes its MabAvalinForPar into the amount field.
        if(!a_Removeitem.get("Id").equals("0")) {
            if(c_Variables.a_ListVam.size()==0) {
                new c_WebService(this, c_WebService.a_typWebservice.Belmeto, true, "b_sp_SelTaahodat", new String[]{c_Variables.a_wwwtblAzaId, "1"}) {
                    @Override
                    public void PostExecute() {
                        if (!a_Result.equals("") && !a_Result.equals("[]")) {
                            List<HashMap<String, Object>> _lstDList;
                            // A copy is built so that removing the source entry leaves the shared
                            // a_ListHesab intact; remove drops a map with equal contents.
                            List<HashMap<String, Object>> _lstResult = new ArrayList<HashMap<String, Object>>(c_Variables.a_ListHesab);

                            _lstResult.remove(a_Removeitem);
                            // The full reply, zero-balance rows included, is cached; the filtering
                            // below works on a second parse, matching the copy taken in the else
                            // branch.
                            c_Variables.a_ListVam = c_ArrayUtil.a_cnvJString2List(a_Result, false, true);

                            _lstDList = c_ArrayUtil.a_cnvJString2List(a_Result, false, true);
                            c_ArrayUtil.a_lstRemoveKeyValue(_lstDList, "Mande", "0.0");
                            _lstResult.addAll(_lstDList);
                            // With nothing to show, the spinner and its listener are left as they
                            // were.
                            if (_lstResult.isEmpty()) {
                                return;
                            }

                            a_spitbltaahodatidbestan.a_fillItems(a_Context, _lstResult, "Id", "VcodeDesNo", false);
                            // The listener is replaced each time the list is refilled, so only the
                            // latest one is active.
                            a_spitbltaahodatidbestan.setOnItemSelectedListener(new c_Spinner(a_Context) {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    super.onItemSelected(parent, view, position, id);
                                    a_txtmablagh.a_setText(a_spitbltaahodatidbestan.a_getSelectedField("MabAvalinForPar"));
                                }
                            });
                        }
                    }
                };
            }else{
                List<HashMap<String, Object>> _lstDList;
                List<HashMap<String, Object>> _lstResult = new ArrayList<HashMap<String, Object>>(c_Variables.a_ListHesab);

                _lstResult.remove(a_Removeitem);
                // Copied before filtering so the cached a_ListVam keeps its zero-balance rows for
                // later calls.
                _lstDList =new ArrayList<HashMap<String, Object>>(c_Variables.a_ListVam);
                c_ArrayUtil.a_lstRemoveKeyValue(_lstDList, "Mande", "0.0");
                _lstResult.addAll(_lstDList);
                if (_lstResult.isEmpty()) {
                    return;
                }

                a_spitbltaahodatidbestan.a_fillItems(this, _lstResult, "Id", "VcodeDesNo", false);
                a_spitbltaahodatidbestan.setOnItemSelectedListener(new c_Spinner(this) {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        super.onItemSelected(parent, view, position, id);
                        a_txtmablagh.a_setText(a_spitbltaahodatidbestan.a_getSelectedField("MabAvalinForPar"));
                    }
                });
            }

        }
    }
    //endregion






}
