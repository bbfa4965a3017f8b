package stubserver;

import com.google.gson.JsonObject;
import java.util.List;

/** Lets tests read what the stand-in server holds: the SMS code it sent, its orders and accounts. */
public final class Probe {
    private Probe() {}

    /** The code last sent to this phone, or null. */
    public static String code(StubServer server, String phone) {
        synchronized (server.store) {
            String[] c = server.store.codes.get(phone);
            return c == null ? null : c[0];
        }
    }

    public static List<JsonObject> orders(StubServer server) {
        return server.store.orders;
    }

    public static JsonObject account(StubServer server, String phone) {
        synchronized (server.store) {
            return server.store.accountByPhone(phone);
        }
    }

    /** The student (VIP) course with this id as the server holds it, e.g. to move its time. */
    public static JsonObject studentCourse(StubServer server, String id) {
        synchronized (server.store) {
            return server.store.find("studentCourses", id);
        }
    }

    /** The online (live) course with this id as the server holds it, e.g. to move its live time. */
    public static JsonObject course(StubServer server, String id) {
        synchronized (server.store) {
            return server.store.find("courses", id);
        }
    }

    /** Marks a pending order paid, as a payment provider's notice would: only tests pay. */
    public static void payOrder(StubServer server, String orderId) {
        synchronized (server.store) {
            JsonObject order = server.store.byId(server.store.orders, orderId);
            if (order == null || !"1".equals(StubServer.Js.s(order, "status"))) throw new StubServer.ApiError(400, "订单不可支付");
            server.store.markPaid(order);
        }
    }

    /** Empties one of the server's lists, e.g. "articles". */
    public static void clear(StubServer server, String list) {
        synchronized (server.store) {
            server.store.data.add(list, new com.google.gson.JsonArray());
        }
    }

    /** Signs in the account of this phone (made when new) and returns its token. */
    public static String login(StubServer server, String phone) {
        synchronized (server.store) {
            JsonObject account = server.store.accountByPhone(phone);
            return server.store.login(account != null ? account : server.store.newAccount(phone, "1"));
        }
    }
}
