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
        return server.store.accountByPhone(phone);
    }
}
