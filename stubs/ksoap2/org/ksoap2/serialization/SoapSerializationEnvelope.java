// Stands in for the ksoap2 library (org.ksoap2.serialization.SoapSerializationEnvelope): the request
// goes in with setOutputSoapObject, the result comes out of getResponse.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        a_BodyOut = soapObject;
    }

    /** The result element's text as a SoapPrimitive; a Fault reply is thrown. */
    public Object getResponse() throws SoapFault {
        if (a_BodyIn instanceof SoapFault)
            throw (SoapFault) a_BodyIn;
        return a_BodyIn;
    }
}
