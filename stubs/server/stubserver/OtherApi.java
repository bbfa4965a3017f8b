// Stand-in for the app's backend: the endpoints of the OTHER version's service (utils/net/TeaService.kt).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Js;
import stubserver.StubServer.Req;

/**
 * The OTHER endpoints: signed form posts under api/ (Sign = upper-case MD5 of the other fields sorted
 * and joined k=v&amp;…), answered {"Code","Msg","Datas"} with PascalCase payloads. A fault is HTTP 200
 * with Code "&lt;status&gt;" and its Msg, except 401 (no or unknown UserKey = account id), which is HTTP 401.
 * They share the Store with MainApi: accounts (password, sex as Gender, third-party ids), SMS codes,
 * orders (type "6" student membership, productId "1" buy / "2" renew), feedback and messages; the VIP
 * classes ("studentCourses") and their bookings (courseOrders) are this service's own.
 */
final class OtherApi {
    private OtherApi() {
    }

    static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(StubServer s) {
        final Store st = s.store;

        // ---- account ----
        route(s, "user/ToLogin", r -> {
            JsonObject a = st.accountByPhone(r.param("PhoneNumber").trim());
            if (a == null) throw new ApiError(400, "该手机号未注册");
            if (Js.s(a, "password").isEmpty()) throw new ApiError(400, "该账号未设置密码，请先找回密码");
            if (!Js.s(a, "password").equals(hash(a, r.param("PassWord")))) throw new ApiError(400, "密码错误");
            if ("0".equals(Js.s(a, "status"))) throw new ApiError(403, "账号已停用");
            return user(a);
        });
        route(s, "user/LoginByUnionId", r -> {
            String type = loginType(r.param("UnionIdType")), p = Store.platform(type), unionId = r.param("UnionId").trim();
            if (unionId.isEmpty()) throw new ApiError(400, "授权信息不完整");
            JsonObject a = st.accountByOpenId(p, unionId);
            if (a == null) {
                a = st.newAccount("", type);
                a.addProperty("nickname", r.param("NickName"));
                a.addProperty(p + "OpenId", unionId);
                a.addProperty(p + "Nickname", r.param("UnionName"));
            }
            if ("0".equals(Js.s(a, "status"))) throw new ApiError(403, "账号已停用");
            return user(a);
        });
        route(s, "user/LoadUserInfor", r -> user(me(st, r)));
        route(s, "user/Register", r -> {
            String phone = r.param("PhoneNumber").trim();
            Store.checkPhone(phone);
            if (st.accountByPhone(phone) != null) throw new ApiError(400, "该手机号已注册");
            if (r.param("PassWord").isEmpty()) throw new ApiError(400, "请输入密码");
            useCode(st, phone, "1", r.param("MsgKey"), r.param("ValidateCode"));
            JsonObject a = st.newAccount(phone, "1");
            a.addProperty("password", hash(a, r.param("PassWord")));
            return Js.text("注册成功");
        });
        route(s, "user/FindPassWord", r -> {
            String phone = r.param("PhoneNumber").trim();
            Long until = st.passwordResets.get(phone);
            JsonObject a = st.accountByPhone(phone);
            if (until == null || until < System.currentTimeMillis() || a == null) throw new ApiError(400, "请先验证手机号");
            a.addProperty("password", newPassword(a, r.param("PassWord"), r.param("PassWordAgain")));
            st.passwordResets.remove(phone);
            return Js.text("密码已重置");
        });
        route(s, "user/EditPassWord", r -> {
            JsonObject u = me(st, r);
            String phone = r.param("PhoneNumber").trim();
            if (Js.s(u, "phone").isEmpty()) throw new ApiError(400, "请先绑定手机号");
            if (!phone.equals(Js.s(u, "phone"))) throw new ApiError(400, "手机号与账号不符");
            if (!Js.s(u, "password").equals(hash(u, r.param("OldPassWord")))) throw new ApiError(400, "原密码错误");
            String h = newPassword(u, r.param("NewPassWord"), r.param("NewPassWordAgain"));
            useCode(st, phone, "4", r.param("MsgKey"), r.param("ValidateCode"));
            u.addProperty("password", h);
            return Js.text("密码已修改");
        });
        route(s, "user/EditNickName", r -> {
            JsonObject u = me(st, r);
            String nickname = r.param("NickName").trim();
            if (nickname.isEmpty()) throw new ApiError(400, "请输入昵称");
            if (nickname.length() > 20) throw new ApiError(400, "昵称不能超过20个字");
            u.addProperty("nickname", nickname);
            u.addProperty("updateDate", Store.now());
            return Js.text("修改成功");
        });
        route(s, "user/EditGender", r -> {
            JsonObject u = me(st, r);
            String gender = r.param("Gender");
            if (!"1".equals(gender) && !"2".equals(gender)) throw new ApiError(400, "性别不正确");
            u.addProperty("sex", "1".equals(gender) ? "1" : "0");
            u.addProperty("updateDate", Store.now());
            return Js.text("修改成功");
        });
        route(s, "user/EditBirthday", r -> {
            JsonObject u = me(st, r);
            u.addProperty("birthday", r.param("Birthday"));
            u.addProperty("updateDate", Store.now());
            return Js.text("修改成功");
        });
        route(s, "user/EditHeadPic", r -> {
            JsonObject u = me(st, r);
            if (r.param("HeadPic").trim().isEmpty()) throw new ApiError(400, "请上传头像");
            u.addProperty("headerImg", r.param("HeadPic").trim());
            u.addProperty("updateDate", Store.now());
            return Js.text("修改成功");
        });
        route(s, "user/BindUnionId", r -> {
            JsonObject u = me(st, r);
            st.bind(u, Store.platform(loginType(r.param("UnionIdType"))), r.param("UnionId"), r.param("UnionName"));
            return Js.text("绑定成功");
        });
        route(s, "user/UnBindUnionId", r -> {
            JsonObject u = me(st, r);
            String p = Store.platform(loginType(r.param("UnionIdType")));
            if (Js.s(u, p + "OpenId").isEmpty()) throw new ApiError(400, "未绑定该平台账号");
            int logins = Js.s(u, "phone").isEmpty() ? 0 : 1;
            for (String q : new String[]{"wx", "qq", "wb"}) if (!Js.s(u, q + "OpenId").isEmpty()) logins++;
            if (logins < 2) throw new ApiError(400, "请先绑定手机号");
            u.addProperty(p + "OpenId", "");
            u.addProperty(p + "Nickname", "");
            u.addProperty("updateDate", Store.now());
            return Js.text("解绑成功");
        });
        route(s, "user/BindPhoneNumber", r -> {
            JsonObject u = me(st, r);
            String phone = r.param("PhoneNumber").trim();
            JsonObject owner = st.accountByPhone(phone);
            if (owner != null && owner != u) throw new ApiError(400, "该手机号已被其他账号绑定");
            useCode(st, phone, "5", r.param("MsgKey"), r.param("ValidateCode"));
            u.addProperty("phone", phone);
            u.addProperty("updateDate", Store.now());
            return Js.text("绑定成功");
        });

        // ---- SMS codes ----
        route(s, "msg/SendMsgCode", r -> {
            String phone = r.param("PhoneNumber").trim(), type = r.param("MsgType");
            Store.checkPhone(phone);
            if (!type.matches("[1245]")) throw new ApiError(400, "验证码类型不正确");
            boolean known = st.accountByPhone(phone) != null;
            if ("1".equals(type) && known) throw new ApiError(400, "该手机号已注册");
            if (("2".equals(type) || "4".equals(type)) && !known) throw new ApiError(400, "该手机号未注册");
            if ("5".equals(type) && known) throw new ApiError(400, "该手机号已被其他账号绑定");
            st.sendCode(phone);
            String key = st.token();
            st.msgKeys.put(key, new String[]{phone, type});
            return Js.text(key);
        });
        route(s, "msg/ValidateMsgCode", r -> {
            String phone = r.param("PhoneNumber").trim();
            useCode(st, phone, r.param("Type"), r.param("MsgKey"), r.param("MsgCoed"));
            if ("2".equals(r.param("Type"))) st.passwordResets.put(phone, System.currentTimeMillis() + 10 * 60 * 1000L);
            return Js.text("验证成功");
        });

        // ---- feedback, pages ----
        route(s, "feedback/DoWrite", r -> {
            JsonObject u = me(st, r);
            String content = r.param("Contents").trim();
            if (content.isEmpty()) throw new ApiError(400, "请输入反馈内容");
            if (content.length() > 500) throw new ApiError(400, "反馈内容不能超过500字");
            st.feedback.add(Js.o("id", st.nextId(), "userId", Js.s(u, "id"), "content", content, "createDate", Store.now()));
            return Js.text("提交成功");
        });
        route(s, "page/LoadPages", r -> {
            String type = r.param("Type");
            String html = "register".equals(type) ? Js.s(st.data.getAsJsonObject("settings"), "userAgreement")
                    : Js.s(st.data.getAsJsonObject("pages"), type);
            if (html.isEmpty()) throw new ApiError(404, "页面不存在");
            return Js.text(html);
        });

        // ---- VIP classes ----
        route(s, "course/LoadCourseWeeks", r -> {
            JsonObject u = me(st, r);
            LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
            JsonArray out = new JsonArray();
            for (int i = 0; i < 7; i++) {
                LocalDate day = monday.plusDays(i);
                JsonObject group = dayRow(day);
                List<JsonObject> courses = new ArrayList<JsonObject>();
                for (JsonObject c : st.list("studentCourses")) if (Js.s(c, "start").startsWith(day.format(Store.DATE))) courses.add(c);
                courses.sort(Comparator.comparing(c -> Js.s(c, "start")));
                for (JsonObject c : courses) {
                    JsonObject o = dayRow(day);
                    o.addProperty("CourseId", Js.s(c, "id"));
                    o.addProperty("CourseName", Js.s(c, "name"));
                    o.addProperty("Title", Js.s(c, "title"));
                    o.addProperty("MaxCount", Js.s(c, "maxCount"));
                    o.addProperty("HasOrderCount", String.valueOf(booked(st, c).size()));
                    o.addProperty("ValidityStart", Js.s(c, "start"));
                    o.addProperty("ValidityEnd", Js.s(c, "end"));
                    o.addProperty("HasOrder", booking(st, u, c) == null ? "0" : "1");
                    if ("1".equals(Js.s(o, "HasOrder"))) group.addProperty("HasOrder", "1");
                    Js.a(group, "CoursesList").add(o);
                }
                out.add(group);
            }
            return out;
        });
        route(s, "course/GetCourseDetail", r -> {
            JsonObject u = me(st, r);
            JsonObject c = MainApi.must(st.find("studentCourses", r.param("CourseId")), "课程不存在");
            JsonObject o = detail(st, c), b = booking(st, u, c);
            o.addProperty("HasOrder", b != null ? "1" : full(st, c) ? "2" : "0");
            o.addProperty("OrderId", Js.s(b, "id"));
            return o;
        });
        route(s, "course/DoOrderCourse", r -> {
            JsonObject u = me(st, r);
            JsonObject c = MainApi.must(st.find("studentCourses", r.param("CourseId")), "课程不存在");
            String day = Js.s(c, "start").substring(0, 10);
            if (!MainApi.isAhead(Js.s(c, "start"))) throw new ApiError(400, "课程已开始，无法预约");
            if (Js.s(u, "studentEnd").isEmpty()) throw new ApiError(400, "请先成为学员");
            if (day.compareTo(Js.s(u, "studentStart")) < 0 || day.compareTo(Js.s(u, "studentEnd")) > 0) {
                throw new ApiError(400, "该课程不在您的学员有效期内，请续约学习");
            }
            if (booking(st, u, c) != null) throw new ApiError(400, "您已预约该课程");
            if (full(st, c)) throw new ApiError(400, "预约人数已满");
            st.courseOrders.add(Js.o("id", st.nextId(), "userId", Js.s(u, "id"), "courseId", Js.s(c, "id"), "states", "1",
                    "createDate", Store.now(), "updateDate", Store.now()));
            st.message(Js.s(u, "id"), "预约成功", "您已预约" + Js.s(c, "start").substring(0, 16) + "的" + Js.s(c, "title") + "。");
            return Js.text("预约成功");
        });
        route(s, "course/CancelOrder", r -> {
            JsonObject u = me(st, r);
            JsonObject c = MainApi.must(st.find("studentCourses", r.param("CourseId")), "课程不存在");
            JsonObject b = booking(st, u, c);
            if (b == null) throw new ApiError(400, "您未预约该课程");
            if (!MainApi.isAhead(Js.s(c, "start"))) throw new ApiError(400, "课程已开始，无法取消");
            b.addProperty("states", "0");
            b.addProperty("updateDate", Store.now());
            return Js.text("已取消预约");
        });
        route(s, "course/MyCourse", r -> {
            JsonObject u = me(st, r);
            JsonArray out = new JsonArray();
            for (int i = st.courseOrders.size() - 1; i >= 0; i--) {
                JsonObject b = st.courseOrders.get(i);
                if (!Js.s(b, "userId").equals(Js.s(u, "id"))) continue;
                JsonObject o = detail(st, st.find("studentCourses", Js.s(b, "courseId")));
                o.addProperty("CreateDate", Js.s(b, "createDate"));
                o.addProperty("States", Js.s(b, "states"));
                o.addProperty("HasOrder", Js.s(b, "states"));
                o.addProperty("OrderId", Js.s(b, "id"));
                out.add(o);
            }
            return out;
        });

        // ---- student membership ----
        route(s, "order/GetAmount", r -> {
            JsonObject u = me(st, r);
            studentKind(u, r.param("Type"));
            JsonObject price = st.data.getAsJsonObject("student");
            LocalDate[] p = st.studentPeriod(u);
            return Js.o("Money", Store.money(Js.s(price, "money")), "RenewMoney", Store.money(Js.s(price, "renewMoney")),
                    "ValidityStart", p[0].format(Store.DATE), "ValidityEnd", p[1].format(Store.DATE));
        });
        route(s, "order/CreateOrder", r -> {
            JsonObject u = me(st, r);
            String kind = studentKind(u, r.param("Type"));
            for (JsonObject o : st.orders) {
                if (Js.s(o, "userId").equals(Js.s(u, "id")) && "6".equals(Js.s(o, "type")) && kind.equals(Js.s(o, "productId"))
                        && "1".equals(Js.s(o, "status")) && !"1".equals(Js.s(o, "deleted"))) return Js.text(Js.s(o, "id"));
            }
            JsonObject p = st.data.getAsJsonObject("student");
            String price = Js.s(p, "1".equals(kind) ? "money" : "renewMoney");
            String now = Store.now();
            JsonObject o = Js.o("id", st.nextId(), "orderNumber",
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + st.nextId(),
                    "userId", Js.s(u, "id"), "type", "6", "productId", kind, "num", "1", "unitPrice", price, "payPrice", price,
                    "status", "1", "deleted", "0", "title", Js.s(p, "1".equals(kind) ? "title" : "renewTitle"),
                    "cover", Js.s(p, "cover"), "createDate", now, "updateDate", now);
            st.orders.add(o);
            if (Store.money(price).compareTo(BigDecimal.ZERO) <= 0) st.markPaid(o);
            return Js.text(Js.s(o, "id"));
        });
    }

