/*
 * Stand-in for the vendor's app-service HTTP API, written from the app's calls
 * (BLApiUrls.Ixretra, DeviceChangeModelActivity, DeviceRenameActivity, the version check and
 * AirApplication.updateApk). It answers from catalogue.json beside it (product categories, their
 * model QR codes and icons, the version file and the update package) and from what the app has
 * posted (the devices' hardware records, kept in memory). Binds 127.0.0.1 only.
 */
package stub.appservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServiceStandIn {

    private static final String VERSION_PATH = "/soft/app/version.html";

    private final HttpServer server;
    private final JSONObject catalogue;
    /** Hardware records by did, as the app posted them. */
    private final Map<String, JSONObject> hwInfos = new ConcurrentHashMap<>();

    private AppServiceStandIn(HttpServer server) throws IOException {
        this.server = server;
        catalogue = JSON.parseObject(new String(read(AppServiceStandIn.class.getResourceAsStream("catalogue.json")), StandardCharsets.UTF_8));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 at port (0: a free port). */
    public static AppServiceStandIn start(int port) {
        try {
            return new AppServiceStandIn(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Starts on a free port and points the app at it (ixretra.api.url, ixretra.version.url). */
    public static AppServiceStandIn startForApp() {
        AppServiceStandIn standIn = start(0);
        System.setProperty("ixretra.api.url", standIn.baseUrl());
        System.setProperty("ixretra.version.url", standIn.versionUrl());
        return standIn;
    }

    public static void main(String[] args) {
        AppServiceStandIn standIn = start(Integer.parseInt(args[0]));
        System.out.println("app service at " + standIn.baseUrl() + ", version file " + standIn.versionUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String versionUrl() {
        return baseUrl() + VERSION_PATH;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        JSONObject version = catalogue.getJSONObject("version");
        if (path.equals(VERSION_PATH)) {
            JSONObject file = new JSONObject();
            file.put("versionCode", version.getIntValue("versionCode"));
            file.put("versionName", version.getString("versionName"));
            file.put("url", baseUrl() + version.getString("url"));
            send(exchange, "application/json", file.toJSONString().getBytes(StandardCharsets.UTF_8));
        } else if (path.equals(version.getString("url"))) {
            // The body sent for the update package is the catalogue's apkText encoded as UTF-8,
            // not the bytes of an installable Android package as a real update would be.
            send(exchange, "application/vnd.android.package-archive", catalogue.getString("apkText").getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/icon/") && AppServiceStandIn.class.getResource(path.substring(6)) != null) {
            send(exchange, "image/png", read(AppServiceStandIn.class.getResourceAsStream(path.substring(6))));
        } else if (path.startsWith("/ixretra/")) {
            JSONObject body = JSON.parseObject(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
            JSONObject reply = answer(path, body);
            if (reply == null) {
                send(exchange, null, null);
            } else {
                send(exchange, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } else {
            send(exchange, null, null);
        }
    }

    /** The JSON answer of an API path, or null for an unknown path. */
    private JSONObject answer(String path, JSONObject body) {
        JSONObject reply = new JSONObject();
        String did = body.getString("did");
        switch (path) {
            case "/ixretra/product/category/list": {
                JSONArray list = new JSONArray();
                for (Object category : catalogue.getJSONArray("categories")) {
                    if (((JSONObject) category).getString("categoryid").equals(body.getString("categoryid"))) {
                        for (Object p : ((JSONObject) category).getJSONArray("products")) {
                            JSONObject product = (JSONObject) p;
                            JSONObject item = new JSONObject();
                            item.put("qrcodes", product.getJSONArray("qrcodes"));
                            item.put("shortcuticon", baseUrl() + product.getString("shortcuticon"));
                            list.add(item);
                        }
                    }
                }
                reply.put("status", 0);
                reply.put("productlist", list);
                return reply;
            }
            case "/ixretra/product/qrcode": {
                String qrcode = body.getString("qrcode");
                for (Object category : catalogue.getJSONArray("categories")) {
                    for (Object p : ((JSONObject) category).getJSONArray("products")) {
                        JSONObject product = (JSONObject) p;
                        if (product.getJSONArray("qrcodes").contains(qrcode)) {
                            JSONObject info = new JSONObject();
                            info.put("pid", product.getString("pid"));
                            info.put("modelnumber", qrcode);
                            info.put("resettext", product.getString("resettext"));
                            info.put("resetpic", baseUrl() + product.getString("resetpic"));
                            reply.put("error", 0);
                            reply.put("productinfo", info);
                            return reply;
                        }
                    }
                }
                reply.put("error", -2005); // unknown QR code
                return reply;
            }
            case "/ixretra/device/hwinfo/get":
                if (!hwInfos.containsKey(did)) {
                    return status(-2002); // no record
                }
                reply.putAll(hwInfos.get(did));
                reply.put("status", 0);
                return reply;
            case "/ixretra/device/hwinfo/add":
                if (hwInfos.putIfAbsent(did, body) != null) {
                    return status(-2003); // already recorded
                }
                return status(0);
            case "/ixretra/device/hwinfo/update":
                if (hwInfos.replace(did, body) == null) {
                    return status(-2002); // no record
                }
                return status(0);
            default:
                return null;
        }
    }

    private static JSONObject status(int status) {
        JSONObject reply = new JSONObject();
        reply.put("status", status);
        return reply;
    }

    /** Sends 200 with bytes, or 404 when bytes is null. */
    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
