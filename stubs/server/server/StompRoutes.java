/*
 * Stand-in for the app's server, reception part: the STOMP-over-WebSocket feed that service/ws
 * connects to (GET ws?JwtToken=..., upgraded to a WebSocket speaking STOMP 1.2 text frames) and
 * the reception paths sike/recept/* and sike/register/sales/lineList. It is a stand-in: the
 * receptions and the salespeople's line per project live in data.json ("receptions",
 * "receptionSales") and change with each action; an action that hands a customer to someone
 * publishes that person's tip on the destination the app subscribes, and every change publishes
 * the project's lists on /saler/list/{projectId} and /customer/list/{projectId}.
 * A test or a run publishes a MESSAGE of its own with publish(destination, payload).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class StompRoutes implements AppServer.Routes {

    /** Open STOMP sessions of every server instance of this class loader. */
    private static final List<Session> SESSIONS = new CopyOnWriteArrayList<>();
    private static final AtomicLong MESSAGE_ID = new AtomicLong();

    /** One WebSocket client: the staff id its token signed in as, its subscriptions (id to destination). */
    private static final class Session extends WebSocketListener {
        final String staffId;
        final Map<String, String> subscriptions = new LinkedHashMap<>();
        WebSocket socket;
        boolean connected;

        Session(String staffId) {
            this.staffId = staffId;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            SESSIONS.add(this);
        }

        @Override
        public synchronized void onMessage(WebSocket webSocket, String text) {
            if (text.trim().isEmpty()) {
                return; // heart-beat
            }
            String frame = text.endsWith("\u0000") ? text.substring(0, text.length() - 1) : text;
            int split = frame.indexOf("\n\n");
            String[] lines = (split >= 0 ? frame.substring(0, split) : frame).split("\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0 && !headers.containsKey(lines[i].substring(0, colon))) {
                    headers.put(lines[i].substring(0, colon), lines[i].substring(colon + 1));
                }
            }
            String command = lines[0].trim();
            if ("CONNECT".equals(command) || "STOMP".equals(command)) {
                connected = true;
                webSocket.send("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000");
            } else if (!connected) {
                error(webSocket, "not connected");
            } else if ("SUBSCRIBE".equals(command) && headers.get("id") != null && headers.get("destination") != null) {
                subscriptions.put(headers.get("id"), headers.get("destination"));
            } else if ("UNSUBSCRIBE".equals(command) && headers.get("id") != null) {
                subscriptions.remove(headers.get("id"));
            } else if ("DISCONNECT".equals(command)) {
                if (headers.get("receipt") != null) {
                    webSocket.send("RECEIPT\nreceipt-id:" + headers.get("receipt") + "\n\n\u0000");
                }
                webSocket.close(1000, "disconnect");
            } else {
                error(webSocket, "unsupported frame " + command);
            }
        }

        private void error(WebSocket webSocket, String message) {
            webSocket.send("ERROR\nmessage:" + message + "\n\n\u0000");
            webSocket.close(1002, message);
        }

        /** Sends a MESSAGE for each subscription of this session on destination; returns how many. */
        synchronized int deliver(String destination, String payload) {
            int n = 0;
            for (Map.Entry<String, String> s : subscriptions.entrySet()) {
                if (s.getValue().equals(destination)) {
                    socket.send("MESSAGE\ndestination:" + destination + "\nsubscription:" + s.getKey()
                            + "\nmessage-id:msg-" + MESSAGE_ID.incrementAndGet()
                            + "\ncontent-type:application/json;charset=UTF-8\n\n" + payload + "\u0000");
                    n++;
                }
            }
            return n;
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            SESSIONS.remove(this);
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            SESSIONS.remove(this);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            SESSIONS.remove(this);
        }
    }

    // ---------------------------------------------------------------- for tests and runs

    /** Publishes a MESSAGE to every session subscribed to destination; returns the number sent. */
    public static int publish(String destination, String payload) {
        return publishTo(null, destination, payload);
    }

    /** Publishes a MESSAGE to the sessions of one staff id (null: all) subscribed to destination. */
    public static int publishTo(String staffId, String destination, String payload) {
        int n = 0;
        for (Session session : SESSIONS) {
            if (staffId == null || staffId.equals(session.staffId)) {
                n += session.deliver(destination, payload);
            }
        }
        return n;
    }

    /** The destinations subscribed by the open sessions. */
    public static Set<String> subscribed() {
        Set<String> set = new HashSet<>();
        for (Session session : SESSIONS) {
            synchronized (session) {
                set.addAll(session.subscriptions.values());
            }
        }
        return set;
    }

    /** The number of open sessions that sent CONNECT. */
    public static int connectedSessions() {
        int n = 0;
        for (Session session : SESSIONS) {
            n += session.connected ? 1 : 0;
        }
        return n;
    }

    /** Closes every session from the server side, as a server restart would. */
    public static void dropSessions() {
        for (Session session : SESSIONS) {
            SESSIONS.remove(session);
            session.socket.close(1001, "going away");
        }
    }

    // ---------------------------------------------------------------- HTTP side

    @Override
    public MockResponse handle(AppServer server, RecordedRequest request, String path, String body) {
        switch (path) {
            case "ws":
                return upgrade(server, request);
            case "sike/register/sales/lineList":
                return AppServer.envelope(AppServer.OK, "成功", line(server, AppServer.str(AppServer.parse(body), "projectId")));
            case "sike/recept/startReception":
            case "sike/recept/transferCustomer":
            case "sike/recept/entrustCustomer":
            case "sike/recept/specifyEntrustCustomer":
            case "sike/recept/refuseEntrust":
            case "sike/recept/refuseSpecify":
                return reception(server, path.substring("sike/recept/".length()), AppServer.parse(body));
            default:
                return null;
        }
    }

    /** Upgrades to a STOMP session when JwtToken is a signed-in token; 401 otherwise. */
    private MockResponse upgrade(AppServer server, RecordedRequest request) {
        String userName = server.userOf(request.getRequestUrl().queryParameter("JwtToken"));
        if (userName == null || !"websocket".equalsIgnoreCase(request.getHeader("Upgrade"))) {
            return new MockResponse().setResponseCode(401).setBody("");
        }
        String staffId = null;
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            JsonObject person = e.getAsJsonObject().getAsJsonObject("personInfo");
            if (userName.equals(AppServer.str(person, "userName"))) {
                staffId = AppServer.str(person, "personId");
            }
        }
        return new MockResponse().withWebSocketUpgrade(new Session(staffId));
    }

    /** The project's salespeople in line order. */
    private static JsonArray line(AppServer server, String projectId) {
        JsonElement stored = AppServer.obj(server.data(), "receptionSales").get(projectId == null ? "" : projectId);
        List<JsonObject> list = new ArrayList<>();
        if (stored != null) {
            for (JsonElement e : stored.getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> Long.compare(Long.parseLong(AppServer.str(a, "sortNum")), Long.parseLong(AppServer.str(b, "sortNum"))));
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(o);
        }
        return array;
    }

    private static JsonObject staff(AppServer server, String projectId, String staffId) {
        for (JsonElement e : line(server, projectId)) {
            if (String.valueOf(staffId).equals(AppServer.str(e.getAsJsonObject(), "staffId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * One reception action; body {"customer": WsCusInfoBean, "sales": WsSalerInfoBean}. "sales" is
     * the acting salesperson, except for entrustCustomer / specifyEntrustCustomer, where it is the
     * colleague picked and the acting one is the reception's current salesperson.
     */
    private MockResponse reception(AppServer server, String action, JsonObject body) {
        JsonObject customer = AppServer.obj(body, "customer");
        JsonObject sales = AppServer.obj(body, "sales");
        JsonObject r = AppServer.obj(server.data(), "receptions").getAsJsonObject(String.valueOf(AppServer.str(customer, "poolId")));
        if (r == null) {
            return fail("客户不存在");
        }
        String projectId = AppServer.str(r, "projectId");
        String current = AppServer.str(r, "staffId");
        String actor = AppServer.str(sales, "staffId");
        if ("1".equals(AppServer.str(r, "receiveStatus"))) {
            return fail("该客户已在接待中");
        }
        boolean entrust = action.equals("entrustCustomer") || action.equals("specifyEntrustCustomer");
        if (!entrust && !current.equals(actor)) {
            return fail("该客户不在您的名下");
        }
        String message;
        switch (action) {
            case "startReception": {
                r.addProperty("receiveStatus", "1");
                r.addProperty("startTime", System.currentTimeMillis());
                r.remove("entrustType");
                staff(server, projectId, current).addProperty("receiveStatus", "1");
                message = "开始接待";
                break;
            }
            case "transferCustomer": {
                JsonObject self = staff(server, projectId, current);
                JsonObject next = null;
                long last = 0;
                for (JsonElement e : line(server, projectId)) {
                    JsonObject s = e.getAsJsonObject();
                    last = Math.max(last, Long.parseLong(AppServer.str(s, "sortNum")));
                    if (next == null && "0".equals(AppServer.str(s, "receiveStatus")) && !current.equals(AppServer.str(s, "staffId"))) {
                        next = s;
                    }
                }
                if (next == null) {
                    return fail("暂无可接待的销售代表");
                }
                // the one who passes the customer on goes to the end of the line
                self.addProperty("sortNum", String.valueOf(last + 1));
                assign(r, next);
                r.remove("entrustType");
                publishTo(AppServer.str(next, "staffId"), "/customer/transfer", tip(server, r));
                message = "转移成功";
                break;
            }
            case "entrustCustomer":
            case "specifyEntrustCustomer": {
                JsonObject from = staff(server, projectId, current);
                JsonObject to = staff(server, projectId, actor);
                if (to == null || current.equals(actor) || !"0".equals(AppServer.str(to, "receiveStatus"))) {
                    return fail("该销售代表暂不能接待");
                }
                boolean specify = action.equals("specifyEntrustCustomer");
                r.addProperty("entrustType", specify ? "specify" : "entrust");
                r.addProperty("allocateStaffId", current);
                r.addProperty("allocateName", AppServer.str(from, "staffName"));
                r.addProperty("allocateCode", AppServer.str(from, "staffCode"));
                r.addProperty("allocateMobile", AppServer.str(from, "staffMobile"));
                assign(r, to);
                publishTo(actor, specify ? "/customer/saler/specify/entrust" : "/customer/saler/entrust", tip(server, r));
                message = "委托成功";
                break;
            }
            default: { // refuseEntrust, refuseSpecify
                boolean specify = action.equals("refuseSpecify");
                if (!(specify ? "specify" : "entrust").equals(AppServer.str(r, "entrustType"))) {
                    return fail("没有待处理的委托");
                }
                JsonObject self = staff(server, projectId, current);
                String entruster = AppServer.str(r, "allocateStaffId");
                assign(r, staff(server, projectId, entruster));
                r.remove("entrustType");
                r.addProperty("allocateStaffId", current);
                r.addProperty("allocateName", AppServer.str(self, "staffName"));
                r.addProperty("allocateCode", AppServer.str(self, "staffCode"));
                r.addProperty("allocateMobile", AppServer.str(self, "staffMobile"));
                publishTo(entruster, specify ? "/customer/saler/specify/entrust/refuse" : "/customer/saler/entrust/refuse", tip(server, r));
                message = "已拒绝";
                break;
            }
        }
        publish("/saler/list/" + projectId, line(server, projectId).toString());
        JsonArray customers = new JsonArray();
        for (Map.Entry<String, JsonElement> e : AppServer.obj(server.data(), "receptions").entrySet()) {
            if (projectId.equals(AppServer.str(e.getValue().getAsJsonObject(), "projectId"))) {
                customers.add(e.getValue());
            }
        }
        publish("/customer/list/" + projectId, customers.toString());
        return AppServer.envelope(AppServer.OK, message, JsonNull.INSTANCE);
    }

    private static void assign(JsonObject r, JsonObject staff) {
        for (String key : new String[]{"staffId", "staffCode", "staffName", "staffMobile"}) {
            r.addProperty(key, AppServer.str(staff, key));
        }
    }

    /** The tip's body: the reception with the server's time and the end of the project's waiting time. */
    private static String tip(AppServer server, JsonObject r) {
        JsonObject bean = r.deepCopy();
        bean.remove("entrustType");
        long now = System.currentTimeMillis();
        String wait = AppServer.str(AppServer.obj(AppServer.obj(server.data(), "projectSettings"), AppServer.str(r, "projectId")), "cusWaitingTime");
        bean.addProperty("sysTime", now);
        bean.addProperty("endTime", now + (wait == null ? 300 : Long.parseLong(wait)) * 1000);
        return bean.toString();
    }

    private static MockResponse fail(String message) {
        return AppServer.envelope(AppServer.ERROR, message, JsonNull.INSTANCE);
    }
}