    /** An endpoint: checks TimeStamp and Sign, wraps the payload or the fault in the OTHER reply shape. */
    static void route(StubServer s, String path, StubServer.Handler h) {
        s.route("POST", "/api/" + path, r -> {
            try {
                TreeMap<String, String> p = new TreeMap<String, String>(r.params);
                p.remove("Sign");
                if (!r.param("TimeStamp").matches("\\d{1,19}")) throw new ApiError(400, "缺少时间戳");
                if (!MainApi.md5(MainApi.join(p, false)).toUpperCase(Locale.ROOT).equals(r.param("Sign"))) {
                    throw new ApiError(400, "签名错误");
                }
                return Js.o("Code", "200", "Msg", "", "Datas", h.handle(r));
            } catch (ApiError e) {
                JsonObject reply = Js.o("Code", String.valueOf(e.status), "Msg", e.getMessage(), "Datas", null);
                if (e.status == 401) throw new ApiError(401, e.getMessage(), reply);
                return reply;
            }
        });
    }

    /** The account named by UserKey, or 401. */
    static JsonObject me(Store st, Req r) {
        JsonObject u = r.param("UserKey").isEmpty() ? null : st.byId(st.accounts, r.param("UserKey"));
        if (u == null) throw new ApiError(401, "请先登录");
        return u;
    }

