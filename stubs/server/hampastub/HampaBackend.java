// Stands in for the Hampa back end: the SOAP 1.1 services BnpHampaService and BnpSQLService (with its
// stored procedures) and the logo server. Every reply is computed from hampa-data.json (kept in memory,
// see data()) and the call's parameters.
package hampastub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

public class HampaBackend {
    static final String a_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String a_BadToken = "توکن نامعتبر";

    HttpServer a_Server;
    JSONObject a_Data;
    /** tokens handed out by b_CheckUserPass */
    Set<String> a_Tokens = Collections.synchronizedSet(new HashSet<String>());

    public static HampaBackend start(int port, File dataFile) throws IOException {
        HampaBackend b = new HampaBackend();
        try {
            b.a_Data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        b.a_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.a_Server.createContext("/", ex -> b.a_handle(ex));
        b.a_Server.start();
        return b;
    }

    public int port() {
        return a_Server.getAddress().getPort();
    }

    public String hampaUrl() {
        return "http://127.0.0.1:" + port() + "/BnpHampaService.svc";
    }

    public String sqlUrl() {
        return "http://127.0.0.1:" + port() + "/BnpSQLService.svc";
    }

    public JSONObject data() {
        return a_Data;
    }

    public void stop() {
        a_Server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        HampaBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File(args.length > 1 ? args[1] : "stubs/server/hampa-data.json"));
        System.out.println("Hampa stand-in: " + b.hampaUrl() + " " + b.sqlUrl());
    }

