// Stand-in for the app's backend (the real server cannot be had): the data of the stand-in.
// It loads stubs/backend/seed.json, keeps in memory what the app sends (favorites, ratings,
// posts, orders, coupons, sign-ins, edits) and computes every answer from the request and that
// state. Shapes follow shared/catalogue/protocol.md and the parsers in src/main/java.
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {
    final Map<Long, JSONObject> items = new LinkedHashMap<>();
    final Map<Long, List<Long>> kids = new HashMap<>();
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> sessions = new HashMap<>();          // PHPSESSID -> user id
    final Map<String, long[]> codes = new HashMap<>();             // phone/email -> {code, issued ms}
    final Map<String, Map<Long, Long>> favorites = new HashMap<>(); // owner -> item id -> favorite id
    final Map<Long, List<JSONObject>> ratings = new HashMap<>();
    final Map<String, List<JSONObject>> coupons = new HashMap<>();  // owner -> collected coupons
    final List<JSONObject> orders = new ArrayList<>(), inbox = new ArrayList<>(), transport = new ArrayList<>();
    final Map<String, JSONObject> devices = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();            // "item:<id>" / "user:<id>" -> PNG/JPEG
    final Map<String, JSONObject> merchants = new LinkedHashMap<>(), categories = new LinkedHashMap<>();
    final Map<Integer, JSONObject> products = new LinkedHashMap<>();
    final JSONObject seed;
    final Random random = new SecureRandom();
    long seq = 100000;

    Store(JSONObject seed) throws JSONException {
        this.seed = seed;
        JSONArray us = seed.getJSONArray("users");
        for (int i = 0; i < us.length(); i++) users.put(us.getJSONObject(i).getString("id"), us.getJSONObject(i));
        load(seed.getJSONObject("root"), 0L, 1);
        for (JSONObject u : users.values())
            for (Object c : list(u.optJSONArray("coupons"))) collect(u.getString("id"), ((Number) c).longValue());
        JSONObject m = seed.getJSONObject("merchants");
        for (Object o : list(m.getJSONArray("categories"))) categories.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : list(m.getJSONArray("merchants"))) merchants.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : list(m.getJSONArray("products"))) products.put(((JSONObject) o).getInt("id"), (JSONObject) o);
    }

    static List<Object> list(JSONArray a) {
        List<Object> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) l.add(a.opt(i));
        return l;
    }

    static long num(String s) {
        try { return Long.parseLong(s.trim()); } catch (RuntimeException e) { return -1; }
    }

    static long now() { return System.currentTimeMillis() / 1000; }

    long next() { return ++seq; }

    // ---- item tree ----

    private void load(JSONObject n, long parent, int order) throws JSONException {
        int copies = n.optInt("repeat", 1);
        for (int k = 0; k < copies; k++) {
            JSONObject it = new JSONObject();
            for (String key : n.keySet()) if (!key.equals("children") && !key.equals("repeat") && !key.equals("id")) it.put(key, n.get(key));
            long id = n.getLong("id") + k;
            it.put("item_id", id).put("parent_id", parent).put("order", order + k);
            if (copies > 1) it.put("title", n.optString("title") + " " + (k + 1));
            if (!it.has("modifdatetime")) it.put("modifdatetime", seed.getLong("time") + "");
            if (!it.has("image")) it.put("image", "true");
            items.put(id, it);
            kids.computeIfAbsent(parent, x -> new ArrayList<>()).add(id);
            JSONArray ch = n.optJSONArray("children");
            for (int i = 0; ch != null && i < ch.length(); i++) load(ch.getJSONObject(i), id, i + 1);
            long changed = it.getLong("modifdatetime");
            for (long c : children(id)) changed = Math.max(changed, items.get(c).getLong("modifdatetime"));
            it.put("childChangedDate", changed + "");
        }
    }

    List<Long> children(long id) { return kids.getOrDefault(id, Collections.emptyList()); }

    /** Marks the children of id as changed now (the sync cursor moves on). */
    void touch(long id) throws JSONException {
        JSONObject it = items.get(id);
        if (it != null) it.put("childChangedDate", Math.max(now(), Long.parseLong(it.getString("childChangedDate")) + 1) + "");
    }

    static final String[] BLANK = {"subtitle", "description", "content", "option0", "option1", "option2", "option3", "option4",
            "option5", "option6", "option7", "option8", "option9", "hide_title"};

    /** An item as the app's AppJsonParser.parseItem reads it. */
    JSONObject out(long id) throws JSONException {
        JSONObject src = items.get(id), o = new JSONObject();
        for (String k : src.keySet()) {
            Object v = src.get(k);
            if (k.equals("socialUser") && v instanceof String && ((String) v).startsWith("@")) v = user(((String) v).substring(1));
            o.put(k, v instanceof JSONObject || v instanceof JSONArray ? v.toString() : v);
        }
        for (String k : BLANK) if (!o.has(k)) o.put(k, "");  // the item table's text columns, empty when unset
        if (!o.has("hood_type")) o.put("hood_type", "0");  // TouchSetList rows parse it as a number
        List<JSONObject> rs = ratings.get(id);
        o.put("rating", rs == null || rs.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", average(id))); // every item carries it (FlyerModule parses it)
        return o;
    }

    /** B1-B7: parentId itself and its children (or [] when none changed since modifdatetime), paged by offsetId, or a tree for record types 1/3. */
    Object sync(JSONObject b) throws JSONException {
        long p = num(b.optString("parentId", "0")), off = b.optLong("offsetId", 0);
        String macro = b.optString("useAsMacro", "0");
        if (macro.equals("1") || macro.equals("3")) return tree(p, 4);
        int op = b.optInt("operation", 1), size = b.optInt("size", 50);
        List<Long> ch = children(p);
        JSONObject self = items.get(p);
        String since = b.optString("modifdatetime", "0");
        if (op == 1 && self != null && !since.equals("0") && since.equals(self.getString("childChangedDate"))) return new JSONArray();
        int from = op == 1 || off == 0 ? 0 : ch.indexOf(off) + 1;
        if (from == 0 && op != 1 && off != 0) from = ch.size(); // paging after an unknown item: nothing more
        JSONArray a = new JSONArray();
        if (op == 1 && self != null) a.put(out(p));
        // deepness asks for that many levels; dumpAll for the whole subtree (row widgets and category
        // columns read grandchildren from the local store); otherwise the children only.
        int depth = b.optInt("deepness", b.optBoolean("dumpAll") ? 20 : p == 0 ? 2 : 1);
        for (long c : ch.subList(from, Math.min(from + size, ch.size()))) addTree(a, c, depth - 1);
        return a;
    }

    private void addTree(JSONArray a, long id, int depth) throws JSONException {
        a.put(out(id));
        if (depth > 0) for (long c : children(id)) addTree(a, c, depth - 1);
    }

    JSONObject tree(long id, int depth) throws JSONException {
        JSONObject o = items.containsKey(id) ? out(id) : new JSONObject().put("item_id", id).put("parent_id", 0);
        JSONArray ch = new JSONArray();
        if (depth > 0) for (long c : children(id)) ch.put(tree(c, depth - 1));
        return o.put("children", ch);
    }

    /** B8: items under id whose title, subtitle or description holds the keywords. */
    JSONArray search(long id, String kw, JSONArray acc) throws JSONException {
        for (long c : children(id)) {
            JSONObject it = items.get(c);
            String text = (it.optString("title") + " " + it.optString("subtitle") + " " + it.optString("description")).toLowerCase();
            if (acc.length() < 50 && !kw.isEmpty() && text.contains(kw.toLowerCase())) acc.put(out(c));
            search(c, kw, acc);
        }
        return acc;
    }

    void removeTree(long id, JSONArray removed) throws JSONException {
        for (long c : new ArrayList<>(children(id))) removeTree(c, removed);
        JSONObject it = items.remove(id);
        if (it != null) { kids.get(it.getLong("parent_id")).remove(id); removed.put(id); }
    }

    // ---- users ----

    JSONObject user(String id) throws JSONException {
        JSONObject u = users.get(id);
        if (u == null) return null;
        JSONObject o = new JSONObject();
        for (String k : u.keySet()) if (!k.equals("password") && !k.equals("following") && !k.equals("followers") && !k.equals("coupons")) o.put(k, u.get(k));
        if (!o.has("birthdate")) o.put("birthdate", JSONObject.NULL);
        if (!o.has("socialId")) o.put("socialId", id).put("provider", u.optString("provider", "phone")); // the app tells its own posts by socialId-provider
        if (images.containsKey("user:" + id)) o.put("avatar", id);
        int posts = 0;
        for (JSONObject it : items.values()) if (("@" + id).equals(it.opt("socialUser"))) posts++;
        JSONObject org = u.optJSONObject("organization");
        return o.put("social_counter", new JSONObject().put("membership", u.optInt("membership", 0)).put("post", posts + "")
                .put("follower", u.optJSONArray("followers") == null ? "0" : u.getJSONArray("followers").length() + "")
                .put("following", u.optJSONArray("following") == null ? "0" : u.getJSONArray("following").length() + "")
                .put("point", u.optInt("point", 0) + "").put("memberLevel", u.optInt("memberLevel", 0)))
                .put("organization", org == null ? new JSONObject() : org);
    }

    JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) if (phone.equals(u.optString("phone"))) return u;
        return null;
    }

    JSONObject newUser(String phone) throws JSONException {
        String id = next() + "";
        JSONObject u = new JSONObject().put("id", id).put("phone", phone).put("displayName", "User " + phone.substring(Math.max(0, phone.length() - 4)))
                .put("credit", 0).put("following", new JSONArray()).put("followers", new JSONArray());
        users.put(id, u);
        return u;
    }

    /** D1: 0 sent, 1 already sent (within 60 s), 2 invalid phone. */
    int sendCode(String to) {
        if (!to.matches("1\\d{10}") && !to.matches("[^@\\s]+@[^@\\s]+")) return 2;
        long[] c = codes.get(to);
        if (c != null && System.currentTimeMillis() - c[1] < 60000) return 1;
        codes.put(to, new long[]{100000 + random.nextInt(900000), System.currentTimeMillis()});
        System.out.println("BackendServer: verification code for " + to + ": " + codes.get(to)[0]);
        return 0;
    }

    /** 0 ok (code used up), 1 mismatch, 2 expired (10 min). */
    int checkCode(String to, String code) {
        long[] c = codes.get(to);
        if (c == null || !String.valueOf(c[0]).equals(code)) return 1;
        if (System.currentTimeMillis() - c[1] > 600000) return 2;
        codes.remove(to);
        return 0;
    }

    // ---- queued actions (/ayrest/post) ----

    /** C1/I1: one result per form; delete_* answer [[ids]] as RequestTask reads them. */
    Object post(JSONArray forms, String owner, String uid, byte[] picture) throws JSONException {
        JSONArray res = new JSONArray();
        for (int i = 0; i < forms.length(); i++) {
            JSONObject f = forms.optJSONObject(i);
            if (f == null) continue;
            JSONObject d = f.optJSONObject("data") != null ? f.getJSONObject("data") : new JSONObject();
            String name = f.optString("formname");
            long id = d.optLong("item_id", d.optLong("itemId", d.optLong("id", 0)));
            JSONObject it = items.get(id);
            switch (name) {
                case "message": case "report":
                    inbox.add(new JSONObject().put("formname", name).put("data", d).put("owner", owner).put("time", now()));
                    res.put(name.equals("message") ? "1" : inbox.size() + "");
                    break;
                case "addfavorite": {
                    Map<Long, Long> fav = favorites.computeIfAbsent(owner, x -> new LinkedHashMap<>());
                    if (it != null) fav.putIfAbsent(id, next());
                    res.put(it == null ? "0" : fav.get(id) + "");
                    break;
                }
                case "deletefavorite": {
                    Map<Long, Long> fav = favorites.getOrDefault(owner, new HashMap<>());
                    res.put(fav.remove(id) != null ? "1" : "null");
                    break;
                }
                case "send_rating": {
                    double r = d.optDouble("rating", d.optDouble("score", -1));
                    if (it == null || r < 0 || r > 5) { res.put("0"); break; }
                    JSONObject rating = new JSONObject().put("ratingId", next()).put("rating", r)
                            .put("evaluation", d.optString("evaluation", d.optString("content", ""))).put("createdTime", now() + "")
                            .put("socialUser", uid == null ? "" : user(uid).toString());
                    ratings.computeIfAbsent(id, x -> new ArrayList<>()).add(new JSONObject(rating.toString()).put("owner", owner));
                    touch(it.getLong("parent_id"));
                    res.put(rating); // RequestTask stores the last element as the new rating (RatingManager.saveRating)
                    break;
                }
                case "delete_rating": {
                    JSONArray gone = new JSONArray();
                    long rid = d.optLong("rating_id", d.optLong("ratingId", d.optLong("id", 0)));
                    for (List<JSONObject> l : ratings.values())
                        l.removeIf(r -> r.optLong("ratingId") == rid && owner.equals(r.optString("owner")) && gone.put(rid) != null);
                    return new JSONArray().put(gone);
                }
                case "delete_dazibao": {
                    if (it == null || !("@" + uid).equals(it.opt("socialUser"))) { res.put("0"); break; }
                    JSONArray gone = new JSONArray();
                    long parent = it.getLong("parent_id");
                    removeTree(id, gone);
                    touch(parent);
                    return new JSONArray().put(gone);
                }
                case "modify_dazibao":
                    if (it == null || !("@" + uid).equals(it.opt("socialUser"))) { res.put("0"); break; }
                    it.put("title", d.optString("title", it.optString("title"))).put("subtitle", d.optString("content", it.optString("subtitle")))
                            .put("modifdatetime", now() + "");
                    touch(it.getLong("parent_id"));
                    res.put("1");
                    break;
                default: // posting_dazibao and replies: a new post under the board (or under the post replied to)
                    long board = it != null ? id : d.optLong("parent_id", d.optLong("parentId", 0));
                    JSONObject b = items.get(board);
                    if (b == null || !name.contains("dazibao") && !name.contains("reply") && !name.contains("post")) { res.put("0"); break; }
                    long nid = next();
                    int order = 0;
                    for (long c : children(board)) order = Math.max(order, items.get(c).optInt("order"));
                    items.put(nid, new JSONObject().put("item_id", nid).put("parent_id", board).put("type", b.getString("type")).put("order", order + 1)
                            .put("title", d.optString("title")).put("subtitle", d.optString("content", d.optString("subtitle")))
                            .put("modifdatetime", now() + "").put("childChangedDate", now() + "").put("image", picture != null ? "true" : "false")
                            .put("latitude", d.optString("latitude", "0")).put("longitude", d.optString("longitude", "0"))
                            .put("socialUser", uid == null ? "" : "@" + uid).put("option2", d.optString("portal", "")));
                    kids.computeIfAbsent(board, x -> new ArrayList<>()).add(nid);
                    if (picture != null) images.put("item:" + nid, picture);
                    touch(board);
                    res.put(nid + "");
            }
        }
        return res;
    }

    double average(long id) {
        return ratings.get(id).stream().mapToDouble(r -> r.optDouble("rating")).average().orElse(0);
    }

    /** F1: the ratings of an item created after t. */
    JSONArray ratingsOf(long id, long t) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject r : ratings.getOrDefault(id, Collections.emptyList()))
            if (r.getLong("createdTime") > t) a.put(new JSONObject(r.toString()).put("owner", (Object) null));
        return a;
    }

    // ---- orders and coupons ----

    /** G1/G2: checks stock (option7), keeps the order unpaid and answers its number. */
    JSONObject order(JSONArray goods, String owner, String payWay) throws JSONException {
        double total = 0;
        JSONArray lines = new JSONArray();
        for (int i = 0; i < goods.length(); i++) {
            JSONObject g = goods.getJSONObject(i);
            long id = g.optLong("itemId", g.optLong("pid", 0));
            int n = g.optInt("goodsNum", g.optInt("quantity", 1));
            JSONObject it = items.get(id);
            if (it != null && it.has("option7") && Integer.parseInt(it.getString("option7")) < n) return new JSONObject().put("result", "1");
            total += n * g.optDouble("attrPrice", g.optDouble("price", it == null ? 0 : Double.parseDouble(it.optString("option9", "0"))));
            lines.put(new JSONObject().put("itemId", id + "").put("parentId", it == null ? 0 : it.getLong("parent_id")).put("number", n)
                    .put("goodsKey", g.optString("goodsSerialnumber", g.optString("valueSetId", id + "")))
                    .put("goodsName", g.optString("goodsName", it == null ? "" : it.optString("title"))).put("rate", it == null ? "0" : it.optString("option4", "0"))
                    .put("options", g.optJSONObject("attr") == null ? "{}" : g.getJSONObject("attr").toString()));
        }
        for (int i = 0; i < lines.length(); i++) {
            JSONObject it = items.get(Long.parseLong(lines.getJSONObject(i).getString("itemId")));
            if (it != null && it.has("option7")) {
                it.put("option7", (Integer.parseInt(it.getString("option7")) - lines.getJSONObject(i).getInt("number")) + "");
                touch(it.getLong("parent_id"));
            }
        }
        String key = "SO" + next();
        orders.add(0, new JSONObject().put("orderKey", key).put("totalMoney", String.format(Locale.ROOT, "%.2f", total)).put("orderStatus", 1)
                .put("orderStatusText", "Unpaid").put("statusText", "Unpaid").put("createTime", now() + "").put("createTimeText", date(now()))
                .put("goods", lines).put("owner", owner).put("payWay", payWay));
        return new JSONObject().put("result", "ok").put("orderSN", key).put("tn", "TN" + key.substring(2)).put("orderNumber", key)
                .put("accountPointUsed", 0.0).put("totalMoney", total);
    }

    JSONArray ordersOf(String owner) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : orders) if (owner.equals(o.getString("owner"))) a.put(new JSONObject(o.toString()).put("owner", (Object) null));
        return a;
    }

    /** G6: ok, 2 already claimed, 3 sold out or no such coupon. */
    Object collect(String owner, long couponId) throws JSONException {
        JSONObject it = items.get(couponId);
        if (it == null || !"31".equals(it.optString("type"))) return 3;
        List<JSONObject> mine = coupons.computeIfAbsent(owner, x -> new ArrayList<>());
        for (JSONObject c : mine) if (c.getLong("id") == couponId) return 2;
        int taken = 0;
        for (List<JSONObject> l : coupons.values()) for (JSONObject c : l) if (c.getLong("id") == couponId) taken++;
        if (taken >= Integer.parseInt(it.optString("option0", "0"))) return 3;
        long end = Long.parseLong(it.optString("option3", "0"));
        String code = Long.toString(next() * 7919 + random.nextInt(1000), 36).toUpperCase();
        mine.add(new JSONObject().put("id", couponId).put("couponCode", code).put("title", it.optString("title")).put("subtitle", it.optString("subtitle"))
                .put("image", couponId + "").put("endTime", end).put("startTime", Long.parseLong(it.optString("option4", "0")))
                .put("timeText", "Valid until " + date(end)).put("totalCount", 1).put("usedCount", 0).put("itemId", couponId));
        return "ok";
    }

    /** G5: "" used, 1 not found, 2 used up, 3 not yet valid, 4 expired. */
    Object use(String owner, String code) throws JSONException {
        for (JSONObject c : coupons.getOrDefault(owner, Collections.emptyList())) {
            if (!c.getString("couponCode").equals(code)) continue;
            if (c.getInt("usedCount") >= c.getInt("totalCount")) return 2;
            if (c.getLong("startTime") > now()) return 3;
            if (c.getLong("endTime") < now()) return 4;
            c.put("usedCount", c.getInt("usedCount") + 1);
            return "";
        }
        return 1;
    }

    static String date(long s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(s * 1000));
    }

    // ---- C10: the Dianping business search (find_businesses) ----

    /** Businesses of the seed's "dianping" table that match the query's city, region, category, coupon and deal; sort 2 puts the best rated first. */
    JSONObject findBusinesses(Map<String, String> q, String base) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = seed.getJSONArray("dianping");
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            if (q.containsKey("city") && !q.get("city").equals(b.getString("city"))) continue;
            if (q.containsKey("region") && !list(b.getJSONArray("regions")).contains(q.get("region"))) continue;
            if (q.containsKey("category") && !list(b.getJSONArray("categories")).contains(q.get("category"))) continue;
            if ("1".equals(q.get("has_coupon")) && b.optInt("has_coupon") != 1) continue;
            if ("1".equals(q.get("has_deal")) && b.getJSONArray("deals").length() == 0) continue;
            found.add(b);
        }
        if ("2".equals(q.get("sort"))) found.sort((x, y) -> y.optInt("avg_rating") - x.optInt("avg_rating"));
        int limit = Integer.parseInt(q.getOrDefault("limit", "20")), first = (Integer.parseInt(q.getOrDefault("page", "1")) - 1) * limit;
        JSONArray page = new JSONArray();
        for (int i = first; i < Math.min(found.size(), first + limit); i++) {
            JSONObject b = new JSONObject(found.get(i).toString());
            String id = b.getString("business_id"), pages = "http://" + base + "/dianping/" + id;
            int stars = b.getInt("avg_rating");
            JSONArray deals = b.getJSONArray("deals");
            b.put("rating_img_url", pages + "/stars.png").put("rating_s_img_url", pages + "/stars_s.png").put("product_grade", stars / 10).put("decoration_grade", stars / 10)
                    .put("service_grade", stars / 10).put("product_score", stars / 10).put("decoration_score", stars / 10.0).put("service_score", stars / 10.0).put("distance", -1)
                    .put("business_url", pages).put("photo_url", "http://" + base + "/ayrest/image" + id).put("s_photo_url", "http://" + base + "/ayrest/image" + id + "&size=small")
                    .put("coupon_id", b.optInt("has_coupon") == 1 ? Integer.parseInt(id) : 0).put("coupon_description", b.optString("coupon_description")).put("coupon_url", pages + "/coupon")
                    .put("has_deal", deals.length() > 0 ? 1 : 0).put("deal_count", deals.length())
                    .put("has_online_reservation", 0).put("online_reservation_url", "");
            for (int d = 0; d < deals.length(); d++) deals.getJSONObject(d).put("url", pages + "/deal/" + d);
            page.put(b);
        }
        return new JSONObject().put("status", "OK").put("total_count", found.size()).put("count", page.length()).put("businesses", page);
    }

    // ---- merchants (tools/merchants parsers) ----

    JSONObject product(int id) throws JSONException {
        JSONObject p = products.get(id), o = new JSONObject(p.toString());
        o.remove("price"); o.remove("specialPrice"); o.remove("quantity");
        JSONObject price = new JSONObject().put("id", id).put("price", p.getDouble("price")).put("specialPrice", p.getDouble("specialPrice"))
                .put("manufacturerRetailPrice", p.getDouble("price"));
        return o.put("pricing", new JSONObject().put("default", price).put("groupPricing", new JSONArray()))
                .put("inventory", new JSONObject().put("default", new JSONObject().put("id", id).put("manageStock", "1").put("quantity", p.getInt("quantity"))
                        .put("minimumQty", 1).put("maximumQty", 99).put("quantityUnit", "pc").put("outOfStock", p.getInt("quantity") > 0 ? "0" : "1")).put("other", new JSONArray()))
                .put("images", new JSONArray().put(new JSONObject().put("id", id + "").put("height", 200).put("width", 200).put("mime", "image/png").put("ts", "1")));
    }

    JSONObject category(String id, boolean withBooths) throws JSONException {
        JSONObject c = categories.get(id), o = new JSONObject(c.toString());
        JSONArray ps = new JSONArray(), bs = new JSONArray();
        for (Object p : list(c.getJSONArray("products"))) ps.put(product((Integer) p));
        if (withBooths) for (Object m : list(c.getJSONArray("booths"))) bs.put(merchant((String) m));
        return o.put("products", ps).put("booths", bs).put("images", new JSONArray());
    }

    JSONObject merchant(String id) throws JSONException {
        JSONObject m = merchants.get(id), o = new JSONObject(m.toString());
        JSONArray tagged = new JSONArray(), cats = new JSONArray();
        for (Object p : list(m.getJSONArray("taggedProducts"))) tagged.put(product((Integer) p));
        for (JSONObject c : categories.values()) if (list(c.getJSONArray("booths")).contains(id)) cats.put(category(c.getString("id"), false));
        return o.put("taggedProducts", tagged).put("hotCategory", category(m.getString("hotCategory"), false)).put("categories", cats)
                .put("images", new JSONArray().put(new JSONObject().put("id", id).put("height", 200).put("width", 300).put("mime", "image/png").put("ts", "1")));
    }

    /** The "<sections>" text MultipartReader splits: B{json}B{json}B, B = ----X----. */
    static String sections(List<JSONObject> parts) {
        StringBuilder s = new StringBuilder("----S----");
        for (JSONObject p : parts) s.append(p).append("----S----");
        return s.toString();
    }

    /** H1-H3: MerchantsSyncRequest operations 6 (categories), 7 (products page), 4 (one merchant). */
    JSONObject merchantSync(JSONObject b) throws JSONException {
        int op = b.optInt("operation");
        String filter = b.optString("filter", "");
        List<JSONObject> parts = new ArrayList<>();
        if (op == 4 && merchants.containsKey(b.optString("parentId"))) parts.add(merchant(b.getString("parentId")));
        for (JSONObject c : categories.values())
            if (op == 6 && (filter.equals(c.getString("name")) || filter.equals("null") || filter.isEmpty())) parts.add(category(c.getString("id"), true));
        if (op == 7) {
            int after = b.optInt("offsetId", 0);
            for (JSONObject p : products.values())
                if (p.getInt("priority") > after && parts.size() < 10 && (filter.isEmpty() || filter.equals("null") || filter.equals(p.optString("tag"))))
                    parts.add(product(p.getInt("id")));
        }
        return new JSONObject().put("options", sections(parts));
    }

    /** H4/H5: merchants by distance (location), by id (keywords, proximity). */
    Object merchantSearch(JSONObject b) throws JSONException {
        String type = b.optString("type");
        if (b.has("idSet")) {
            JSONArray a = new JSONArray();
            for (String id : b.getString("idSet").split(",")) if (merchants.containsKey(id.trim())) a.put(merchant(id.trim()));
            return a;
        }
        if (b.has("keywords")) {
            List<JSONObject> cs = new ArrayList<>();
            for (JSONObject c : categories.values())
                if (list(c.getJSONArray("booths")).contains(b.getString("keywords")) || c.getString("name").equals(b.getString("keywords")))
                    cs.add(category(c.getString("id"), true).put("booths", new JSONArray().put(merchants.containsKey(b.getString("keywords")) ? merchant(b.getString("keywords")) : new JSONObject())));
            return sections(cs);
        }
        double lat = Double.parseDouble(b.optString("latitude", "0")), lon = Double.parseDouble(b.optString("longitude", "0"));
        int max = b.optInt("maxPriority", Integer.MAX_VALUE);
        List<JSONObject> near = new ArrayList<>();
        for (JSONObject m : merchants.values()) {
            JSONObject a = m.getJSONArray("addresses").getJSONObject(0);
            double d = distance(lat, lon, Double.parseDouble(a.getString("latitude")), Double.parseDouble(a.getString("longitude")));
            if (d <= b.optDouble("radius", 20000) && m.getInt("priority") < max) near.add(merchant(m.getString("id")).put("distance", Math.round(d)));
        }
        near.sort(Comparator.comparingLong(m -> m.optLong("distance")));
        return type.equals("proximity") ? new JSONArray(near) : sections(near);
    }

    static double distance(double la1, double lo1, double la2, double lo2) {
        double p = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * p / 2), 2)
                + Math.cos(la1 * p) * Math.cos(la2 * p) * Math.pow(Math.sin((lo2 - lo1) * p / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }
}
