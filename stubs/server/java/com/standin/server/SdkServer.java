// Stand-in for the maker's server that the SDK stand-in (stubs/geetolsdk) talks to, and for its
// billing: the VIP answer is always unpaid. Runs on loopback in the test JVM (or alone through
// main). Ads, plans, contract, config and the latest version come from
// the data file (System property "server.data", else stubs/server/data.json), read per request;
// feedback and replies are kept in memory until stop().
package com.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class SdkServer {
    private static HttpServer server;
    private static String url;
    /** Feedback items, oldest first; item i has id i + 1. */
    private static final List<JsonObject> items = new ArrayList<>();
    /** The thread of each item: its own message, then the replies (as the SDK's ReplyBean). */
    private static final List<JsonArray> threads = new ArrayList<>();
    /** Posted images, served at upload/<index>. */
    private static final List<byte[]> uploads = new ArrayList<>();

    /** Binds a free loopback port, points the SDK at it ("geetolsdk.server") and returns its URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", SdkServer::handle);
            server.start();
            url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
            System.setProperty("geetolsdk.server", url);
        }
        return url;
    }

    /**
     * Stops the server and forgets the feedback and the uploads. The lock that handle takes is not
     * held while the server waits for a request in flight to end.
     */
    public static void stop() {
        HttpServer running;
        synchronized (SdkServer.class) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
        System.clearProperty("geetolsdk.server");
        items.clear();
        threads.clear();
        uploads.clear();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = form(exchange.getRequestBody());
            synchronized (SdkServer.class) {
                if (path.startsWith("/img/")) {
                    type = "image/png";
                    body = solidPng(path.substring(5).replace(".png", ""));
                } else if (path.startsWith("/upload/")) {
                    body = uploads.get(Integer.parseInt(path.substring(8)));
                    type = body.length > 0 && body[0] == (byte) 0x89 ? "image/png" : "image/jpeg";
                } else {
                    JsonElement answer = answer(path, form);
                    if (answer == null) {
                        code = 404;
                        type = "text/plain; charset=utf-8";
                    }
                    body = String.valueOf(answer == null ? "no such path: " + path : answer).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement answer(String path, Map<String, String> form) throws IOException {
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/update": {
                JsonObject data = data();
                JsonArray ads = new JsonArray();
                for (JsonElement ad : data.getAsJsonArray("ads")) {
                    JsonObject copy = ad.getAsJsonObject().deepCopy();
                    copy.addProperty("img", link(copy.get("img").getAsString()));
                    ads.add(copy);
                }
                answer.add("ads", ads);
                answer.add("gds", data.get("gds"));
                answer.add("contract", data.get("contract"));
                answer.add("config", data.get("config"));
                JsonObject vip = new JsonObject();
                vip.addProperty("isout", true);
                answer.add("vip", vip);
                return answer;
            }
            case "/news": {
                JsonObject version = data().getAsJsonObject("version");
                int latest = version.get("code").getAsInt();
                answer.addProperty("hasnew", latest > Integer.parseInt(form.get("vercode")));
                answer.addProperty("code", latest);
                answer.addProperty("vername", version.get("name").getAsString());
                answer.addProperty("downurl", link(version.get("downurl").getAsString()));
                return answer;
            }
            case "/services": {
                int page = Integer.parseInt(form.get("page"));
                int limit = Integer.parseInt(form.get("limit"));
                JsonArray list = new JsonArray();
                // Newest first.
                for (int i = items.size() - 1 - (page - 1) * limit; i >= 0 && list.size() < limit; i--) {
                    list.add(items.get(i));
                }
                answer.add("items", list);
                return answer;
            }
            case "/addservice": {
                JsonObject item = new JsonObject();
                item.addProperty("id", items.size() + 1);
                item.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                item.addProperty("status", 0);
                item.addProperty("type", form.get("type"));
                item.addProperty("title", form.get("title"));
                item.addProperty("describe", form.get("describe"));
                JsonArray thread = new JsonArray();
                thread.add(message(form));
                items.add(item);
                threads.add(thread);
                answer.addProperty("issucc", true);
                answer.addProperty("msg", "提交成功");
                return answer;
            }
            case "/replys": {
                JsonArray thread = thread(form.get("id"));
                answer.add("items", thread == null ? new JsonArray() : thread);
                return answer;
            }
            case "/addreply": {
                JsonArray thread = thread(form.get("id"));
                if (thread != null) {
                    thread.add(message(form));
                }
                answer.addProperty("issucc", thread != null);
                answer.addProperty("msg", thread != null ? "回复成功" : "没有这条反馈");
                return answer;
            }
            default:
                return null;
        }
    }

    private static JsonArray thread(String id) {
        int index = Integer.parseInt(id) - 1;
        return index >= 0 && index < threads.size() ? threads.get(index) : null;
    }

    /** The user's message (type 1) with its images: the posted Base64, each followed by a comma. */
    private static JsonObject message(Map<String, String> form) {
        JsonArray img = new JsonArray();
        for (String base64 : form.getOrDefault("imgs", "").split(",")) {
            if (!base64.trim().isEmpty()) {
                uploads.add(Base64.getMimeDecoder().decode(base64));
                JsonObject image = new JsonObject();
                image.addProperty("path", url + "upload/" + (uploads.size() - 1));
                img.add(image);
            }
        }
        JsonObject message = new JsonObject();
        message.addProperty("type", 1);
        message.addProperty("describe", form.get("describe"));
        message.add("img", img);
        return message;
    }

    private static JsonObject data() throws IOException {
        String file = System.getProperty("server.data", "stubs/server/data.json");
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A link of the data file that names no host is served by this server. */
    private static String link(String path) {
        return path.contains("://") || path.startsWith("data:") ? path : url + path.replaceFirst("^/", "");
    }

    /** img/<rrggbb>.png: a small image of one colour. */
    private static byte[] solidPng(String rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(Integer.parseInt(rgb, 16));
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