    synchronized void a_handle(HttpExchange ex) throws IOException {
        // the logo server is reached through the proxy setting: the request URI may be absolute
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/Logos/")) {
                if (!path.equals("/Logos/" + a_Data.getString("CustCode") + "/logo.png")) {
                    a_send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
                    return;
                }
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 64 * 64; i++)
                    img.setRGB(i % 64, i / 64, 0x00796B);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                a_send(ex, 200, "image/png", png.toByteArray());
                return;
            }
            // SOAPAction "http://tempuri.org/<service>/<method>" must match the service's address
            String[] action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "").split("/");
            String service = action[action.length - 2];
            String method = action[action.length - 1];
            if (!"POST".equals(ex.getRequestMethod()) || !path.equals("/" + service + ".svc"))
                throw new Exception("ActionNotSupported: " + service + "/" + method + " at " + path);
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Node body = f.newDocumentBuilder().parse(ex.getRequestBody()).getElementsByTagNameNS(a_ENV, "Body").item(0);
            HashMap<String, String> p = new HashMap<String, String>();
            for (Node n = a_firstElement(a_firstElement(body.getFirstChild()).getFirstChild()); n != null; n = a_firstElement(n.getNextSibling())) {
                boolean nil = "true".equals(((Element) n).getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                p.put(n.getLocalName(), nil ? null : n.getTextContent());
            }
            String r = a_call(service, method, p);
            a_send(ex, 200, "text/xml; charset=utf-8", ("<s:Envelope xmlns:s=\"" + a_ENV + "\"><s:Body><" + method + "Response xmlns=\"http://tempuri.org/\"><"
                    + method + "Result>" + a_esc(r) + "</" + method + "Result></" + method + "Response></s:Body></s:Envelope>").getBytes("UTF-8"));
        } catch (Exception e) {
            a_send(ex, 500, "text/xml; charset=utf-8", ("<s:Envelope xmlns:s=\"" + a_ENV + "\"><s:Body><s:Fault><faultcode>s:Client</faultcode><faultstring>"
                    + a_esc(e.toString()) + "</faultstring></s:Fault></s:Body></s:Envelope>").getBytes("UTF-8"));
        }
    }

    static Node a_firstElement(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE)
            n = n.getNextSibling();
        return n;
    }

    static String a_esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void a_send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        OutputStream o = ex.getResponseBody();
        o.write(b);
        o.close();
    }

    String a_call(String service, String method, HashMap<String, String> p) throws Exception {
        boolean hampa = service.equals("BnpHampaService"), sql = service.equals("BnpSQLService");
        if (hampa && method.equals("b_GetHampaVersion"))
            return a_Data.getString("version");
        if (hampa && method.equals("b_CheckUserPass"))
            return a_checkUserPass(p.get("b_UserName"), p.get("b_PassWord"));
        // the SQL service asks for a token, the Hampa service does not
        if (sql && !a_Tokens.contains(p.get("b_Token")) && (method.equals("b_ChangePassword") || method.equals("b_GetJsonFromSPWithString2")))
            return a_BadToken;
        if ((hampa || sql) && method.equals("b_ChangePassword")) {
            JSONArray u = a_find("users", "UserName", p.get("b_CodeMeli"));
            if (u.length() == 0)
                return a_json(new JSONArray().put(new JSONObject().put("ErrorNumber", 2).put("ErrorMessage", "کاربر یافت نشد")));
            u.getJSONObject(0).put("Password", p.get("b_Password"));
            return a_json(new JSONArray().put(new JSONObject().put("success", "success")));
        }
        if (sql && method.equals("b_GetJsonFromSPWithString2"))
            return a_json(a_runSp(p.get("b_SpName"), new JSONArray(p.get("b_SpJsonArrayParameter"))));
        throw new Exception("ActionNotSupported: " + service + "/" + method);
    }

    String a_checkUserPass(String user, String pass) throws JSONException {
        JSONArray u = a_find("users", "UserName", user);
        if (u.length() == 0)
            return "[]";
        if (!u.getJSONObject(0).getString("Password").equals(pass))
            return a_json(new JSONArray().put(new JSONObject().put("ErrorNumber", 1).put("ErrorMessage", "کد کاربری یا کلمه عبور صحیح نیست")));
        JSONObject m = a_find("members", "wwwtblAzaId", u.getJSONObject(0).get("wwwtblAzaId")).getJSONObject(0);
        String token = UUID.randomUUID().toString();
        a_Tokens.add(token);
        return a_json(new JSONArray().put(new JSONObject().put("AddressWCF", sqlUrl()).put("SiteAddress", "http://127.0.0.1:" + port())
                .put("Token", token).put("CustCode", a_Data.getString("CustCode")).put("CustomerName", a_Data.getString("CustomerName"))
                .put("wwwtblShobeId", m.get("wwwtblShobeId"))));
    }

    /** The stored procedures, each on its JSON array of (string or null) parameters. */
    JSONArray a_runSp(String sp, JSONArray a) throws Exception {
        String p0 = a_str(a, 0), p1 = a_str(a, 1);
        JSONArray r = new JSONArray();
        switch (sp) {
            case "[dbo].[b_sp_SelAzaHamrahBank]": {
                JSONArray u = a_find("users", "UserName", p0);
                if (u.length() == 0 || !a_Data.getString("CustCode").equals(p1))
                    return r;
                JSONObject m = a_find("members", "wwwtblAzaId", u.getJSONObject(0).get("wwwtblAzaId")).getJSONObject(0);
                return r.put(new JSONObject().put("wwwtblAzaId", m.get("wwwtblAzaId")).put("wwwtblAzaNoeId", m.get("wwwtblAzaNoeId"))
                        .put("CustomerName", m.get("NameFamily")).put("wwwtblShobeId", m.get("wwwtblShobeId")));
            }
            case "b_sp_SelAza":
                return a_find("members", "wwwtblAzaId", p0);
            case "b_sp_SelTabloElanat":
                return a_find("tablo", "wwwtblShobeId", p0, "wwwtblAzaNoeId", p1);
            case "b_sp_SelTaahodat":
                return a_find("taahodat", "wwwtblAzaId", p0, "tblSarfaslTypeId", p1);
            case "b_sp_SelTaahodatSahebHesab":
                return a_find("taahodat", "SahebHesabAzaId", p0, "tblSarfaslTypeId", p1);
            case "b_sp_SelTozihatRequestVam":
                return a_find("tozihatRequestVam", "wwwtblAzaId", p0);
            case "b_sp_SelPasZemanatShodeNew":
                return a_find("zemanat", "wwwtblAzaId", p0, "Vaziat", p1);
            case "b_Sp_SelwwwtblCombo":
                return a_Data.getJSONObject("combo").optJSONArray(p0) == null ? r : a_Data.getJSONObject("combo").getJSONArray(p0);
            case "b_Sp_SelAzaHesab":
                return a_find("azaHesab", "wwwtblAzaId", p0);
            case "b_sp_CheckVCode": {
                JSONArray t = a_find("taahodat", "VCode", p0);
                if (t.length() == 0)
                    return r;
                JSONObject h = t.getJSONObject(0);
                if (h.getBoolean("HesabIsClose"))
                    return r.put(new JSONObject().put("Msg", "حساب مورد نظر بسته شده است"));
                JSONArray m = a_find("members", "wwwtblAzaId", h.get("wwwtblAzaId"));
                return r.put(new JSONObject().put("success", "success").put("tblTaahodatId", h.get("Id")).put("tblSarfaslTypeId", h.get("tblSarfaslTypeId"))
                        .put("DefaultMablagh", h.get("MabAvalinForPar")).put("NameFamily", m.length() > 0 ? m.getJSONObject(0).get("NameFamily") : h.opt("HesabName"))
                        .put("DesNoe", h.get("DesNoe")).put("FixMablagh", h.getBoolean("FixMablagh")).put("Allow", h.getBoolean("Allow")));
            }
            case "b_sp_InsNewEnteghal":
                return a_insNewEnteghal(a);
        }
        return r.put(new JSONObject().put("Error", "خطایی رخ داده است: " + sp));
    }

    /** (destination id, source id, amount, description, null, card no, sheba no, holder name, type, account no) */
    JSONArray a_insNewEnteghal(JSONArray a) throws JSONException {
        JSONArray src = a_find("taahodat", "Id", a_str(a, 1));
        double amount = Double.parseDouble(a_str(a, 2));
        if (src.length() == 0 || amount > src.getJSONObject(0).getDouble("Mande"))
            return new JSONArray().put(new JSONObject().put("ErrorCode", src.length() == 0 ? 404 : 51));
        JSONObject s = src.getJSONObject(0);
        s.put("Mande", s.getDouble("Mande") - amount).put("GhabelBardasht", s.getDouble("GhabelBardasht") - amount);
        if (a_str(a, 0) != null) {
            JSONObject d = a_find("taahodat", "Id", a_str(a, 0)).getJSONObject(0);
            // a loan's balance is what is owed: paying reduces it
            if (d.getInt("tblSarfaslTypeId") == 1)
                d.put("Mande", d.getDouble("Mande") - amount);
            else
                d.put("Mande", d.getDouble("Mande") + amount).put("GhabelBardasht", d.getDouble("GhabelBardasht") + amount);
        }
        JSONArray list = a_Data.getJSONArray("transfers");
        int code = 100001 + list.length();
        list.put(new JSONObject().put("CodeRahgiri", code).put("Type", a_str(a, 8) == null ? 1 : Integer.parseInt(a_str(a, 8)))
                .put("From", s.get("Id")).put("To", a_str(a, 0) == null ? JSONObject.NULL : Integer.valueOf(a_str(a, 0))).put("Mablagh", amount).put("Sharh", a.opt(3)).put("CardNo", a.opt(5))
                .put("ShebaNo", a.opt(6)).put("SahebHesab", a.opt(7)).put("HesabNo", a.opt(9)));
        return new JSONArray().put(new JSONObject().put("success", "success").put("CodeRahgiri", code));
    }

    static String a_str(JSONArray a, int i) throws JSONException {
        return a.length() <= i || a.isNull(i) ? null : a.getString(i);
    }

    /** The rows of a data list whose fields equal the given values (compared as text). */
    JSONArray a_find(String list, Object... keyValues) throws JSONException {
        JSONArray all = a_Data.getJSONArray(list), r = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            boolean ok = true;
            for (int k = 0; k < keyValues.length; k += 2)
                ok &= String.valueOf(all.getJSONObject(i).opt((String) keyValues[k])).equals(String.valueOf(keyValues[k + 1]));
            if (ok)
                r.put(all.getJSONObject(i));
        }
        return r;
    }

    /** JSON text like the real service: org.json would write 2500000.0 as 2500000, so doubles keep their fraction. */
    static String a_json(Object o) throws JSONException {
        StringBuilder s = new StringBuilder();
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (Iterator<String> i = j.keys(); i.hasNext(); ) {
                String k = i.next();
                s.append(s.length() == 0 ? "{" : ",").append(JSONObject.quote(k)).append(':').append(a_json(j.get(k)));
            }
            return s.length() == 0 ? "{}" : s.append('}').toString();
        }
        if (o instanceof JSONArray) {
            JSONArray j = (JSONArray) o;
            for (int i = 0; i < j.length(); i++)
                s.append(i == 0 ? "[" : ",").append(a_json(j.get(i)));
            return j.length() == 0 ? "[]" : s.append(']').toString();
        }
        if (o instanceof Double) {
            double d = (Double) o;
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? (long) d + ".0" : BigDecimal.valueOf(d).toPlainString();
        }
        return o instanceof String ? JSONObject.quote((String) o) : String.valueOf(o);
    }
}
