// Stand-in for the app's backend: the endpoints of the MAIN version's service (retrofit/AppService.kt).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Js;
import stubserver.StubServer.Req;

/**
 * The MAIN endpoints. Replies have the field names and types of the app's beans (bean/, mvp/):
 * flags, prices and dates as text, page counters as numbers. Endpoints whose Retrofit type is
 * String answer a JSON string; the ResponseBody ones answer {"code","message","data"}.
 */
final class MainApi {
    private MainApi() {
    }

    static final String[] USER = {"createDate", "current", "deleted", "headerImg", "id", "isRemind", "lastReadMsgTime",
            "nickname", "phone", "qqNickname", "qqOpenId", "regType", "remark", "sex", "size", "sort", "status", "updateBy",
            "updateDate", "wxNickname", "wxOpenId", "wbNickname", "wbOpenId", "role", "isAnchor"};
    static final String[] PRODUCT = {"banners", "content", "cover", "createBy", "createDate", "current", "deleted", "id",
            "isIndex", "oldPrice", "price", "size", "sort", "startDate", "tags", "title", "type", "updateBy", "updateDate"};
    static final String[] LIVE = {"groupId", "isLive", "liveStatus", "liveTime", "liveEndTime", "userId", "liveUserNum", "curLiveUserNum"};
    static final String[] SHOP = {"address", "balance", "cityId", "createDate", "current", "deleted", "id", "isRecommend",
            "lat", "lon", "name", "phone", "size", "sysUserId", "updateDate", "startTime", "endTime"};
    static final String[] SHOP_COURSE = {"classDate", "content", "cover", "createDate", "current", "deleted", "endTime", "id",
            "imgs", "name", "shopId", "size", "startTime", "teacherId", "updateBy", "updateDate"};
    static final String[] SECTION = {"courseId", "createDate", "current", "deleted", "duration", "id", "isFree", "name",
            "size", "sort", "startDate", "updateDate", "url"};
    static final String[] FEE_NAMES = {"", "月度会员", "季度会员", "年度会员", "终身会员"};

    private static KeyPair aliKeys;

