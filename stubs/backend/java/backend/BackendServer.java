// Stand-in for the app's backend server (the real one cannot be had). Plain JDK socket HTTP server on
// 127.0.0.1 that answers the requests of shared/catalogue/protocol.md and the Dianping business search
// from Store (seed.json plus what the app sends).
// Start: java -cp <classes>:<android-all.jar> backend.BackendServer <port> <seed.json>
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
    private final Thread acceptor;
    final Store store;

    private BackendServer(ServerSocket socket, Store store) {
        this.socket = socket;
        this.store = store;
        acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket s = socket.accept();
                    try { pool.execute(() -> serve(s)); } catch (RuntimeException stopped) { s.close(); }
                } catch (IOException closed) {
                    return;
                }
            }
        }, "backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the data of the seed file. */
    public static BackendServer start(int port, File seed) throws IOException {
        try {
            Store store = new Store(new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
            return new BackendServer(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")), store);
        } catch (JSONException e) {
            throw new IOException("bad seed " + seed + ": " + e.getMessage(), e);
        }
    }

    public int port() { return socket.getLocalPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        pool.shutdownNow();
    }

    /** The verification code last sent to this phone (or e-mail), null if none is pending. */
    public String smsCode(String to) {
        synchronized (store) {
            long[] c = store.codes.get(to);
            return c == null ? null : String.valueOf(c[0]);
        }
    }

    /** The item ids anyone holds as a favorite on the stand-in. */
    public Set<Long> favoriteItems() {
        synchronized (store) {
            Set<Long> s = new HashSet<>();
            for (Map<Long, Long> m : store.favorites.values()) s.addAll(m.keySet());
            return s;
        }
    }

    /** The message and report forms the stand-in received, as JSON text. */
    public String inbox() {
        synchronized (store) { return store.inbox.toString(); }
    }

    /** The items the stand-in keeps under this parent (the posts of a forum board), as JSON text. */
    public String children(long parent) {
        synchronized (store) { return store.children(parent).stream().map(store.items::get).collect(java.util.stream.Collectors.toList()).toString(); }
    }

    /** The suyun transport requests the stand-in received, as JSON text. */
    public String transport() {
        synchronized (store) { return store.transport.toString(); }
    }

    /** The account kept for this phone, as JSON text (null if none), and how many sessions are open. */
    public String account(String phone) {
        synchronized (store) { JSONObject u = store.userByPhone(phone); return u == null ? null : u.toString(); }
    }

    public int sessions() {
        synchronized (store) { return store.sessions.size(); }
    }

    public static void main(String[] args) throws Exception {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, new File(args.length > 1 ? args[1] : "stubs/backend/seed.json"));
        System.out.println("BackendServer: listening on " + s.baseUrl());
        s.acceptor.join();
    }

    /** One request: what the app sent, decoded. */
    static class Req {
        String method, path, query = "", type = "", host;
        byte[] body;
        Map<String, List<String>> headers = new HashMap<>();
        Map<String, String> params = new HashMap<>(), cookies = new HashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        JSONObject json;
        JSONArray array;
        String dev;

        String p(String k) { return params.get(k); }

        String header(String k) { return headers.containsKey(k) ? headers.get(k).get(0) : null; }
    }

    // A plain HTTP/1.1 reader: the JDK's HttpServer refuses the header "; charset=" that
    // AppUtils.postMultipart sends, so requests are read here, leniently, one per connection.
    private void serve(Socket s) {
        try (s; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream os = s.getOutputStream()) {
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            Req r = new Req();
            String[] rl = line.split(" ");
            r.method = rl[0];
            String target = rl.length > 1 ? rl[1].replaceFirst("^https?://[^/]*", "") : "/";
            r.path = target.split("\\?", 2)[0];
            r.query = target.contains("?") ? target.split("\\?", 2)[1] : "";
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); )
                if (h.indexOf(':') > 0) r.headers.computeIfAbsent(h.substring(0, h.indexOf(':')).trim().toLowerCase(Locale.ROOT), k -> new ArrayList<>()).add(h.substring(h.indexOf(':') + 1).trim());
            if ("100-continue".equalsIgnoreCase(r.header("expect"))) os.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            if ("chunked".equalsIgnoreCase(r.header("transfer-encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) b.write(in.readNBytes(n));
                r.body = b.toByteArray();
            } else r.body = in.readNBytes(r.header("content-length") == null ? 0 : Integer.parseInt(r.header("content-length")));
            r.type = Optional.ofNullable(r.header("content-type")).orElse("");
            r.host = Optional.ofNullable(r.header("host")).orElse("127.0.0.1:" + port());
            r.dev = Optional.ofNullable(r.header("aydevkey")).orElse("anonymous");
            for (String c : r.headers.getOrDefault("cookie", List.of()))
                for (String kv : c.split(";")) if (kv.contains("=")) r.cookies.put(kv.split("=", 2)[0].trim(), kv.split("=", 2)[1].trim());
            decode(r);
            answer(r, os);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; b.write(c)) if (c < 0) return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
        return b.toString(StandardCharsets.ISO_8859_1).replaceAll("\r$", "");
    }

    private void answer(Req r, OutputStream os) throws IOException {
        int status = 200;
        String ctype = "application/json; charset=utf-8";
        byte[] out;
        List<String> setCookies = new ArrayList<>();
        try {
            Object res;
            synchronized (store) { res = route(r, setCookies); }
            if (res == null) { status = 404; res = "{\"error\":\"not found\"}"; }
            if (res instanceof Reply) { status = ((Reply) res).status; res = ((Reply) res).body; }
            if (res instanceof byte[]) { out = (byte[]) res; ctype = "image/png"; }
            else {
                if (!(res instanceof JSONObject) && !(res instanceof JSONArray)) ctype = "text/plain; charset=utf-8";
                out = res.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = JSONObject.quote(e.toString()).getBytes(StandardCharsets.UTF_8);
        }
        System.err.println("BackendServer: " + r.method + " " + r.path + (r.query.isEmpty() ? "" : "?" + r.query) + " -> " + status);
        StringBuilder h = new StringBuilder("HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + ctype
                + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n");
        for (String c : setCookies) h.append("Set-Cookie: ").append(c).append("\r\n");
        os.write(h.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        os.write(out);
        os.flush();
    }

    /** A non-200 answer. */
    static class Reply {
        final int status;
        final Object body;
        Reply(int status, Object body) { this.status = status; this.body = body; }
    }

    /** Body as JSON, urlencoded form or multipart (text fields in params, files in files). */
    static void decode(Req r) {
        String text = new String(r.body, StandardCharsets.UTF_8).trim();
        form(r.query, r.params);
        if (r.type.startsWith("multipart/")) {
            String boundary = "--" + r.type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            String raw = new String(r.body, StandardCharsets.ISO_8859_1);
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split), value = part.substring(split + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) r.files.put(name, bytes);
                else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        } else if (text.startsWith("{")) {
            try { r.json = new JSONObject(text); } catch (JSONException ignored) { }
        } else if (text.startsWith("[")) {
            try { r.array = new JSONArray(text); } catch (JSONException ignored) { }
        } else form(text, r.params);
        if (r.json == null) r.json = new JSONObject(r.params);
    }

    static void form(String s, Map<String, String> into) {
        for (String kv : s.split("&"))
            if (kv.contains("=")) into.put(URLDecoder.decode(kv.split("=", 2)[0], StandardCharsets.UTF_8), URLDecoder.decode(kv.split("=", 2)[1], StandardCharsets.UTF_8));
    }

    /** The signed-in user's id, or null. */
    String uid(Req r) { return store.sessions.get(r.cookies.get("PHPSESSID")); }

    /** Whose favorites, orders and coupons: the signed-in user, else the device. */
    String owner(Req r) { return uid(r) != null ? uid(r) : "device:" + r.dev; }

    private Object route(Req r, List<String> setCookies) throws JSONException {
        String path = r.path, op = r.json.optString("operation", "");
        if (path.startsWith("/ayrest/image")) return image(r);
        if (path.endsWith("/pop.php"))
            return new JSONObject(store.seed.getJSONObject("host").toString()).put("host", "http://" + r.host);
        if (path.endsWith("/mob-user/sms-verification")) return new JSONObject().put("result", store.sendCode(r.json.optString("phone", "")));
        if (path.endsWith("/mob-user/signin")) return signIn(r, setCookies);
        if (path.matches(".*/social/login/(qq|fb|gg)")) { // D2: the social login page the login screen's WebView opens
            if (!r.params.containsKey("phone")) return "<html><body><form method='post'>Phone <input name='phone'> SMS code <input name='password'> <button>Log in</button></form></body></html>";
            int res = ((JSONObject) signIn(r, setCookies)).getInt("result");
            return "<html><head><meta http-equiv='refresh' content='0;url=ay-login://login" + (res == 0 ? "Success" : "Failed") + "'></head></html>";
        }
        if (path.endsWith("/social/user/logout")) {
            store.sessions.remove(r.cookies.get("PHPSESSID"));
            setCookies.add("AYCNX=offline; Path=/");
            return "0";
        }
        if (path.endsWith("/social/user/check-username"))
            return new JSONObject().put("reserved", store.userByPhone(r.json.optString("phone", r.json.optString("username", ""))) != null ? 1 : 0);
        if (path.endsWith("/social/user/signup")) return signUp(r);
        if (r.query.contains("op=layout")) { // A3: HTML style template, timestamp first (type=2)
            JSONObject style = store.seed.getJSONObject("style");
            return "2".equals(r.p("type")) ? new JSONObject().put("timestamp", style.getString("timestamp")) : style.getString("template");
        }
        if (path.startsWith("/zapp/") || path.startsWith("/ayfo") || path.startsWith("/ayrest/app/"))
            return app(r.p("id") != null ? r.p("id") : path.substring(path.lastIndexOf('/') + 1));
        if (path.startsWith("/ayrest/secret/")) { // A6: a known app key is switched to; any other link is checked as it is
            JSONObject a = app(path.substring(path.lastIndexOf('/') + 1));
            return a == null ? "noPostChangeRequest" : new JSONObject().put("appKey", a.getString("secretKey"));
        }
        if (path.startsWith("/ayrest/switch-states")) { // A5: the app asks whether it should switch to another key
            String key = path.substring(path.lastIndexOf('/') + 1);
            JSONObject a = app(key);
            String to = a == null ? "" : a.optString("switchTo", "");
            return new JSONObject().put("result", to.isEmpty() ? "00" : "01").put("message", a == null ? "unknown app" : a.optString("switchMessage", "")).put("appKey", to.isEmpty() ? key : to);
        }
        if (path.equals("/v1/business/find_businesses")) return store.findBusinesses(r.params, r.host); // C10: the Dianping API
        if (path.equals("/ayrest/settings")) return store.seed.getJSONObject("config");
        if (path.equals("/ayrest/sync")) {
            if (!r.json.has("size") && (op.equals("4") || op.equals("6") || op.equals("7"))) return store.merchantSync(r.json);
            return store.sync(r.json);
        }
        if (path.equals("/ayrest/search")) {
            if ("item".equals(r.json.optString("type"))) return store.search(r.json.optLong("id"), r.json.optString("keywords", ""), new JSONArray());
            return store.merchantSearch(r.json);
        }
        if (path.equals("/ayrest/post")) {
            String data = r.p("data");
            if (data == null) return new JSONArray().put("0");
            byte[] pic = r.files.isEmpty() ? null : r.files.values().iterator().next();
            return store.post(new JSONArray(data), owner(r), uid(r), pic);
        }
        if (path.equals("/ayrest/regdevice") || path.equals("/ayrest/moddevice")) {
            boolean known = store.devices.containsKey(r.dev);
            store.devices.put(r.dev, r.json);
            return path.endsWith("regdevice") ? (known ? "0" : "1") : (known ? "1" : "0");
        }
        if (path.equals("/ayrest/share")) { // C4: the e-mail / SMS is "sent" (kept), answer how many were sent
            int n = 0;
            for (Object f : Store.list(r.array)) { store.inbox.add(new JSONObject().put("share", f).put("owner", owner(r))); n++; }
            return new JSONArray().put(n > 0 ? store.inbox.size() + "" : "x");
        }
        if (path.startsWith("/ayrest/rating/")) {
            long t = r.p("t") == null ? 0 : Math.max(0, Store.num(r.p("t")));
            return store.ratingsOf(Store.num(path.substring("/ayrest/rating/".length())), t);
        }
        if (path.equals("/cart/order/zhifubao/add")) {
            JSONObject cart = r.json.optJSONObject("cart");
            JSONObject res = store.order(cart == null ? new JSONArray() : cart.optJSONArray("items"), owner(r), "alipay");
            return res.getString("result").equals("ok") ? new JSONObject().put("orderNumber", res.getString("orderNumber")) : res;
        }
        if (path.equals("/ayrest/suyun")) { // K3: the transport order confirm (RouteSearchTask) is kept; answer the owner's transport requests
            store.transport.add(new JSONObject(r.json.toString()).put("owner", owner(r)).put("time", Store.now()));
            JSONArray a = new JSONArray();
            for (JSONObject o : store.transport) if (o.getString("owner").equals(owner(r))) a.put(o);
            return a;
        }
        if (path.equals("/social/profile") || path.equals("/social/user/info")) {
            String u = uid(r);
            return u == null ? new Reply(403, new JSONObject().put("errcode", "1")) : store.user(u);
        }
        if (r.params.containsKey("submit")) return audit(r);
        if ("socialInfo".equals(op)) return socialEdit(r);
        if (!op.isEmpty()) return operation(r, op); // /ayrest/order, /ayrest/coupon, /social/user/login
        return null;
    }

    JSONObject app(String key) throws JSONException {
        for (Object a : Store.list(store.seed.getJSONArray("apps")))
            if (((JSONObject) a).getString("secretKey").equals(key)) return (JSONObject) a;
        return null;
    }

    /** D2: phone + SMS code (or the password given at sign-up); sets the three session cookies. */
    private Object signIn(Req r, List<String> setCookies) throws JSONException {
        String phone = r.json.optString("phone", ""), code = r.json.optString("password", "");
        JSONObject u = store.userByPhone(phone);
        int result = u != null && !u.optString("password").isEmpty() && u.getString("password").equals(code) ? 0 : store.checkCode(phone, code);
        if (result != 0) { // like the PHP server, a refused sign-in still opens an anonymous session
            setCookies.add("PHPSESSID=" + Long.toHexString(store.random.nextLong() & Long.MAX_VALUE) + "; Path=/");
            setCookies.add("AYCNX=offline; Path=/");
            return new JSONObject().put("result", result);
        }
        if (u == null && !r.json.optString("username").isEmpty()) u = store.newUser(phone).put("displayName", r.json.getString("username")); // D3: step two names a new account
        if (u == null) u = store.newUser(phone);
        String session = Long.toHexString(store.random.nextLong() & Long.MAX_VALUE);
        store.sessions.put(session, u.getString("id"));
        setCookies.add("PHPSESSID=" + session + "; Path=/");
        setCookies.add("AYSSID=" + Long.toHexString(store.random.nextLong() & Long.MAX_VALUE) + "; Path=/");
        setCookies.add("AYCNX=online; Path=/");
        return new JSONObject().put("result", 0);
    }

    /** D5: multipart field signup = {appkey, profile{...}} and an avatar file. */
    private Object signUp(Req r) throws JSONException {
        JSONObject s = new JSONObject(r.params.getOrDefault("signup", "{}")), p = s.optJSONObject("profile");
        String phone = p == null ? "" : p.optString("phone", "");
        if (phone.isEmpty() || store.userByPhone(phone) != null)
            return new JSONObject().put("error", 1).put("result", new JSONObject().put("loginKind", 2).put("title", "Sign-up failed").put("message", phone.isEmpty() ? "A phone number is needed" : phone + " is already registered"));
        JSONObject u = store.newUser(phone).put("displayName", p.optString("displayname", phone)).put("email", p.optString("email", ""))
                .put("firstname", p.optString("firstname", "")).put("lastname", p.optString("lastname", "")).put("password", p.optString("password", ""))
                .put("gender", p.optInt("gender", 1) == 1 ? "m" : "f");
        JSONObject org = p.optJSONObject("organization");
        if (org != null) u.put("organizationName", org.optString("name")).put("organization", new JSONObject().put("organizationName", org.optString("name")).put("organizationAddres", org.optString("address")));
        if (r.files.containsKey("avatar")) store.images.put("user:" + u.getString("id"), r.files.get("avatar"));
        return new JSONObject().put("error", 0).put("result", new JSONObject().put("loginKind", 2).put("title", "Welcome").put("message", "Account created for " + phone));
    }

    /** E3/E4: operation=socialInfo; action 1 fields, 2/3 send a code to the new e-mail/phone, 4/5 confirm it. */
    private Object socialEdit(Req r) throws JSONException {
        String id = uid(r);
        if (id == null) return new Reply(403, new JSONObject().put("errcode", "1"));
        JSONObject u = store.users.get(id);
        String action = r.json.optString("action", "1");
        if (action.equals("2") || action.equals("3")) {
            int sent = store.sendCode(r.json.optString(action.equals("2") ? "email" : "phone", ""));
            return new JSONObject().put("result", sent == 0 ? "ok" : "code not sent (" + sent + ")");
        }
        if (action.equals("4") || action.equals("5")) {
            String key = action.equals("4") ? "email" : "phone", to = r.json.optString(key, "");
            if (store.checkCode(to, r.json.optString("code", "")) != 0) return new JSONObject().put("result", "wrong code");
            u.put(key, to);
            return new JSONObject().put("result", "ok");
        }
        for (String k : new String[]{"displayName", "firstname", "lastname", "gender", "address", "country", "region", "city", "organizationName", "organizationPhone", "organizationEmail"})
            if (r.params.containsKey(k)) u.put(k, r.p(k));
        String birth = r.p("birthdate");
        if (birth != null) u.put("birthdate", birth.isEmpty() ? JSONObject.NULL : new JSONObject().put("date", Store.date(Long.parseLong(birth)) + ":00"));
        if (!r.files.isEmpty()) store.images.put("user:" + id, r.files.values().iterator().next());
        return new JSONObject().put("result", "ok");
    }

    /** E5: multipart field submit = the audit form; the user's membership becomes 1 (under review). */
    private Object audit(Req r) throws JSONException {
        String id = uid(r);
        if (id == null) return new JSONObject().put("error", 1);
        JSONObject form = new JSONObject(r.p("submit")), u = store.users.get(id);
        form.put("imgForm", r.files.isEmpty() && !(u.optJSONObject("organization") != null && "1".equals(u.getJSONObject("organization").optString("imgForm"))) ? "0" : "1");
        u.put("organization", form).put("membership", 1).put("organizationName", form.optString("organizationName"));
        return new JSONObject().put("error", 0);
    }

    /** JSON bodies named by "operation": orders, coupons and the social lists. */
    private Object operation(Req r, String op) throws JSONException {
        String owner = owner(r), u = uid(r);
        JSONObject me = u == null ? null : store.users.get(u);
        JSONArray a = new JSONArray();
        switch (op) {
            case "submitOrder":
                return store.order(r.json.optJSONArray("goods") == null ? new JSONArray() : r.json.getJSONArray("goods"), owner, r.json.optString("payWay", "1"));
            case "listOrder":
                return store.ordersOf(owner);
            case "myCoupons":
                for (JSONObject c : store.coupons.getOrDefault(owner, List.of())) a.put(c);
                return a;
            case "collectCoupon":
                return new JSONObject().put("result", store.collect(owner, r.json.optLong("couponId")));
            case "useCoupon":
                return new JSONObject().put("result", store.use(owner, r.json.optString("couponKey")));
            case "following":
                for (Object id : Store.list(me == null ? null : me.optJSONArray("following"))) if (store.items.containsKey(((Number) id).longValue())) a.put(store.out(((Number) id).longValue()));
                return a;
            case "favorite":
                for (long id : store.favorites.getOrDefault(owner, Map.of()).keySet()) if (store.items.containsKey(id)) a.put(store.out(id));
                return a;
            case "follower":
                for (Object id : Store.list(me == null ? null : me.optJSONArray("followers"))) if (store.users.containsKey(id.toString())) a.put(store.user(id.toString()));
                return a;
            case "switch":
                for (Object o : Store.list(store.seed.getJSONArray("apps"))) {
                    JSONObject app = (JSONObject) o;
                    a.put(new JSONObject().put("appKey", app.getString("secretKey")).put("name", app.optString("name")).put("description", app.optString("description")).put("appId", app.optString("app_id")));
                }
                return a;
            default:
                return null;
        }
    }

    /** J1: /ayrest/image<id>&...&size=<role>: an uploaded picture if there is one, else a solid-colour PNG from the id. */
    private Object image(Req r) {
        String rest = URLDecoder.decode(r.path.substring("/ayrest/image".length()) + "&" + r.query, StandardCharsets.UTF_8);
        String id = rest.replaceAll("^\\D*(\\d*).*$", "$1");
        byte[] up = store.images.get((rest.contains("size=avatar") ? "user:" : "item:") + id);
        if (up != null) return up;
        int h = id.isEmpty() ? 0 : Long.valueOf(id).hashCode() * 0x9E3779B1;
        return png(64, 64, 0x404040 | (h & 0xBFBFBF));
    }

    /** A w x h PNG of one colour (8-bit RGB, filter 0 rows, zlib data). */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
                }
            }
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(int4(data.length));
        out.write(t);
        out.write(data);
        out.write(int4(crc.getValue()));
    }

    private static byte[] int4(long v) { return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}; }
}
