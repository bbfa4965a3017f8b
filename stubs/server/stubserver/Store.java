// Stand-in for the app's backend: its state (data file content, accounts, tokens, codes, orders, bookings, messages).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Js;

/**
 * Everything the server knows, shared by the API classes. Callers hold the Store's lock (the server
 * runs each request under it). Entities are Gson objects; the data file's are kept as loaded, with
 * "{base}" replaced by the server's URL, "@day+N" by today's date plus N days, "@week+N" by this
 * week's Monday plus N days and "@now+N" by the time of day N minutes ahead (at most 23:59).
 */
public final class Store {
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Pattern DAY = Pattern.compile("^@(day|week)([+-]\\d+)(.*)$", Pattern.DOTALL);

    final SecureRandom random = new SecureRandom();
    final String base;
    final JsonObject data;
    final List<JsonObject> accounts;
    final List<JsonObject> orders = new ArrayList<JsonObject>();
    final List<JsonObject> bookings = new ArrayList<JsonObject>();
    final List<JsonObject> memberships = new ArrayList<JsonObject>();
    final List<JsonObject> watches = new ArrayList<JsonObject>();
    final List<JsonObject> messages;
    final List<JsonObject> feedback = new ArrayList<JsonObject>();
    /** OTHER service: VIP class bookings {id, userId, courseId, states "1" booked / "0" cancelled, createDate}. */
    final List<JsonObject> courseOrders = new ArrayList<JsonObject>();
    /** token -> account id */
    final Map<String, String> tokens = new HashMap<String, String>();
    /** phone -> {code, expiry millis} */
    final Map<String, String[]> codes = new HashMap<String, String[]>();
    /** OTHER service: MsgKey -> {phone, MsgType} of a sent code; phone -> millis until which FindPassWord may run. */
    final Map<String, String[]> msgKeys = new HashMap<String, String[]>();
    final Map<String, Long> passwordResets = new HashMap<String, Long>();
    /** OSS access key id -> {secret, security token, expiry millis} */
    final Map<String, String[]> ossKeys = new HashMap<String, String[]>();
    private int seq = 10000;

    Store(JsonObject raw, String base) {
        this.base = base;
        this.data = expand(raw).getAsJsonObject();
        this.accounts = Js.list(Js.a(data, "accounts"));
        this.messages = Js.list(Js.a(data, "messages"));
        for (JsonObject m : messages) {
            if (!m.has("id")) m.addProperty("id", nextId());
            if (!m.has("isRead")) m.addProperty("isRead", "0");
        }
    }

