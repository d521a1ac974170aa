package com.rallarix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the robot cloud that the SDK's NetManager calls (users, robots and one robot's
 * content, in memory from robot_cloud.json): POST /cloud/OP with a JSON body answers
 * {"code","msg","data"}; GET /cloud/socket is the push channel; POST /cloud/push pushes any event.
 */
public class RobotCloud implements HttpHandler {
    private final JsonObject db;
    private final Map<HttpExchange, Long> channels = new HashMap<>();
    private int nextId = 100;
    private int index;

    /** A failure reply. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public RobotCloud() throws IOException {
        db = JsonParser.parseString(StubServer.resource("robot_cloud.json")).getAsJsonObject();
    }

    public void register(HttpServer server) {
        server.createContext("/cloud/", this);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String op = ex.getRequestURI().getPath().substring("/cloud/".length());
        if (op.equals("socket")) {
            socket(ex);
        } else if (op.equals("apk")) {
            byte[] apk = new byte[100000];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            StubServer.send(ex, 200, "application/vnd.android.package-archive", apk);
        } else {
            JsonObject b = JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
            JsonObject reply = new JsonObject();
            try {
                synchronized (this) {
                    reply.add("data", answer(op, b, ex));
                }
                reply.addProperty("code", 0);
                reply.addProperty("msg", "ok");
            } catch (Fail f) {
                reply.addProperty("code", f.code);
                reply.addProperty("msg", f.getMessage());
            }
            StubServer.json(ex, reply.toString());
        }
    }

    private JsonElement answer(String op, JsonObject b, HttpExchange ex) throws IOException {
        JsonObject u;
        JsonObject r;
        JsonObject t;
        switch (op) {
            case "verify":
                db.getAsJsonObject("codes").addProperty(s(b, "phone"), "1234");
                return null;
            case "regist":
                code(b);
                u = new JsonObject();
                u.addProperty("userId", list("users").size() + 1);
                u.add("phone", b.get("phone"));
                u.add("password", b.get("password"));
                u.add("nickName", b.get("nickName"));
                u.add("robots", new JsonArray());
                list("users").add(u);
                return null;
            case "login":
                u = find("users", "phone", b.get("phone"));
                if (u == null || !s(u, "password").equals(s(b, "password"))) {
                    throw new Fail(1, "wrong phone or password");
                }
                push(u.get("userId").getAsLong(), "offline", null);
                u.addProperty("token", UUID.randomUUID().toString());
                return view(u);
            case "logout":
                u = find("users", "userId", b.get("userId"));
                if (u != null) {
                    u.remove("token");
                }
                return null;
            case "userInfo":
                return view(user(b, "userId"));
            case "modifyUser":
                u = user(b, "userId");
                for (String k : new String[]{"gender", "nickName", "head"}) {
                    if (b.has(k)) {
                        u.add(k, b.get(k));
                    }
                }
                return view(u);
            case "modifyPwd":
                u = user(b, "phone");
                if (!b.has("oldPassword")) {
                    code(b);
                } else if (!s(b, "oldPassword").equals(s(u, "password"))) {
                    throw new Fail(1, "wrong password");
                }
                u.add("password", b.get("password"));
                return null;
            case "bind":
                u = user(b, "phone");
                if (find("robots", "rid", b.get("rid")) == null) {
                    r = new JsonObject();
                    r.addProperty("rid", b.get("rid").getAsLong());
                    r.addProperty("name", "Robot");
                    list("robots").add(r);
                }
                u.getAsJsonArray("robots").add(b.get("rid").getAsLong());
                return null;
            case "unbind":
                user(b, "phone").getAsJsonArray("robots").remove(robot(b).get("rid"));
                return null;
            case "robots":
                JsonArray robots = new JsonArray();
                for (JsonElement rid : user(b, "phone").getAsJsonArray("robots")) {
                    robots.add(find("robots", "rid", rid));
                }
                return robots;
            case "control":
                u = user(b, "phone");
                if (u.getAsJsonArray("robots").size() == 0) {
                    throw new Fail(3, "no robot bound");
                }
                r = find("robots", "rid", u.getAsJsonArray("robots").get(0));
                if (r.has("controller") && !r.get("controller").equals(u.get("userId"))) {
                    push(r.get("controller").getAsLong(), "uncontrol", null);
                }
                r.add("controller", u.get("userId"));
                return r;
            case "uncontrol":
                u = user(b, "phone");
                for (JsonElement e : list("robots")) {
                    if (u.get("userId").equals(e.getAsJsonObject().get("controller"))) {
                        e.getAsJsonObject().remove("controller");
                    }
                }
                return null;
            case "rename":
                r = robot(b);
                r.add("name", b.get("name"));
                push(null, "robot", r);
                return r;
            case "speak":
                t = new JsonObject();
                t.add("text", b.get("text"));
                push(null, "chat", t);
                return null;
            case "shutdown":
                push(null, "countdown", b.get("countDown"));
                return null;
            case "play":
                // PlayCmd ordinals: prev, next, volume_update, play, pause, mode, point_play
                int cmd = b.get("cmd").getAsInt();
                if (cmd < 2) {
                    index += cmd * 2 - 1;
                } else if (cmd == 6) {
                    index = b.get("value").getAsInt();
                }
                if (cmd != 2 && cmd != 5) {
                    media(cmd == 4 ? 2 : 1);
                }
                return null;
            case "playList":
                t = b.getAsJsonObject("data");
                db.add("playList", t.get("list"));
                index = t.get("index").getAsInt();
                media(1);
                push(null, "content", t);
                return null;
            case "queryPlayList":
                return list("playList");
            case "deletePlayListItem":
                list("playList").remove(find("playList", "name", b.get("name")));
                return null;
            case "favourites":
                return list("favourites");
            case "addFavourites":
            case "deleteFavourites":
                for (JsonElement e : JsonParser.parseString(s(b, "items")).getAsJsonArray()) {
                    list("favourites").remove(find("favourites", "name", e.getAsJsonObject().get("name")));
                    if (op.equals("addFavourites")) {
                        list("favourites").add(e);
                    }
                }
                return null;
            case "tasks":
                if (b.has("kind")) {
                    return list(s(b, "kind"));
                }
                t = new JsonObject();
                t.add("alarms", list("alarms"));
                t.add("reminders", list("reminders"));
                return t;
            case "addTask":
                t = b.getAsJsonObject("task");
                t.addProperty("id", nextId++);
                list(s(b, "kind")).add(t);
                return t;
            case "updateTask":
                t = find(s(b, "kind"), "id", b.getAsJsonObject("task").get("id"));
                if (t == null) {
                    throw new Fail(5, "no such task");
                }
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("task").entrySet()) {
                    t.add(e.getKey(), e.getValue());
                }
                return t;
            case "removeTask":
                list("alarms").remove(find("alarms", "id", b.get("id")));
                list("reminders").remove(find("reminders", "id", b.get("id")));
                return null;
            case "photos":
                return list("photos");
            case "photo":
                if (!list("photos").contains(b.get("name"))) {
                    throw new Fail(6, "no such photo");
                }
                byte[] png = StubServer.read(RobotCloud.class.getResourceAsStream(s(b, "name")));
                return new JsonPrimitive(Base64.getEncoder().encodeToString(png));
            case "deletePhotos":
                for (JsonElement name : b.getAsJsonArray("names")) {
                    list("photos").remove(name);
                }
                return null;
            case "update":
                t = db.getAsJsonObject("update").deepCopy();
                t.addProperty("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/cloud/apk");
                return t;
            case "uploadLog":
                t = new JsonObject();
                for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("files").entrySet()) {
                    t.addProperty(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()).length);
                }
                return t;
            case "push":
                push(b.has("userId") ? b.get("userId").getAsLong() : null, s(b, "event"), b.get("data"));
                return null;
            default:
                // other robot commands (move, avs, inviteReply, ...) are accepted
                return null;
        }
    }

    /** The push channel: the reply as the first line, then the events pushed to the user. */
    private synchronized void socket(HttpExchange ex) throws IOException {
        String[] q = ex.getRequestURI().getQuery().split("[=&]");
        JsonObject u = find("users", "userId", new JsonPrimitive(q[1]));
        boolean ok = u != null && u.has("token") && s(u, "token").equals(q[3]);
        ex.sendResponseHeaders(200, 0);
        ex.getResponseBody().write((ok ? "{\"code\":0,\"msg\":\"ok\"}\n"
                : "{\"code\":2,\"msg\":\"token invalid\"}\n").getBytes(StandardCharsets.UTF_8));
        ex.getResponseBody().flush();
        if (ok) {
            channels.put(ex, u.get("userId").getAsLong());
        } else {
            ex.close();
        }
    }

