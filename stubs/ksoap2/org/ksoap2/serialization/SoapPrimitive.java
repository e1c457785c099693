// Stands in for the ksoap2 library (org.ksoap2.serialization.SoapPrimitive): a reply's text value.
package org.ksoap2.serialization;

public class SoapPrimitive {
    String a_Text;

    public SoapPrimitive(String text) {
        a_Text = text;
    }

    @Override
    public String toString() {
        return a_Text;
    }
}