    private JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) o.add(en.getKey(), expand(en.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(expand(x));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString().replace("{base}", base);
            if (s.startsWith("@now+")) { // a time of day this many minutes ahead, "HH:mm", at most 23:59
                LocalDateTime t = LocalDateTime.now().plusMinutes(Long.parseLong(s.substring(5)));
                if (!t.toLocalDate().equals(LocalDate.now())) t = LocalDate.now().atTime(23, 59);
                s = t.format(DateTimeFormatter.ofPattern("HH:mm"));
            }
            Matcher m = DAY.matcher(s);
            if (m.matches()) {
                LocalDate from = "week".equals(m.group(1)) ? LocalDate.now().with(DayOfWeek.MONDAY) : LocalDate.now();
                s = from.plusDays(Long.parseLong(m.group(2))).format(DATE) + m.group(3);
            }
            return new JsonPrimitive(s);
        }
        return e;
    }

    // ---- small helpers ----

    String nextId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd" (start of day); null when unreadable. */
    static LocalDateTime time(String s) {
        if (s == null) return null;
        s = s.trim();
        try {
            if (s.length() == 10) return LocalDate.parse(s, DATE).atStartOfDay();
            if (s.length() == 16) s = s + ":00";
            return LocalDateTime.parse(s, DATE_TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A shop course's start: classDate + startTime ("HH:mm"). */
    static LocalDateTime classStart(JsonObject course) {
        try {
            return LocalDate.parse(Js.s(course, "classDate"), DATE).atTime(LocalTime.parse(Js.s(course, "startTime")));
        } catch (RuntimeException e) {
            return null;
        }
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    List<JsonObject> list(String key) {
        return Js.list(Js.a(data, key));
    }

    JsonObject byId(List<JsonObject> items, String id) {
        for (JsonObject o : items) if (Js.s(o, "id").equals(id)) return o;
        return null;
    }

    JsonObject find(String key, String id) {
        return byId(list(key), id);
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** Great-circle distance in metres; -1 when a coordinate is unreadable. */
    static long distance(String lat1, String lon1, String lat2, String lon2) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(lat1)), la2 = Math.toRadians(Double.parseDouble(lat2));
            double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
            double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
            return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    // ---- accounts, tokens, SMS codes ----

    JsonObject userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : byId(accounts, id);
    }

    JsonObject accountByPhone(String phone) {
        for (JsonObject a : accounts) if (Js.s(a, "phone").equals(phone)) return a;
        return null;
    }

    static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new ApiError(400, "手机号格式不正确");
    }

    JsonObject newAccount(String phone, String regType) {
        String id = nextId();
        JsonObject a = Js.o("id", id, "phone", phone, "nickname", "", "headerImg", "", "sex", "", "role", "0",
                "isAnchor", "0", "regType", regType, "status", "1", "createDate", now(), "updateDate", now(),
                "inviteCode", id);
        accounts.add(a);
        message(id, "欢迎加入", "欢迎使用，您的账号已创建。");
        return a;
    }

    String login(JsonObject account) {
        String t = token();
        tokens.put(t, Js.s(account, "id"));
        return t;
    }

    /** Makes, keeps and "sends" (prints) a 6-digit code for a phone. */
    String sendCode(String phone) {
        checkPhone(phone);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 10 * 60 * 1000L)});
        System.out.println("SMS code for " + phone + ": " + code);
        System.out.flush();
        return code;
    }

    /** Checks (and uses up) the code last sent to a phone; 400 when wrong or expired. */
    void useCode(String phone, String code) {
        checkPhone(phone);
        String[] c = codes.get(phone);
        if (c == null || Long.parseLong(c[1]) < System.currentTimeMillis()) throw new ApiError(400, "验证码已过期，请重新获取");
        if (!c[0].equals(code == null ? "" : code.trim())) throw new ApiError(400, "验证码错误");
        codes.remove(phone);
    }

    /** Third-party platform by the app's loginType: 2 WeChat, 3 QQ, 4 Weibo. */
    static String platform(String loginType) {
        if ("2".equals(loginType)) return "wx";
        if ("3".equals(loginType)) return "qq";
        if ("4".equals(loginType)) return "wb";
        throw new ApiError(400, "不支持的登录方式");
    }

    /** Binds a third-party account (platform id and nickname) to a user; refused when taken or already bound. */
    void bind(JsonObject u, String platform, String openId, String nickname) {
        openId = openId.trim();
        if (openId.isEmpty()) throw new ApiError(400, "授权信息不完整");
        JsonObject other = accountByOpenId(platform, openId);
        if (other != null && other != u) throw new ApiError(400, "该账号已绑定其他用户");
        if (!Js.s(u, platform + "OpenId").isEmpty() && other == null) throw new ApiError(400, "已绑定该平台账号，请先解绑");
        u.addProperty(platform + "OpenId", openId);
        u.addProperty(platform + "Nickname", nickname);
        u.addProperty("updateDate", now());
    }

    JsonObject accountByOpenId(String platform, String openId) {
        for (JsonObject a : accounts) if (!openId.isEmpty() && Js.s(a, platform + "OpenId").equals(openId)) return a;
        return null;
    }

    void message(String userId, String title, String content) {
        messages.add(Js.o("id", nextId(), "userId", userId, "title", title, "content", content, "isRead", "0", "createDate", now()));
    }

    // ---- products, orders, purchases ----

    /** The product an order of this type refers to: 1 online class, 2 trip, 4 VIP fee, 5 video course. */
    JsonObject product(String type, String id) {
        if ("1".equals(type)) return find("courses", id);
        if ("2".equals(type)) return find("trips", id);
        if ("5".equals(type)) return find("videoCourses", id);
        if ("4".equals(type)) return fee(id);
        return null;
    }

    JsonObject fee(String id) {
        for (JsonObject shop : list("shops")) {
            JsonObject f = byId(Js.list(Js.a(shop, "fees")), id);
            if (f != null) return f;
        }
        return null;
    }

    JsonObject shopOfFee(String feeId) {
        for (JsonObject shop : list("shops")) if (byId(Js.list(Js.a(shop, "fees")), feeId) != null) return shop;
        return null;
    }

    List<JsonObject> paidOrders(String type, String productId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            if ("2".equals(Js.s(o, "status")) && Js.s(o, "type").equals(type) && Js.s(o, "productId").equals(productId)) out.add(o);
        }
        return out;
    }

    /** A purchase stands when a paid order of the user for the product exists (deleting the order keeps it). */
    boolean bought(JsonObject user, String type, String productId) {
        if (user == null) return false;
        for (JsonObject o : paidOrders(type, productId)) if (Js.s(o, "userId").equals(Js.s(user, "id"))) return true;
        return false;
    }

    int buyNum(String type, String productId) {
        int n = 0;
        for (JsonObject o : paidOrders(type, productId)) n += Integer.parseInt(Js.s(o, "num"));
        return n;
    }

    /** BuyUser list of a product's paid orders, newest first. */
    JsonArray buyUsers(String type, String productId) {
        JsonArray out = new JsonArray();
        List<JsonObject> paid = paidOrders(type, productId);
        for (int i = paid.size() - 1; i >= 0; i--) {
            JsonObject o = paid.get(i);
            JsonObject u = byId(accounts, Js.s(o, "userId"));
            out.add(Js.o("createDate", Js.s(o, "payDate"), "headerImg", Js.s(u, "headerImg"),
                    "nickname", Js.s(u, "nickname"), "phone", Js.s(u, "phone")));
        }
        return out;
    }

    /** Pays an order and applies it: purchases follow from the paid order, a VIP fee adds membership, type 6 student validity. */
    void markPaid(JsonObject order) {
        order.addProperty("status", "2");
        order.addProperty("payDate", now());
        order.addProperty("updateDate", now());
        String userId = Js.s(order, "userId");
        if ("4".equals(Js.s(order, "type"))) {
            JsonObject fee = fee(Js.s(order, "productId"));
            JsonObject shop = shopOfFee(Js.s(order, "productId"));
            JsonObject m = membership(userId, Js.s(shop, "id"), false);
            if (m == null) {
                m = Js.o("id", nextId(), "userId", userId, "shopId", Js.s(shop, "id"), "vipType", "1", "vipEndDate", "", "createDate", now());
                memberships.add(m);
            }
            String feeType = Js.s(fee, "type");
            if ("4".equals(feeType)) {
                m.addProperty("vipType", "2");
                m.addProperty("vipEndDate", "");
            } else if (!"2".equals(Js.s(m, "vipType"))) {
                LocalDateTime end = time(Js.s(m, "vipEndDate"));
                LocalDateTime from = end == null || end.isBefore(LocalDateTime.now()) ? LocalDateTime.now() : end;
                int months = "1".equals(feeType) ? 1 : "2".equals(feeType) ? 3 : 12;
                m.addProperty("vipEndDate", from.plusMonths(months).format(DATE_TIME));
            }
        } else if ("6".equals(Js.s(order, "type"))) {
            JsonObject u = byId(accounts, userId);
            LocalDate[] p = studentPeriod(u);
            if (!p[0].isAfter(LocalDate.now())) u.addProperty("studentStart", p[0].format(DATE));
            u.addProperty("studentEnd", p[1].format(DATE));
        }
        message(userId, "支付成功", "您的订单" + Js.s(order, "orderNumber") + "（" + Js.s(order, "title") + "）已支付成功。");
    }

    /** What an OTHER student purchase (order type 6) gives now: from today, or after a validity not yet ended. */
    LocalDate[] studentPeriod(JsonObject user) {
        LocalDateTime end = time(Js.s(user, "studentEnd"));
        LocalDate today = LocalDate.now();
        LocalDate from = end == null || end.toLocalDate().isBefore(today) ? today : end.toLocalDate().plusDays(1);
        long months = Long.parseLong(Js.s(data.getAsJsonObject("student"), "months"));
        return new LocalDate[]{from, from.plusMonths(months).minusDays(1)};
    }

    /** The user's membership of a shop; with activeOnly, only a lifetime one or one not yet ended. */
    JsonObject membership(String userId, String shopId, boolean activeOnly) {
        for (JsonObject m : memberships) {
            if (!Js.s(m, "userId").equals(userId) || !Js.s(m, "shopId").equals(shopId)) continue;
            if (!activeOnly || active(m)) return m;
        }
        return null;
    }

    static boolean active(JsonObject m) {
        if ("2".equals(Js.s(m, "vipType"))) return true;
        LocalDateTime end = time(Js.s(m, "vipEndDate"));
        return end != null && end.isAfter(LocalDateTime.now());
    }

    // ---- shop courses ----

    JsonObject shopCourse(String id) {
        for (JsonObject shop : list("shops")) {
            JsonObject c = byId(Js.list(Js.a(shop, "courses")), id);
            if (c != null) {
                if (!c.has("shopId")) c.addProperty("shopId", Js.s(shop, "id"));
                return c;
            }
        }
        return null;
    }

    List<JsonObject> bookingsOf(String courseId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : bookings) if (Js.s(b, "courseId").equals(courseId)) out.add(b);
        return out;
    }

    JsonObject booking(String userId, String courseId) {
        for (JsonObject b : bookingsOf(courseId)) if (Js.s(b, "userId").equals(userId)) return b;
        return null;
    }

    // ---- OSS upload credentials ----

    String[] issueOssKey() {
        String id = "STS." + token().substring(0, 20);
        String[] k = {token(), "CAIS" + token() + token(), String.valueOf(System.currentTimeMillis() + 3600 * 1000L)};
        ossKeys.put(id, k);
        return new String[]{id, k[0], k[1], LocalDateTime.now().plusHours(1).format(DATE_TIME)};
    }

    /** An upload may go ahead with "OSS <issued key id>:<signature>" and that key's security token. */
    boolean ossAllowed(String authorization, String securityToken) {
        if (authorization == null || !authorization.startsWith("OSS ")) return false;
        String rest = authorization.substring(4);
        int colon = rest.indexOf(':');
        if (colon < 0) return false;
        String[] k = ossKeys.get(rest.substring(0, colon));
        return k != null && Long.parseLong(k[2]) > System.currentTimeMillis() && k[1].equals(securityToken);
    }
}
