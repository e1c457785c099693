/*
 * Spinner over rows kept in p_Items. a_fillItems sets the id key and the rows, optionally with an
 * empty first row, and binds a SimpleAdapter that shows one text key. Reading and setting the
 * selection go through p_IdKey, so a_fillItems must be called before a_getSelectedId or a_SetValue
 * can find rows.
 */
package com.lanvarel.aradlibrary.Views;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Spinner over rows (HashMap): getSelectedItem() is the selected row. Also usable as an
 * OnItemSelectedListener (the base methods do nothing).
 */
public class c_Spinner extends AppCompatSpinner implements AdapterView.OnItemSelectedListener {

    /**
     * Until a_fillItems runs, ids are read from "Id".
     */
    String p_IdKey = "Id";
    /**
     * Starts empty, so a_SetValue finds nothing before a_fillItems.
     */
    List<HashMap<String, Object>> p_Items = new ArrayList<HashMap<String, Object>>();

    public c_Spinner(Context context) {
        super(context);
    }

    public c_Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a_fillItems(Context a_Context, List<HashMap<String, Object>> a_Items, String a_IdKey, String a_TextKey, boolean a_AddEmpty) {
        a_fillItems(a_Context, a_Items, a_IdKey, a_TextKey, a_AddEmpty, "");
    }

    // The caller's list is copied; the empty first row has a_IdKey = "0".
    public void a_fillItems(Context a_Context, List<HashMap<String, Object>> a_Items, String a_IdKey, String a_TextKey, boolean a_AddEmpty, String a_EmptyText) {
        p_IdKey = a_IdKey;
        // The list is new, but its maps are the caller's own, so changing a row changes it for the
        // caller too.
        p_Items = new ArrayList<HashMap<String, Object>>(a_Items);
        if (a_AddEmpty) {
            HashMap<String, Object> a_Empty = new HashMap<String, Object>();
            a_Empty.put(a_IdKey, "0");
            // Rows missing a_TextKey show blank, because SimpleAdapter binds only this key.
            a_Empty.put(a_TextKey, a_EmptyText == null ? "" : a_EmptyText);
            p_Items.add(0, a_Empty);
        }
        SimpleAdapter a_Adapter = new SimpleAdapter(a_Context, p_Items, android.R.layout.simple_spinner_item,
                new String[]{a_TextKey}, new int[]{android.R.id.text1});
        a_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(a_Adapter);
    }

    // "0" when nothing is selected.
    public String a_getSelectedId() {
        // For example, rows [{"Id"=5,"Name"="A"}] with "A" selected give "5", because Integer ids
        // are returned through toString.
        Object a_Id = a_getSelectedField(p_IdKey);
        return a_Id == null ? "0" : a_Id.toString();
    }

    public Object a_getSelectedField(String a_Key) {
        // The cast always holds after a_fillItems because the adapter's items are the HashMaps in
        // p_Items. With no adapter or an empty one, getSelectedItem is null and null is returned.
        HashMap<String, Object> a_Row = (HashMap<String, Object>) getSelectedItem();
        return a_Row == null ? null : a_Row.get(a_Key);
    }

    public void a_SetValue(String a_Id) {
        // Ids are compared as text, so an Integer 5 matches "5". The first match wins, and an
        // unknown id leaves the current selection as it is.
        for (int i = 0; i < p_Items.size(); i++) {
            Object a_Item = p_Items.get(i).get(p_IdKey);
            if (a_Item != null && a_Item.toString().equals(a_Id)) {
                setSelection(i);
                return;
            }
        }
    }

    /**
     * Does nothing. The spinner only implements the interface, so it can serve as a listener that
     * a subclass overrides.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
