// Stands in for the ksoap2 library (org.ksoap2.transport.HttpTransportSE): posts a SOAP 1.1 request
// with HttpURLConnection and reads the reply into the envelope.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    String a_Url;

    public HttpTransportSE(String url) {
        a_Url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] b = envelope.a_getRequestXml().getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(a_Url).openConnection();
        try {
            c.setConnectTimeout(20000);
            c.setReadTimeout(20000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            // The envelope's version is ignored here: every call sends the SOAP 1.1 content type
            // and a SOAPAction header. ksoap2 instead sends application/soap+xml and no SOAPAction
            // for a SOAP 1.2 envelope.
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            c.setFixedLengthStreamingMode(b.length);
            OutputStream o = c.getOutputStream();
            o.write(b);
            o.close();
            int code = c.getResponseCode();
            if (code < 400) {
                InputStream in = c.getInputStream();
                envelope.a_parse(in);
                in.close();
                return;
            }
            // an error status counts only when it carries a SOAP Fault, which getResponse throws
            try {
                envelope.a_parse(c.getErrorStream());
            } catch (Exception e) {
                envelope.a_BodyIn = null;
            }
            if (!(envelope.a_BodyIn instanceof SoapFault))
                throw new IOException("HTTP request failed, HTTP status: " + code);
        } finally {
            c.disconnect();
        }
    }
}
