package com.rallarix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.Predicate;

/**
 * Stand-in for the content service: banners, content types, albums and contents from content.json,
 * and the placeholder images beside it under /images/ (logo.png for the content types, album.png
 * for the albums, cover.png for the audio catalogue stand-in's albums).
 */
public class ContentService {
    private static final int PAGE_SIZE = 4;

    public static void register(HttpServer server) throws IOException {
        JsonObject data = JsonParser.parseString(StubServer.resource("content.json")).getAsJsonObject();
        JsonArray albums = data.getAsJsonArray("albums");
        JsonArray contents = data.getAsJsonArray("contents");
        server.createContext("/images/", ex -> StubServer.send(ex, 200, "image/png", StubServer.read(
                ContentService.class.getResourceAsStream(ex.getRequestURI().getPath().substring(8)))));
        server.createContext("/robot/banner/query", ex -> reply(ex, data.getAsJsonArray("banners"), o -> true));
        server.createContext("/robot/content/type", ex -> reply(ex, data.getAsJsonArray("types"), o -> true));
        server.createContext("/robot/content/recommend", ex -> {
            int first = (request(ex).get("pageNum").getAsInt() - 1) * PAGE_SIZE;
            int[] index = {0};
            reply(ex, albums, o -> {
                int i = index[0]++;
                return i >= first && i < first + PAGE_SIZE;
            });
        });
        server.createContext("/robot/album/list", ex -> {
            int typeId = request(ex).get("contentTypeId").getAsInt();
            reply(ex, albums, o -> o.get("typeId").getAsInt() == typeId);
        });
        server.createContext("/robot/album/content", ex -> {
            int albumId = request(ex).get("albumId").getAsInt();
            reply(ex, contents, o -> o.get("albumId").getAsInt() == albumId);
        });
        server.createContext("/robot/content/search", ex -> {
            String keyword = request(ex).get("keyword").getAsString().toLowerCase();
            reply(ex, contents, o -> o.get("contentName").getAsString().toLowerCase().contains(keyword));
        });
    }

    private static JsonObject request(HttpExchange ex) throws IOException {
        return JsonParser.parseString(StubServer.body(ex)).getAsJsonObject();
    }

    /**
     * Answers the entries that keep holds for, in the service's envelope; their image paths become
     * addresses on this server as the app reached it (its server setting).
     */
    private static void reply(HttpExchange ex, JsonArray all, Predicate<JsonObject> keep) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            if (keep.test(e.getAsJsonObject())) {
                list.add(e);
            }
        }
        JsonObject envelope = new JsonObject();
        envelope.addProperty("statusCode", "000");
        envelope.add("dataList", list);
        StubServer.json(ex, envelope.toString().replace("\"/images/",
                "\"http://" + ex.getRequestHeaders().getFirst("Host") + "/images/"));
    }
}
