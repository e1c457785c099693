/*
 * Opens the local SQLite database aradlibrary.db through SQLiteOpenHelper and offers raw-SQL
 * helpers. a_getList reads every row into maps, a_getHashMap takes the first of those, and
 * a_Execute runs a write with bound arguments.
 */
package com.lanvarel.aradlibrary.Public;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class c_SqlHelper extends SQLiteOpenHelper {

    public c_SqlHelper(Context a_Context) {
        // Schema version 1. SQLiteOpenHelper calls onCreate the first time the file is opened and
        // calls onUpgrade only when this number is raised.
        super(a_Context, "aradlibrary.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // شماره های ذخیره شده (پر کاربرد)
        db.execSQL("CREATE TABLE tSaveHesab (Id INTEGER PRIMARY KEY AUTOINCREMENT, sType INTEGER, sShomare TEXT, sName TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Rows as maps: integer columns as Integer, real as Double, others as String.
    public List<HashMap<String, Object>> a_getList(String a_Sql) {
        List<HashMap<String, Object>> a_List = new ArrayList<HashMap<String, Object>>();
        // rawQuery gets no bind arguments, so a_Sql must be a complete statement with no "?"
        // placeholders.
        Cursor a_Cursor = getReadableDatabase().rawQuery(a_Sql, null);
        while (a_Cursor.moveToNext()) {
            HashMap<String, Object> a_Row = new HashMap<String, Object>();
            for (int i = 0; i < a_Cursor.getColumnCount(); i++) {
                // The type is checked per cell, so one column can mix types across rows. A NULL
                // cell falls to getString, which returns null, and the key is stored with a null
                // value.
                if (a_Cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER)
                    a_Row.put(a_Cursor.getColumnName(i), a_Cursor.getInt(i));
                else if (a_Cursor.getType(i) == Cursor.FIELD_TYPE_FLOAT)
                    a_Row.put(a_Cursor.getColumnName(i), a_Cursor.getDouble(i));
                else
                    a_Row.put(a_Cursor.getColumnName(i), a_Cursor.getString(i));
            }
            a_List.add(a_Row);
        }
        // The cursor is closed only after every row has been copied into maps, so the returned
        // list does not depend on the cursor.
        a_Cursor.close();
        return a_List;
    }

    // The first row, or null when there is none.
    public HashMap<String, Object> a_getHashMap(String a_Sql) {
        // Runs the full query and keeps row 0. Adding LIMIT 1 to a_Sql avoids reading the other
        // rows.
        List<HashMap<String, Object>> a_List = a_getList(a_Sql);
        if (a_List.size() == 0)
            return null;
        return a_List.get(0);
    }

    // a_Args fill the "?" places of a_Sql.
    public void a_Execute(String a_Sql, Object... a_Args) {
        // Opens or reuses the writable database. execSQL binds each argument in order to the
        // matching "?" and does not return rows.
        getWritableDatabase().execSQL(a_Sql, a_Args);
    }

}
