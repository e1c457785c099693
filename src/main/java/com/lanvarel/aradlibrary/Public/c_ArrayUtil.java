package com.lanvarel.aradlibrary.Public;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class c_ArrayUtil {

    /**
     * Turns a JSON array of objects into rows, keeping org.json's value types (Integer, Double,
     * Boolean, String). Text that is not a JSON array gives an empty list. a_Option is not read
     * (every caller passes false); a_AddShow adds "show" = false to each row.
     */
    public static List<HashMap<String, Object>> a_cnvJString2List(String a_Json, boolean a_Option, boolean a_AddShow) {
        List<HashMap<String, Object>> a_List = new ArrayList<HashMap<String, Object>>();
        try {
            JSONArray a_Array = new JSONArray(a_Json);
            for (int i = 0; i < a_Array.length(); i++) {
                HashMap<String, Object> a_Row = new HashMap<String, Object>(c_Public.JO2Map(a_Array.getJSONObject(i)));
                if (a_AddShow)
                    a_Row.put("show", false);
                a_List.add(a_Row);
            }
        } catch (Exception e) {
            a_List.clear();
        }
        return a_List;
    }

    // Removes the rows whose a_Key value reads as a_Value (e.g. "Mande" "0.0").
    public static void a_lstRemoveKeyValue(List<HashMap<String, Object>> a_List, String a_Key, String a_Value) {
        Iterator<HashMap<String, Object>> a_Iterator = a_List.iterator();
        while (a_Iterator.hasNext()) {
            Object a_Item = a_Iterator.next().get(a_Key);
            if (a_Item != null && a_Item.toString().equals(a_Value))
                a_Iterator.remove();
        }
    }

}