    static String hash(JsonObject a, String password) throws Exception {
        return MainApi.sha256(Js.s(a, "id") + ":" + password);
    }

    /** The stored form of a new password, once both entries agree. */
    static String newPassword(JsonObject a, String password, String again) throws Exception {
        if (password.isEmpty()) throw new ApiError(400, "请输入密码");
        if (!password.equals(again)) throw new ApiError(400, "两次密码不一致");
        return hash(a, password);
    }

    /** Checks (and uses up) the code sent to phone for this MsgType under this MsgKey. */
    static void useCode(Store st, String phone, String type, String msgKey, String code) {
        String[] k = st.msgKeys.get(msgKey);
        if (k == null || !k[0].equals(phone) || !k[1].equals(type)) throw new ApiError(400, "验证码已失效，请重新获取");
        st.useCode(phone, code);
        st.msgKeys.remove(msgKey);
    }

    /** UnionIdType (1 Weibo, 2 WeChat, 3 QQ) as MAIN's loginType (4, 2, 3). */
    static String loginType(String unionIdType) {
        int t = MainApi.num(unionIdType);
        if (t < 1 || t > 3) throw new ApiError(400, "不支持的登录方式");
        return new String[]{"4", "2", "3"}[t - 1];
    }

    /** Order Type "1" buy or "2" renew (renewing needs an earlier membership). */
    static String studentKind(JsonObject u, String type) {
        if (!"1".equals(type) && !"2".equals(type)) throw new ApiError(400, "订单类型不正确");
        if ("2".equals(type) && Js.s(u, "studentEnd").isEmpty()) throw new ApiError(400, "请先成为学员");
        return type;
    }

