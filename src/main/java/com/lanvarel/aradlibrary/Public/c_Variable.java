package com.lanvarel.aradlibrary.Public;

public class c_Variable {

    // Session time left in seconds: reset to 600 by each web service call, counted down by the app.
    public static int a_Timer = 600;

}