    /** Writes the event to the user's channels, or to all when to is null. */
    private void push(Long to, String event, JsonElement data) {
        JsonObject e = new JsonObject();
        e.addProperty("event", event);
        e.add("data", data);
        byte[] line = (e + "\n").getBytes(StandardCharsets.UTF_8);
        for (Iterator<Map.Entry<HttpExchange, Long>> it = channels.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<HttpExchange, Long> c = it.next();
            if (to == null || to.equals(c.getValue())) {
                try {
                    c.getKey().getResponseBody().write(line);
                    c.getKey().getResponseBody().flush();
                } catch (IOException closed) {
                    it.remove();
                }
            }
        }
    }

    private void media(int state) {
        JsonObject m = new JsonObject();
        m.addProperty("state", state);
        if (index >= 0 && index < list("playList").size()) {
            m.add("musicOrVideoname", list("playList").get(index).getAsJsonObject().get("name"));
        }
        push(null, "media", m);
    }

    private void code(JsonObject b) {
        JsonElement code = db.getAsJsonObject("codes").get(s(b, "phone"));
        if (code == null || !code.getAsString().equals(s(b, "verifyCode"))) {
            throw new Fail(2, "wrong verify code");
        }
    }

    private JsonObject user(JsonObject b, String key) {
        JsonObject u = find("users", key, b.get(key));
        if (u == null) {
            throw new Fail(4, "no such user");
        }
        return u;
    }

    private JsonObject robot(JsonObject b) {
        JsonObject r = find("robots", "rid", b.get("rid"));
        if (r == null) {
            throw new Fail(3, "robot not controlled");
        }
        return r;
    }

    private static JsonObject view(JsonObject user) {
        JsonObject v = user.deepCopy();
        v.remove("password");
        return v;
    }

    private JsonArray list(String name) {
        return db.getAsJsonArray(name);
    }

    private JsonObject find(String name, String key, JsonElement value) {
        for (JsonElement e : list(name)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value != null && v != null && v.getAsString().equals(value.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