    // ---- reply shapes ----

    static JsonObject user(JsonObject a) {
        boolean student = !Js.s(a, "studentEnd").isEmpty();
        String sex = Js.s(a, "sex");
        return Js.o("UsersId", Js.s(a, "id"), "CreateDate", Js.s(a, "createDate"), "NickName", Js.s(a, "nickname"),
                "Levels", student ? 1 : 0, "LevelsName", student ? "学员" : "普通用户", "HeadPic", Js.s(a, "headerImg"),
                "PhoneNumber", Js.s(a, "phone"), "Gender", "1".equals(sex) ? "1" : "0".equals(sex) ? "2" : "0",
                "Birthday", Js.s(a, "birthday"), "WxUnionID", Js.s(a, "wxOpenId"), "WbUnionID", Js.s(a, "wbOpenId"),
                "QqUnionID", Js.s(a, "qqOpenId"), "WxName", Js.s(a, "wxNickname"), "WbName", Js.s(a, "wbNickname"),
                "QqName", Js.s(a, "qqNickname"), "Classification", student ? "2" : "1",
                "ClassificationName", student ? "学员" : "普通用户", "PushMsg", "0".equals(Js.s(a, "pushMsg")) ? "0" : "1",
                "States", Js.s(a, "status"), "ValidityStart", Js.s(a, "studentStart"), "ValidityEnd", Js.s(a, "studentEnd"));
    }

