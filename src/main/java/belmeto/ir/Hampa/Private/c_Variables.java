/*
 * Keeps the logged-in member's data in static fields that every screen reads and writes. The
 * static initializer calls a_EmptyData, so the fields are never null before first use, and calling
 * it again returns them to that start.
 */
package belmeto.ir.Hampa.Private;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The member's state shared by every screen. a_EmptyData returns all of it to its start.
 */
public class c_Variables
{
    public static String a_LastVer;
    public static String a_wwwtblShobeId_Bernopa;
    public static String a_wwwtblAzaId;
    public static String a_wwwtblAzaNoeId;
    public static String a_CustomerName;
    public static String a_wwwtblShobeId;
    public static String a_UserName;
    public static boolean a_isSleep;
    /**
     * A single map of member fields. cOzvInfo_act shows all of it as one cell.
     */
    public static HashMap<String, Object> a_OzvInfo;
    public static List<HashMap<String, Object>> a_ListTablo;
    public static List<HashMap<String, Object>> a_ListHesab;
    public static List<HashMap<String, Object>> a_ListHesabM;
    public static List<HashMap<String, Object>> a_ListVam;
    public static List<HashMap<String, Object>> a_ListVamsOrder;
    public static List<HashMap<String, Object>> a_HesabNo;
    public static List<HashMap<String, Object>> a_CardNo;
    public static List<HashMap<String, Object>> a_ShebaNo;
    /**
     * Null until some code loads a logo. a_EmptyData sets it back to null.
     */
    public static Bitmap a_Logo;

    /**
     * Runs once when the class loads. It makes the strings "", the flag false and the collections
     * empty rather than null.
     */
    static
    {
        a_EmptyData();
    }

    // پاک کردن اطلاعات عضو قبلی
    public static void a_EmptyData()
    {
        a_LastVer = "";
        a_wwwtblShobeId_Bernopa = "";
        a_wwwtblAzaId = "";
        a_wwwtblAzaNoeId = "";
        a_CustomerName = "";
        a_wwwtblShobeId = "";
        a_UserName = "";
        a_isSleep = false;
        // New objects are created instead of clearing the old ones. Any code still holding the
        // previous map or list keeps seeing the previous member's rows, so take the field again
        // after a reset.
        a_OzvInfo = new HashMap<>();
        a_ListTablo = new ArrayList<>();
        a_ListHesab = new ArrayList<>();
        a_ListHesabM = new ArrayList<>();
        a_ListVam = new ArrayList<>();
        a_ListVamsOrder = new ArrayList<>();
        a_HesabNo = new ArrayList<>();
        a_CardNo = new ArrayList<>();
        a_ShebaNo = new ArrayList<>();
        a_Logo = null;
    }
}
