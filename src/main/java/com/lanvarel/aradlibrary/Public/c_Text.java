package com.lanvarel.aradlibrary.Public;

public class c_Text {

    // Setting: the Hampa service address (system property "hampa.service.url").
    public static String input = System.getProperty("hampa.service.url", "");

    // Gives the address back unchanged.
    public static String PrivateMethod(String a_Text) {
        return a_Text;
    }

}