    static void register(StubServer s) {
        final Store st = s.store;

        // ---- sign-in and account ----
        s.route("POST", "/sms/send", r -> {
            String phone = r.param("phone").isEmpty() ? r.field("phone") : r.param("phone");
            st.sendCode(phone.trim());
            return Js.o("code", "200", "message", "验证码已发送", "data", null);
        });
        s.route("GET", "/code", r -> {
            st.sendCode(r.param("phone").trim());
            return Js.o("code", "200", "msg", "验证码已发送", "content", Js.o("id", r.param("phone").trim()));
        });
        s.route("POST", "/users/login", r -> {
            String phone = r.field("phone").trim();
            st.useCode(phone, r.field("code"));
            JsonObject a = st.accountByPhone(phone);
            if (a == null) a = st.newAccount(phone, "1");
            return userToken(st, a);
        });
        s.route("POST", "/members", r -> {
            String phone = r.param("phone").trim();
            st.useCode(phone, r.param("code"));
            if (st.accountByPhone(phone) != null) throw new ApiError(400, "该手机号已注册");
            JsonObject referrer = null;
            if (!r.param("inviteCode").trim().isEmpty()) {
                for (JsonObject a : st.accounts) if (Js.s(a, "inviteCode").equals(r.param("inviteCode").trim())) referrer = a;
                if (referrer == null) throw new ApiError(400, "邀请码无效");
            }
            JsonObject a = st.newAccount(phone, "1");
            a.addProperty("nickname", r.param("nickname").trim());
            a.addProperty("password", sha256(Js.s(a, "id") + ":" + r.param("password")));
            if (referrer != null) a.addProperty("referrerId", Js.s(referrer, "id"));
            return Js.o("code", "200", "msg", "注册成功", "content", Js.pick(a, USER));
        });
        s.route("POST", "/users/thirdLogin", r -> {
            String p = Store.platform(r.field("loginType"));
            String openId = r.field("openId").trim();
            if (openId.isEmpty()) throw new ApiError(400, "授权信息不完整");
            JsonObject a = st.accountByOpenId(p, openId);
            if (a == null) {
                a = st.newAccount("", r.field("loginType"));
                a.addProperty("nickname", r.field("nickname"));
                a.addProperty("headerImg", r.field("headerImg"));
                a.addProperty(p + "OpenId", openId);
                a.addProperty(p + "Nickname", r.field("nickname"));
            }
            return userToken(st, a);
        });
        s.route("GET", "/users/info", r -> Js.pick(r.user(), USER));
        s.route("PUT", "/users", r -> {
            JsonObject u = r.user();
            String nickname = r.field("nickname").trim(), sex = r.field("sex");
            if (nickname.length() > 20) throw new ApiError(400, "昵称不能超过20个字");
            if (!sex.isEmpty() && !"0".equals(sex) && !"1".equals(sex)) throw new ApiError(400, "性别不正确");
            u.addProperty("nickname", nickname);
            u.addProperty("headerImg", r.field("headerImg").trim());
            u.addProperty("sex", sex);
            u.addProperty("updateDate", Store.now());
            return Js.pick(u, USER);
        });
        s.route("DELETE", "/users/logout", r -> {
            if (!r.token().isEmpty()) r.user(); // no token: nothing to revoke
            st.tokens.remove(r.token());
            return Js.o("code", "200", "message", "已退出登录", "data", null);
        });
        s.route("POST", "/users/thirdBind", r -> {
            JsonObject u = r.user();
            String p = Store.platform(r.field("loginType"));
            st.bind(u, p, r.field("openId"), r.field("nickname"));
            return Js.text("绑定成功");
        });
        s.route("DELETE", "/users/unBind/{type}", r -> {
            JsonObject u = r.user();
            String p = Store.platform(r.var("type"));
            if (Js.s(u, p + "OpenId").isEmpty()) throw new ApiError(400, "未绑定该平台账号");
            int logins = Js.s(u, "phone").isEmpty() ? 0 : 1;
            for (String q : new String[]{"wx", "qq", "wb"}) if (!Js.s(u, q + "OpenId").isEmpty()) logins++;
            if (logins < 2) throw new ApiError(400, "请先绑定手机号");
            u.addProperty(p + "OpenId", "");
            u.addProperty(p + "Nickname", "");
            u.addProperty("updateDate", Store.now());
            return Js.text("解绑成功");
        });
        s.route("POST", "/users/changePhone", r -> {
            JsonObject u = r.user();
            String phone = r.field("phone").trim();
            st.useCode(phone, r.field("code"));
            JsonObject owner = st.accountByPhone(phone);
            if (owner == u) return Js.text("绑定成功");
            if (owner == null) {
                u.addProperty("phone", phone);
            } else if (Js.s(u, "phone").isEmpty()) {
                merge(st, u, owner);
            } else {
                throw new ApiError(400, "该手机号已被其他账号绑定");
            }
            return Js.text("绑定成功");
        });

        // ---- catalogue ----
        s.route("GET", "/index/data", r -> {
            JsonObject u = r.userOrNull();
            JsonArray courses = new JsonArray(), videos = new JsonArray(), trips = new JsonArray(), news = new JsonArray();
            for (JsonObject c : st.list("courses")) if ("1".equals(Js.s(c, "isIndex")) && courses.size() < 4) courses.add(course(st, c, u));
            for (JsonObject c : st.list("videoCourses")) if ("1".equals(Js.s(c, "isIndex")) && videos.size() < 4) videos.add(video(st, c, u));
            for (JsonObject t : tripsInOrder(st)) if (isAhead(Js.s(t, "startDate")) && trips.size() < 4) trips.add(trip(st, t, u));
            for (JsonObject n : newsInOrder(st)) if (news.size() < 3) news.add(news(n));
            return Js.o("courses", courses, "news", news, "ytfj", trips, "videoCourses", videos);
        });
        s.route("GET", "/banner/list", r -> banners(st.list("banners")));
        s.route("GET", "/news", r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonObject n : newsInOrder(st)) all.add(news(n));
            return page(r, all, false);
        });
        s.route("GET", "/news/{id}", r -> {
            JsonObject n = must(st.find("news", r.var("id")), "资讯不存在");
            n.addProperty("readNum", num(Js.s(n, "readNum")) + 1);
            return news(n);
        });
        s.route("GET", "/courses/sz", r -> {
            JsonObject u = r.userOrNull();
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonObject c : st.list("courses")) all.add(course(st, c, u));
            return page(r, all, false);
        });
        s.route("GET", "/courses/sz/{id}", r -> {
            JsonObject u = r.userOrNull();
            JsonObject c = must(st.find("courses", r.var("id")), "课程不存在");
            JsonObject o = course(st, c, u);
            o.addProperty("content", Js.s(c, "content"));
            o.add("buyUsers", st.buyUsers("1", Js.s(c, "id")));
            JsonObject anchor = st.byId(st.accounts, Js.s(c, "userId"));
            o.add("user", anchor == null ? null : Js.pick(anchor, "id", "nickname", "headerImg", "isAnchor"));
            return o;
        });
        s.route("GET", "/courses/ytfj", r -> {
            JsonObject u = r.userOrNull();
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonObject t : tripsInOrder(st)) all.add(trip(st, t, u));
            return page(r, all, true);
        });
        s.route("GET", "/courses/ytfj/{id}", r -> {
            JsonObject t = must(st.find("trips", r.var("id")), "行程不存在");
            JsonObject o = trip(st, t, r.userOrNull());
            o.add("buyUsers", st.buyUsers("2", Js.s(t, "id")));
            return o;
        });
        s.route("GET", "/videoCourse/list", r -> {
            JsonObject u = r.userOrNull();
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonObject c : st.list("videoCourses")) all.add(video(st, c, u));
            return page(r, all, false);
        });
        s.route("GET", "/videoCourse/info/{id}", r -> {
            JsonObject u = r.userOrNull();
            JsonObject c = must(st.find("videoCourses", r.var("id")), "课程不存在");
            JsonObject o = video(st, c, u);
            o.add("buyUsers", st.buyUsers("5", Js.s(c, "id")));
            JsonObject w = u == null ? null : watch(st, Js.s(u, "id"), Js.s(c, "id"));
            o.add("watchHistory", w == null ? Js.o("duration", "0") : Js.pick(w, "courseId", "current", "duration", "id",
                    "sectionId", "size", "updateBy", "updateDate", "userId", "watchTime"));
            o.addProperty("wathchNum", String.valueOf(w == null ? 0 : Js.a(w, "sections").size()));
            return o;
        });
        s.route("GET", "/section/{courseId}/list", r -> {
            JsonObject u = r.userOrNull();
            JsonObject c = must(st.find("videoCourses", r.var("courseId")), "课程不存在");
            boolean bought = st.bought(u, "5", Js.s(c, "id"));
            JsonArray out = new JsonArray();
            for (JsonObject sec : Js.list(Js.a(c, "sections"))) out.add(section(c, sec, bought));
            return out;
        });
        s.route("POST", "/watchHistory", r -> {
            JsonObject u = r.user();
            JsonObject c = must(st.find("videoCourses", r.field("courseId")), "课程不存在");
            JsonObject sec = must(st.byId(Js.list(Js.a(c, "sections")), r.field("sectionId")), "章节不存在");
            if (!"1".equals(Js.s(sec, "isFree")) && !st.bought(u, "5", Js.s(c, "id"))) throw new ApiError(403, "请先购买课程");
            BigDecimal duration = Store.money(r.field("duration"));
            if (duration.signum() < 0) throw new ApiError(400, "观看时长不正确");
            JsonObject w = watch(st, Js.s(u, "id"), Js.s(c, "id"));
            if (w == null) {
                w = Js.o("id", st.nextId(), "userId", Js.s(u, "id"), "courseId", Js.s(c, "id"));
                st.watches.add(w);
            }
            w.addProperty("sectionId", Js.s(sec, "id"));
            w.addProperty("duration", duration.stripTrailingZeros().toPlainString());
            w.addProperty("watchTime", Store.now());
            w.addProperty("updateDate", Store.now());
            JsonArray seen = Js.a(w, "sections");
            if (!seen.contains(Js.text(Js.s(sec, "id")))) seen.add(Js.s(sec, "id"));
            return Js.text("保存成功");
        });
        s.route("GET", "/teachers", r -> {
            List<JsonElement> all = new ArrayList<JsonElement>();
            for (JsonObject t : st.list("teachers")) all.add(Js.pick(t, "id", "img", "name"));
            return page(r, all, false);
        });
        s.route("GET", "/certificate/query", r -> {
            String name = r.param("name").trim(), number = r.param("number").trim();
            JsonArray out = new JsonArray();
            if (name.isEmpty() && number.isEmpty()) return out;
            for (JsonObject c : st.list("certificates")) {
                if ((name.isEmpty() || Js.s(c, "name").equals(name)) && (number.isEmpty() || Js.s(c, "number").equalsIgnoreCase(number))) {
                    out.add(Js.pick(c, "education", "getTime", "grade", "id", "job", "name", "number", "trainTime"));
                }
            }
            return out;
        });
        s.route("GET", "/setting", r -> st.data.getAsJsonObject("settings"));
        s.route("GET", "/article", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : st.list("articles")) out.add(Js.pick(a, "id", "title", "content"));
            return out;
        });

        // ---- my courses and lives ----
        s.route("GET", "/users/courses", r -> {
            JsonObject u = r.user();
            String type = r.param("type");
            JsonArray out = new JsonArray();
            if ("1".equals(type)) {
                for (JsonObject c : st.list("courses")) if (st.bought(u, "1", Js.s(c, "id"))) out.add(course(st, c, u));
            } else if ("5".equals(type)) {
                for (JsonObject c : st.list("videoCourses")) if (st.bought(u, "5", Js.s(c, "id"))) out.add(myVideo(st, c, u));
            } else {
                throw new ApiError(400, "课程类型不正确");
            }
            return out;
        });
        s.route("GET", "/users/myLives", r -> {
            JsonObject u = r.user();
            String status = r.param("status");
            JsonArray out = new JsonArray();
            for (JsonObject c : st.list("courses")) {
                if (!Js.s(c, "userId").equals(Js.s(u, "id"))) continue;
                boolean ended = "2".equals(Js.s(c, "liveStatus"));
                if ("0".equals(status) ? !ended : "2".equals(status) ? ended : Js.s(c, "liveStatus").equals(status)) out.add(course(st, c, u));
            }
            return out;
        });

        // ---- live rooms ----
        s.route("POST", "/courses/live/start/{id}", r -> {
            JsonObject c = anchorCourse(st, r);
            if ("2".equals(Js.s(c, "liveStatus"))) throw new ApiError(400, "直播已结束");
            c.addProperty("liveStatus", "1");
            c.addProperty("liveTime", Store.now());
            return Js.text("直播已开始");
        });
        s.route("POST", "/courses/live/end/{id}", r -> {
            JsonObject c = anchorCourse(st, r);
            if (!"1".equals(Js.s(c, "liveStatus"))) throw new ApiError(400, "直播未开始");
            c.addProperty("liveStatus", "2");
            c.addProperty("liveEndTime", Store.now());
            c.add("room", new JsonArray());
            c.addProperty("curLiveUserNum", "0");
            return Js.text("直播已结束");
        });
        s.route("POST", "/courses/inRoom/{id}", r -> {
            JsonObject u = r.user();
            JsonObject c = must(st.find("courses", r.var("id")), "课程不存在");
            boolean anchor = Js.s(c, "userId").equals(Js.s(u, "id"));
            if (!anchor && !st.bought(u, "1", Js.s(c, "id"))) throw new ApiError(403, "请先购买课程");
            if (!"1".equals(Js.s(c, "liveStatus"))) throw new ApiError(400, "直播未开始");
            JsonArray room = Js.a(c, "room"), viewers = Js.a(c, "viewers");
            if (!room.contains(Js.text(Js.s(u, "id")))) room.add(Js.s(u, "id"));
            if (!viewers.contains(Js.text(Js.s(u, "id")))) viewers.add(Js.s(u, "id"));
            c.addProperty("curLiveUserNum", String.valueOf(room.size()));
            c.addProperty("liveUserNum", String.valueOf(viewers.size()));
            return Js.text("已进入直播间");
        });
        s.route("POST", "/courses/outRoom/{id}", r -> {
            JsonObject u = r.user();
            JsonObject c = must(st.find("courses", r.var("id")), "课程不存在");
            JsonArray room = Js.a(c, "room");
            room.remove(Js.text(Js.s(u, "id")));
            c.addProperty("curLiveUserNum", String.valueOf(room.size()));
            return Js.text("已退出直播间");
        });

        // ---- orders and payment ----
        s.route("POST", "/order/submit", r -> {
            JsonObject u = r.user();
            String type = r.field("type"), id = r.field("id");
            if (!"1".equals(type) && !"2".equals(type) && !"4".equals(type) && !"5".equals(type)) throw new ApiError(400, "订单类型不正确");
            JsonObject p = must(st.product(type, id), "商品不存在");
            int num = num(r.field("num"));
            if (num < 1 || ("2".equals(type) ? num > 100 : num != 1)) throw new ApiError(400, "购买数量不正确");
            if (("1".equals(type) || "5".equals(type)) && st.bought(u, type, id)) throw new ApiError(400, "您已购买该课程");
            if ("2".equals(type) && !isAhead(Js.s(p, "startDate"))) throw new ApiError(400, "该行程已出发");
            String title = Js.s(p, "title"), cover = Js.s(p, "cover");
            if ("4".equals(type)) {
                JsonObject shop = st.shopOfFee(id);
                JsonObject m = st.membership(Js.s(u, "id"), Js.s(shop, "id"), true);
                if (m != null && "2".equals(Js.s(m, "vipType"))) throw new ApiError(400, "您已是该门店终身会员");
                title = Js.s(shop, "name") + " " + FEE_NAMES[Math.max(0, Math.min(4, num(Js.s(p, "type"))))];
                cover = Js.s(shop, "cover");
            }
            BigDecimal price = Store.money(Js.s(p, "price"));
            String now = Store.now();
            JsonObject o = Js.o("id", st.nextId(), "orderNumber",
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + st.nextId(),
                    "userId", Js.s(u, "id"), "type", type, "productId", id, "num", String.valueOf(num),
                    "unitPrice", Js.s(p, "price"), "payPrice", price.multiply(BigDecimal.valueOf(num)).toPlainString(),
                    "status", "1", "deleted", "0", "title", title, "cover", cover, "createDate", now, "updateDate", now);
            st.orders.add(o);
            if (price.signum() <= 0) st.markPaid(o);
            return Js.o("orderId", Js.s(o, "id"));
        });
        s.route("GET", "/order/pay/{orderId}/{type}", r -> {
            JsonObject u = r.user();
            JsonObject o = ownOrder(st, u, r.var("orderId"));
            if (!"1".equals(Js.s(o, "status"))) throw new ApiError(400, "订单不是待付款状态");
            String payType = r.var("type");
            JsonObject pay = st.data.getAsJsonObject("payment");
            if ("1".equals(payType)) {
                o.addProperty("payType", "1");
                TreeMap<String, String> p = new TreeMap<String, String>();
                p.put("appid", Js.s(pay, "wxAppId"));
                p.put("noncestr", st.token());
                p.put("package", "Sign=WXPay");
                p.put("partnerid", Js.s(pay, "wxPartnerId"));
                // WeChat Pay's unified-order request to WeChat's server issues the prepay id. Here
                // the stub builds it locally from the current time and part of st.token(), so no
                // WeChat order stands behind it.
                p.put("prepayid", "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + st.token().substring(0, 18));
                p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                p.put("sign", md5(join(p, false) + "&key=" + Js.s(pay, "wxKey")).toUpperCase(Locale.ROOT));
                JsonObject wx = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) wx.addProperty(e.getKey(), e.getValue());
                return Js.o("aliSign", "", "weiXinParams", wx);
            }
            if ("2".equals(payType)) {
                o.addProperty("payType", "2");
                JsonObject biz = Js.o("out_trade_no", Js.s(o, "orderNumber"), "total_amount",
                        Store.money(Js.s(o, "payPrice")).setScale(2, RoundingMode.HALF_UP).toPlainString(),
                        "subject", Js.s(o, "title"), "product_code", "QUICK_MSECURITY_PAY");
                TreeMap<String, String> p = new TreeMap<String, String>();
                p.put("app_id", Js.s(pay, "aliAppId"));
                p.put("biz_content", StubServer.GSON.toJson(biz));
                p.put("charset", "utf-8");
                p.put("method", "alipay.trade.app.pay");
                p.put("sign_type", "RSA2");
                p.put("timestamp", Store.now());
                p.put("version", "1.0");
                String sign = rsa2(join(p, false));
                return Js.o("aliSign", join(p, true) + "&sign=" + URLEncoder.encode(sign, "UTF-8"), "weiXinParams", null);
            }
            throw new ApiError(400, "不支持的支付方式");
        });
        s.route("GET", "/order/list", r -> {
            JsonObject u = r.user();
            String status = r.param("status");
            JsonArray out = new JsonArray();
            for (int i = st.orders.size() - 1; i >= 0; i--) {
                JsonObject o = st.orders.get(i);
                if (!Js.s(o, "userId").equals(Js.s(u, "id")) || "1".equals(Js.s(o, "deleted"))) continue;
                if (!status.isEmpty() && !status.equals(Js.s(o, "status"))) continue;
                out.add(myOrder(st, o));
            }
            return out;
        });
        s.route("DELETE", "/order/cancel/{id}", r -> {
            JsonObject o = ownOrder(st, r.user(), r.var("id"));
            if (!"1".equals(Js.s(o, "status"))) throw new ApiError(400, "只能取消待付款的订单");
            o.addProperty("status", "3");
            o.addProperty("updateDate", Store.now());
            return Js.text("订单已取消");
        });
        s.route("DELETE", "/order/{id}", r -> {
            JsonObject o = ownOrder(st, r.user(), r.var("id"));
            if ("1".equals(Js.s(o, "status"))) throw new ApiError(400, "待付款的订单请先取消");
            o.addProperty("deleted", "1");
            o.addProperty("updateDate", Store.now());
            return Js.text("订单已删除");
        });

        // ---- shops, VIP membership, bookings ----
        s.route("GET", "/shop/list", r -> {
            String cityId = r.param("cityId").trim(), q = r.param("query").trim();
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject shop : st.list("shops")) {
                if (!cityId.isEmpty() && !cityId.equals(Js.s(shop, "cityId"))) continue;
                if (!q.isEmpty() && !Js.s(shop, "name").contains(q) && !Js.s(shop, "address").contains(q)) continue;
                if ("1".equals(r.param("isRecommend")) && !"1".equals(Js.s(shop, "isRecommend"))) continue;
                found.add(shopJson(shop, r.param("lat"), r.param("lon")));
            }
            found.sort(Comparator.comparingLong(o -> {
                long d = num(Js.s(o, "distance"));
                return d < 0 ? Long.MAX_VALUE : d;
            }));
            JsonArray out = new JsonArray();
            for (JsonObject o : found) out.add(Js.pick(o, "address", "cityId", "distance", "endTime", "id", "lat", "lon", "name", "phone", "startTime"));
            return out;
        });
        s.route("GET", "/shop/info/{id}", r -> shopJson(must(st.find("shops", r.var("id")), "门店不存在"), "", ""));
        s.route("GET", "/shopBanner/list", r -> banners(Js.list(Js.a(must(st.find("shops", r.param("shopId")), "门店不存在"), "banners"))));
        s.route("GET", "/vipConf/{shopId}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : Js.list(Js.a(must(st.find("shops", r.var("shopId")), "门店不存在"), "fees"))) {
                JsonObject o = Js.pick(f, "id", "oldPrice", "price", "type");
                o.addProperty("isSelect", false);
                out.add(o);
            }
            return out;
        });
        s.route("GET", "/vip", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject m : st.memberships) {
                if (!Js.s(m, "userId").equals(Js.s(u, "id")) || !Store.active(m)) continue;
                JsonObject shop = st.find("shops", Js.s(m, "shopId"));
                out.add(Js.o("id", Js.s(m, "id"), "shop", shopJson(shop, r.param("lat"), r.param("lon")),
                        "vipEndDate", Js.s(m, "vipEndDate"), "vipType", Js.s(m, "vipType")));
            }
            return out;
        });
        s.route("GET", "/shopCourses", r -> {
            JsonObject u = r.userOrNull();
            JsonObject shop = must(st.find("shops", r.param("shopId")), "门店不存在");
            String today = LocalDate.now().format(Store.DATE);
            boolean todayOnly = "1".equals(r.param("from"));
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject c : shopCourses(st, shop)) {
                String day = Js.s(c, "classDate");
                if (todayOnly ? day.equals(today) : day.compareTo(today) >= 0) found.add(c);
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : found) out.add(vipCourse(st, c, u));
            return out;
        });
        s.route("GET", "/shopCourses/hot/list", r -> {
            JsonObject u = r.userOrNull();
            JsonObject shop = must(st.find("shops", r.param("shopId")), "门店不存在");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject c : shopCourses(st, shop)) {
                LocalDateTime start = Store.classStart(c);
                if (start != null && start.isAfter(LocalDateTime.now())) found.add(c);
            }
            found.sort((a, b) -> st.bookingsOf(Js.s(b, "id")).size() - st.bookingsOf(Js.s(a, "id")).size());
            JsonArray out = new JsonArray();
            for (JsonObject c : found) if (out.size() < 4) out.add(vipCourse(st, c, u));
            return out;
        });
        s.route("GET", "/shopCourses/{id}", r -> {
            JsonObject u = r.userOrNull();
            JsonObject c = must(st.shopCourse(r.var("id")), "课程不存在");
            JsonObject o = Js.pick(c, SHOP_COURSE);
            o.addProperty("joinNum", String.valueOf(st.bookingsOf(Js.s(c, "id")).size()));
            boolean vip = u != null && st.membership(Js.s(u, "id"), Js.s(c, "shopId"), true) != null;
            o.addProperty("isVip", vip ? "1" : "0");
            o.addProperty("isSubscribe", u != null && st.booking(Js.s(u, "id"), Js.s(c, "id")) != null ? "1" : "0");
            JsonArray joinUsers = new JsonArray();
            for (JsonObject b : st.bookingsOf(Js.s(c, "id"))) {
                JsonObject a = st.byId(st.accounts, Js.s(b, "userId"));
                joinUsers.add(Js.o("createDate", Js.s(b, "createDate"), "headerImg", Js.s(a, "headerImg"),
                        "nickname", Js.s(a, "nickname"), "phone", Js.s(a, "phone")));
            }
            o.add("joinUsers", joinUsers);
            o.add("shop", shopJson(st.find("shops", Js.s(c, "shopId")), "", ""));
            JsonObject t = st.find("teachers", Js.s(c, "teacherId"));
            if (t == null) {
                o.add("teacher", null);
            } else {
                JsonObject teacher = Js.pick(t, "category", "createDate", "current", "deleted", "headerImg", "id", "introduce",
                        "job", "name", "shopId", "size", "teachAge", "updateDate");
                teacher.addProperty("headerImg", Js.s(t, "img"));
                o.add("teacher", teacher);
            }
            return o;
        });
        s.route("GET", "/subscribe", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (int i = st.bookings.size() - 1; i >= 0; i--) {
                JsonObject b = st.bookings.get(i);
                if (!Js.s(b, "userId").equals(Js.s(u, "id"))) continue;
                JsonObject c = st.shopCourse(Js.s(b, "courseId"));
                JsonObject course = Js.pick(c, SHOP_COURSE);
                course.addProperty("joinNum", String.valueOf(st.bookingsOf(Js.s(c, "id")).size()));
                JsonObject o = Js.pick(b, "courseId", "createBy", "createDate", "current", "deleted", "id", "size", "sort",
                        "updateBy", "updateDate", "userId");
                o.add("course", course);
                o.add("shop", shopJson(st.find("shops", Js.s(c, "shopId")), "", ""));
                out.add(o);
            }
            return out;
        });
        s.route("POST", "/subscribe", r -> {
            JsonObject u = r.user();
            JsonObject c = must(st.shopCourse(r.field("courseId")), "课程不存在");
            if (st.membership(Js.s(u, "id"), Js.s(c, "shopId"), true) == null) throw new ApiError(400, "请先开通该门店会员");
            LocalDateTime start = Store.classStart(c);
            if (start == null || !start.isAfter(LocalDateTime.now())) throw new ApiError(400, "课程已开始，无法预约");
            if (st.booking(Js.s(u, "id"), Js.s(c, "id")) != null) throw new ApiError(400, "您已预约该课程");
            int max = num(Js.s(c, "maxCount"));
            if (max > 0 && st.bookingsOf(Js.s(c, "id")).size() >= max) throw new ApiError(400, "预约人数已满");
            st.bookings.add(Js.o("id", st.nextId(), "userId", Js.s(u, "id"), "courseId", Js.s(c, "id"), "createBy", Js.s(u, "id"),
                    "createDate", Store.now(), "updateDate", Store.now(), "deleted", "0", "isSign", "0"));
            st.message(Js.s(u, "id"), "预约成功", "您已预约" + Js.s(c, "classDate") + " " + Js.s(c, "startTime") + "的" + Js.s(c, "name") + "。");
            return Js.text("预约成功");
        });
        s.route("DELETE", "/subscribe/{id}", r -> {
            JsonObject u = r.user();
            JsonObject b = st.byId(st.bookings, r.var("id"));
            if (b == null || !Js.s(b, "userId").equals(Js.s(u, "id"))) throw new ApiError(404, "预约不存在");
            st.bookings.remove(b);
            return Js.text("已取消预约");
        });
        s.route("POST", "/sign/{courseId}", r -> {
            JsonObject u = r.user();
            JsonObject c = must(st.shopCourse(r.var("courseId")), "课程不存在");
            JsonObject b = st.booking(Js.s(u, "id"), Js.s(c, "id"));
            if (b == null) throw new ApiError(400, "您未预约该课程");
            if (!LocalDate.now().format(Store.DATE).equals(Js.s(c, "classDate"))) throw new ApiError(400, "不在签到时间");
            if ("1".equals(Js.s(b, "isSign"))) throw new ApiError(400, "您已签到");
            b.addProperty("isSign", "1");
            b.addProperty("signDate", Store.now());
            return Js.text("签到成功");
        });

        // ---- messages, feedback ----
        s.route("GET", "/message", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (int i = st.messages.size() - 1; i >= 0; i--) {
                JsonObject m = st.messages.get(i);
                if (!Js.s(m, "userId").equals(Js.s(u, "id"))) continue;
                out.add(Js.pick(m, "content", "id", "isRead", "title", "createDate"));
                m.addProperty("isRead", "1");
            }
            u.addProperty("lastReadMsgTime", Store.now());
            return out;
        });
        s.route("GET", "/message/unReadNum", r -> {
            JsonObject u = r.user();
            int n = 0;
            for (JsonObject m : st.messages) if (Js.s(m, "userId").equals(Js.s(u, "id")) && !"1".equals(Js.s(m, "isRead"))) n++;
            return Js.o("num", n);
        });
        s.route("DELETE", "/message/delete/{id}", r -> {
            JsonObject u = r.user();
            JsonObject m = st.byId(st.messages, r.var("id"));
            if (m == null || !Js.s(m, "userId").equals(Js.s(u, "id"))) throw new ApiError(404, "消息不存在");
            st.messages.remove(m);
            return Js.text("已删除");
        });
        s.route("DELETE", "/message/clear", r -> {
            JsonObject u = r.user();
            st.messages.removeIf(m -> Js.s(m, "userId").equals(Js.s(u, "id")));
            return Js.text("已清空");
        });
        s.route("POST", "/users/feedback", r -> {
            JsonObject u = r.user();
            String content = r.field("content").trim();
            if (content.isEmpty()) throw new ApiError(400, "请输入反馈内容");
            if (content.length() > 500) throw new ApiError(400, "反馈内容不能超过500字");
            st.feedback.add(Js.o("id", st.nextId(), "userId", Js.s(u, "id"), "content", content, "createDate", Store.now()));
            return Js.text("提交成功");
        });

        // ---- distribution ----
        s.route("GET", "/agent/subset", r -> {
            JsonObject u = r.user();
            if (!"1".equals(Js.s(u, "role"))) throw new ApiError(403, "您不是分销商");
            String month = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
            JsonArray out = new JsonArray();
            for (JsonObject a : st.accounts) {
                if (!Js.s(a, "agentId").equals(Js.s(u, "id"))) continue;
                BigDecimal monthMoney = BigDecimal.ZERO, total = BigDecimal.ZERO;
                int count = 0;
                for (JsonObject o : referredOrders(st, Js.s(a, "id"))) {
                    BigDecimal p = Store.money(Js.s(o, "payPrice"));
                    total = total.add(p);
                    count++;
                    if (Js.s(o, "payDate").startsWith(month)) monthMoney = monthMoney.add(p);
                }
                JsonObject o = Js.pick(a, "createDate", "headerImg", "nickname", "phone", "role", "updateDate");
                o.addProperty("id", Js.s(a, "id"));
                o.addProperty("userId", Js.s(a, "id"));
                o.addProperty("agentId", Js.s(u, "id"));
                o.addProperty("orderNum", String.valueOf(count));
                o.addProperty("monthMoney", monthMoney.setScale(2, RoundingMode.HALF_UP).toPlainString());
                o.addProperty("totalMoney", total.setScale(2, RoundingMode.HALF_UP).toPlainString());
                out.add(o);
            }
            return out;
        });
        s.route("GET", "/agent/order/list", r -> {
            JsonObject u = r.user();
            String target = r.param("userId").trim().isEmpty() ? Js.s(u, "id") : r.param("userId").trim();
            JsonObject t = st.byId(st.accounts, target);
            if (t == null || !(t == u || Js.s(t, "agentId").equals(Js.s(u, "id")))) throw new ApiError(403, "无权查看该用户的分销记录");
            JsonArray out = new JsonArray();
            List<JsonObject> list = referredOrders(st, target);
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject o = list.get(i);
                JsonObject buyer = st.byId(st.accounts, Js.s(o, "userId"));
                out.add(Js.o("id", Js.s(o, "id"), "payPrice", Js.s(o, "payPrice"), "createDate", Js.s(o, "payDate"),
                        "nickname", Js.s(buyer, "nickname"), "headerImg", Js.s(buyer, "headerImg"), "productName", Js.s(o, "title")));
            }
            return out;
        });

        // ---- uploads ----
        s.route("GET", "/oss/sign", r -> {
            r.user();
            String[] k = st.issueOssKey();
            return Js.o("accessKeyId", k[0], "accessKeySecret", k[1], "securityToken", k[2], "expiration", k[3]);
        });
    }

    // ---- reply shapes ----

    static JsonObject userToken(Store st, JsonObject a) {
        if ("0".equals(Js.s(a, "status"))) throw new ApiError(403, "账号已停用");
        return Js.o("token", st.login(a), "sig", "sig-" + st.token(), "role", Js.s(a, "role"), "isAnchor", Js.s(a, "isAnchor"));
    }

    /** An online (live) class: CourseBean / CourseDetailData / MyKechengZbBean / MyZhiboBean fields. */
    static JsonObject course(Store st, JsonObject c, JsonObject u) {
        JsonObject o = Js.pick(c, PRODUCT);
        for (String k : LIVE) o.addProperty(k, Js.s(c, k));
        if (Js.s(c, "liveUserNum").isEmpty()) o.addProperty("liveUserNum", "0");
        if (Js.s(c, "curLiveUserNum").isEmpty()) o.addProperty("curLiveUserNum", "0");
        boolean anchor = u != null && Js.s(u, "id").equals(Js.s(c, "userId"));
        boolean bought = st.bought(u, "1", Js.s(c, "id"));
        o.addProperty("buyNum", String.valueOf(st.buyNum("1", Js.s(c, "id"))));
        o.addProperty("isBuy", bought ? "1" : "0");
        o.addProperty("livePushUrl", anchor ? Js.s(c, "livePushUrl") : "");
        o.addProperty("livePlayUrl", anchor || bought ? Js.s(c, "livePlayUrl") : "");
        return o;
    }

    static JsonObject video(Store st, JsonObject c, JsonObject u) {
        JsonObject o = Js.pick(c, PRODUCT);
        o.addProperty("buyNum", String.valueOf(st.buyNum("5", Js.s(c, "id"))));
        o.addProperty("isBuy", st.bought(u, "5", Js.s(c, "id")) ? "1" : "0");
        return o;
    }

    /** MyKechengSpBean: released sections, the latest of them and how many the user has watched. */
    static JsonObject myVideo(Store st, JsonObject c, JsonObject u) {
        JsonObject o = video(st, c, u);
        JsonObject last = null;
        int released = 0;
        for (JsonObject sec : Js.list(Js.a(c, "sections"))) {
            LocalDateTime start = Store.time(Js.s(sec, "startDate"));
            if (start == null || !start.isAfter(LocalDateTime.now())) {
                released++;
                last = sec;
            }
        }
        o.addProperty("sectionNum", String.valueOf(released));
        o.add("lastSection", last == null ? new JsonObject() : section(c, last, true));
        JsonObject w = watch(st, Js.s(u, "id"), Js.s(c, "id"));
        o.addProperty("wathchNum", String.valueOf(w == null ? 0 : Js.a(w, "sections").size()));
        return o;
    }

    /** A section; its video URL only for buyers or when the section is free. */
    static JsonObject section(JsonObject course, JsonObject sec, boolean bought) {
        JsonObject o = Js.pick(sec, SECTION);
        o.addProperty("courseId", Js.s(course, "id"));
        if (Js.s(sec, "duration").isEmpty()) o.addProperty("duration", "0");
        if (!bought && !"1".equals(Js.s(sec, "isFree"))) o.addProperty("url", "");
        return o;
    }

    static JsonObject trip(Store st, JsonObject t, JsonObject u) {
        JsonObject o = Js.pick(t, PRODUCT);
        o.addProperty("startSite", Js.s(t, "startSite"));
        o.addProperty("buyNum", String.valueOf(st.buyNum("2", Js.s(t, "id"))));
        o.addProperty("isBuy", st.bought(u, "2", Js.s(t, "id")) ? "1" : "0");
        return o;
    }

    static JsonObject news(JsonObject n) {
        JsonObject o = Js.pick(n, "cover", "id", "title", "createDate", "updateDate", "content");
        o.addProperty("readNum", num(Js.s(n, "readNum")));
        return o;
    }

    static JsonArray banners(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject b : list) out.add(Js.pick(b, "id", "img", "reqType", "reqContent"));
        return out;
    }

    /** A shop (bean.Shop / mvp.Shop fields), with its distance in metres from lat/lon when given. */
    static JsonObject shopJson(JsonObject shop, String lat, String lon) {
        if (shop == null) return null;
        JsonObject o = Js.pick(shop, SHOP);
        long d = lat.isEmpty() || lon.isEmpty() ? -1 : Store.distance(lat, lon, Js.s(shop, "lat"), Js.s(shop, "lon"));
        o.addProperty("distance", d < 0 ? "" : String.valueOf(d));
        return o;
    }

    static List<JsonObject> shopCourses(Store st, JsonObject shop) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : Js.list(Js.a(shop, "courses"))) list.add(st.shopCourse(Js.s(c, "id")));
        list.sort(Comparator.comparing(c -> Js.s(c, "classDate") + " " + Js.s(c, "startTime")));
        return list;
    }

    static JsonObject vipCourse(Store st, JsonObject c, JsonObject u) {
        JsonObject o = Js.pick(c, "classDate", "cover", "endTime", "id", "imgs", "name", "startTime");
        o.addProperty("joinNum", String.valueOf(st.bookingsOf(Js.s(c, "id")).size()));
        JsonObject b = u == null ? null : st.booking(Js.s(u, "id"), Js.s(c, "id"));
        o.addProperty("isSign", b != null && "1".equals(Js.s(b, "isSign")) ? "1" : "0");
        return o;
    }

    static JsonObject myOrder(Store st, JsonObject o) {
        JsonObject p = st.product(Js.s(o, "type"), Js.s(o, "productId"));
        JsonObject info = "1".equals(Js.s(o, "type")) ? course(st, p, null) : Js.pick(p, PRODUCT);
        info.addProperty("title", Js.s(o, "title"));
        info.addProperty("cover", Js.s(o, "cover"));
        info.addProperty("price", Js.s(o, "unitPrice"));
        JsonObject out = Js.pick(o, "createDate", "current", "deleted", "id", "num", "orderNumber", "payPrice", "productId",
                "size", "sort", "status", "type", "updateBy", "updateDate", "userId");
        out.addProperty("createBy", Js.s(o, "userId"));
        out.add("courseInfo", info);
        return out;
    }

    // ---- helpers ----

    static JsonObject must(JsonObject o, String notFound) {
        if (o == null) throw new ApiError(404, notFound);
        return o;
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static boolean isAhead(String dateTime) {
        LocalDateTime t = Store.time(dateTime);
        return t != null && t.isAfter(LocalDateTime.now());
    }

    /** One page of items: current (from 1) and size from the query; YtfjData also has pages. */
    static JsonObject page(Req r, List<JsonElement> all, boolean withPages) {
        int current = r.has("current") ? num(r.param("current")) : 1, size = r.has("size") ? num(r.param("size")) : 10;
        if (current < 1 || size < 1) throw new ApiError(400, "分页参数不正确");
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) records.add(all.get(i));
        JsonObject o = Js.o("records", records, "total", all.size(), "current", current);
        if (withPages) o.addProperty("pages", (all.size() + size - 1) / size);
        return o;
    }

    static List<JsonObject> newsInOrder(Store st) {
        List<JsonObject> list = st.list("news");
        list.sort((a, b) -> Js.s(b, "createDate").compareTo(Js.s(a, "createDate")));
        return list;
    }

    /** Trips still ahead (soonest first), then those gone (latest first). */
    static List<JsonObject> tripsInOrder(Store st) {
        List<JsonObject> ahead = new ArrayList<JsonObject>(), gone = new ArrayList<JsonObject>();
        for (JsonObject t : st.list("trips")) (isAhead(Js.s(t, "startDate")) ? ahead : gone).add(t);
        ahead.sort(Comparator.comparing(t -> Js.s(t, "startDate")));
        gone.sort((a, b) -> Js.s(b, "startDate").compareTo(Js.s(a, "startDate")));
        ahead.addAll(gone);
        return ahead;
    }

    static JsonObject watch(Store st, String userId, String courseId) {
        for (JsonObject w : st.watches) if (Js.s(w, "userId").equals(userId) && Js.s(w, "courseId").equals(courseId)) return w;
        return null;
    }

    static JsonObject anchorCourse(Store st, Req r) {
        JsonObject u = r.user();
        JsonObject c = must(st.find("courses", r.var("id")), "课程不存在");
        if (!Js.s(c, "userId").equals(Js.s(u, "id"))) throw new ApiError(403, "您不是该课程的主播");
        return c;
    }

    static JsonObject ownOrder(Store st, JsonObject u, String id) {
        JsonObject o = st.byId(st.orders, id);
        if (o == null || !Js.s(o, "userId").equals(Js.s(u, "id")) || "1".equals(Js.s(o, "deleted"))) throw new ApiError(404, "订单不存在");
        return o;
    }

    /** Paid orders of the users a member brought in (their referrerId), oldest first. */
    static List<JsonObject> referredOrders(Store st, String memberId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : st.orders) {
            JsonObject buyer = st.byId(st.accounts, Js.s(o, "userId"));
            if ("2".equals(Js.s(o, "status")) && Js.s(buyer, "referrerId").equals(memberId)) out.add(o);
        }
        return out;
    }

    /**
     * A third-party account binds the phone of an existing account: the existing one takes over
     * the platform identity, the tokens and anything the new one had; the new one goes.
     */
    static void merge(Store st, JsonObject from, JsonObject into) {
        for (String p : new String[]{"wx", "qq", "wb"}) {
            String openId = Js.s(from, p + "OpenId");
            if (openId.isEmpty()) continue;
            if (!Js.s(into, p + "OpenId").isEmpty() && !Js.s(into, p + "OpenId").equals(openId)) {
                throw new ApiError(400, "该手机号已绑定其他第三方账号");
            }
            into.addProperty(p + "OpenId", openId);
            into.addProperty(p + "Nickname", Js.s(from, p + "Nickname"));
        }
        String fromId = Js.s(from, "id"), intoId = Js.s(into, "id");
        for (Map.Entry<String, String> e : st.tokens.entrySet()) if (e.getValue().equals(fromId)) e.setValue(intoId);
        for (List<JsonObject> items : java.util.Arrays.asList(st.orders, st.bookings, st.memberships, st.watches, st.messages, st.feedback,
                st.courseOrders)) {
            for (JsonObject o : items) if (Js.s(o, "userId").equals(fromId)) o.addProperty("userId", intoId);
        }
        if (Js.s(from, "studentEnd").compareTo(Js.s(into, "studentEnd")) > 0) {
            for (String k : new String[]{"studentStart", "studentEnd"}) into.addProperty(k, Js.s(from, k));
        }
        into.addProperty("updateDate", Store.now());
        for (Iterator<JsonObject> it = st.accounts.iterator(); it.hasNext(); ) if (it.next() == from) it.remove();
    }

    static String join(TreeMap<String, String> p, boolean encode) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(e.getKey()).append('=').append(encode ? URLEncoder.encode(e.getValue(), "UTF-8") : e.getValue());
        }
        return sb.toString();
    }

    static String md5(String s) throws Exception {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static String sha256(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** SHA256withRSA over the order string, with a key made when first needed (the Alipay "RSA2" sign). */
    static String rsa2(String content) throws Exception {
        // Alipay checks an RSA2 sign against the public key registered for the app. This stub
        // signs with a 2048-bit pair it generates at random on first use and keeps in a static
        // field, so the key changes with every run of the process and is registered nowhere.
        if (aliKeys == null) {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            aliKeys = g.generateKeyPair();
        }
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(aliKeys.getPrivate());
        sig.update(content.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(sig.sign());
    }
}
