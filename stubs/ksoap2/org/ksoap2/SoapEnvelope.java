// Stands in for the ksoap2 library (org.ksoap2.SoapEnvelope): a SOAP 1.1 envelope that writes the
// request and reads the reply's result element. Only what c_WebService uses.
package org.ksoap2;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;

public class SoapEnvelope {
    public static final int VER11 = 110;
    static final String a_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public int version;
    public boolean dotNet;
    /** the request (a SoapObject) and the reply (a SoapPrimitive, a SoapFault or null) */
    public Object a_BodyOut, a_BodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public String a_getRequestXml() {
        SoapObject o = (SoapObject) a_BodyOut;
        // dotNet: the parameters are in the method's namespace, as WCF expects
        String p = dotNet ? "" : "n0:";
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"" + a_ENV + "\"><v:Header /><v:Body>");
        s.append('<').append(p).append(o.a_Name).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(a_esc(o.a_Namespace)).append("\">");
        for (int i = 0; i < o.a_Names.size(); i++) {
            Object v = o.a_Values.get(i);
            String n = o.a_Names.get(i);
            if (v == null)
                s.append('<').append(n).append(" i:nil=\"true\" />");
            else
                s.append('<').append(n).append('>').append(a_esc(v.toString())).append("</").append(n).append('>');
        }
        return s.append("</").append(p).append(o.a_Name).append("></v:Body></v:Envelope>").toString();
    }

    static String a_esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\r", "&#13;");
    }

    /** Reads a reply: Body's first element is the response (its first element the result) or a Fault. */
    public void a_parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory f = XmlPullParserFactory.newInstance();
        f.setNamespaceAware(true);
        XmlPullParser x = f.newPullParser();
        x.setInput(in, null);
        x.nextTag();
        x.require(XmlPullParser.START_TAG, a_ENV, "Envelope");
        while (!(x.next() == XmlPullParser.START_TAG && a_ENV.equals(x.getNamespace()) && x.getName().equals("Body"))) {
            if (x.getEventType() == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("no SOAP Body");
        }
        a_BodyIn = null;
        if (x.nextTag() == XmlPullParser.START_TAG) {
            if (a_ENV.equals(x.getNamespace()) && x.getName().equals("Fault")) {
                String code = "", text = "";
                while (x.nextTag() == XmlPullParser.START_TAG) {
                    String n = x.getName();
                    String t = x.nextText();
                    if (n.equals("faultcode")) code = t;
                    if (n.equals("faultstring")) text = t;
                }
                a_BodyIn = new SoapFault(code, text);
            } else if (x.nextTag() == XmlPullParser.START_TAG) {
                boolean nil = "true".equals(x.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                String t = x.nextText();
                a_BodyIn = nil ? null : new SoapPrimitive(t);
            }
        }
        // the envelope must close, so a cut reply is noticed
        while (!(x.next() == XmlPullParser.END_TAG && x.getDepth() == 1))
            if (x.getEventType() == XmlPullParser.END_DOCUMENT)
                throw new XmlPullParserException("unexpected end of document");
    }
}