    /** A LoadCourseWeeks row for a day: the group as it is, the base of each child. */
    static JsonObject dayRow(LocalDate day) {
        String name = DAYS[day.getDayOfWeek().getValue() - 1] + " " + day.format(DateTimeFormatter.ofPattern("MM-dd"));
        return Js.o("CourseId", "", "CourseName", "", "Week", String.valueOf(day.getDayOfWeek().getValue()), "DayName", name,
                "Day", day.format(Store.DATE), "MaxCount", "", "HasOrderCount", "", "ValidityStart", "", "ValidityEnd", "",
                "HasOrder", "0", "CoursesList", new JsonArray(), "Title", name);
    }

    /** VipCourseDetail of a class; HasOrder and OrderId are the caller's. */
    static JsonObject detail(Store st, JsonObject c) {
        JsonObject t = st.find("teachers", Js.s(c, "teacherId")), shop = st.find("shops", Js.s(c, "shopId"));
        List<String> heads = new ArrayList<String>();
        for (JsonObject b : booked(st, c)) {
            JsonObject a = st.byId(st.accounts, Js.s(b, "userId"));
            heads.add(Js.s(a, "headerImg").isEmpty() ? st.base + "img/user-" + Js.s(b, "userId") + ".png" : Js.s(a, "headerImg"));
        }
        LocalDateTime start = Store.time(Js.s(c, "start"));
        return Js.o("CourseId", Js.s(c, "id"), "CreateDate", Js.s(c, "createDate"), "Title", Js.s(c, "title"),
                "Address", Js.s(shop, "address"), "TeacherId", Js.s(c, "teacherId"), "TeacherName", Js.s(t, "name"),
                "ValidityStart", Js.s(c, "start"), "ValidityEnd", Js.s(c, "end"), "Description", Js.s(c, "description"),
                "MaxCount", Js.s(c, "maxCount"), "HasOrderCount", String.valueOf(heads.size()), "Pic", Js.s(c, "pic"),
                "WeekDay", start == null ? "" : String.valueOf(start.getDayOfWeek().getValue()), "States", "1", "IsDel", 0,
                "UserHeadPics", String.join(",", heads), "HasOrder", "0", "TeacherHeadPic", Js.s(t, "img"), "OrderId", "",
                "CourseName", Js.s(c, "name"));
    }

    // ---- bookings ----

    static List<JsonObject> booked(Store st, JsonObject c) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : st.courseOrders) if (Js.s(b, "courseId").equals(Js.s(c, "id")) && "1".equals(Js.s(b, "states"))) out.add(b);
        return out;
    }

    static JsonObject booking(Store st, JsonObject u, JsonObject c) {
        for (JsonObject b : booked(st, c)) if (Js.s(b, "userId").equals(Js.s(u, "id"))) return b;
        return null;
    }

    static boolean full(Store st, JsonObject c) {
        int max = MainApi.num(Js.s(c, "maxCount"));
        return max > 0 && booked(st, c).size() >= max;
    }
}
