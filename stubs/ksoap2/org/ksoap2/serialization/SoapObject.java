// Stands in for the ksoap2 library (org.ksoap2.serialization.SoapObject): a SOAP method call with its
// named parameters, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
    public final String a_Namespace, a_Name;
    public final ArrayList<String> a_Names = new ArrayList<String>();
    public final ArrayList<Object> a_Values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        a_Namespace = namespace;
        a_Name = name;
    }

    public void addProperty(String name, Object value) {
        a_Names.add(name);
        a_Values.add(value);
    }
}
