package com.syrovia.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.syrovia.yfsdk.net.AuthCode2;
import com.syrovia.yfsdk.utils.Constant;
import com.syrovia.yfsdk.utils.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the company backend (Constant.baseUrl); a game's server is not rebuilt here. It
 * serves HTTPS on 127.0.0.1 with a certificate for api.sdk.example, and the app reaches it through
 * https.proxyHost/https.proxyPort: a tunnel that answers the proxy's CONNECT. Requests come
 * as GetDataImpl sends them: key=base64 RSA(k)&data=authcode(json, k) for encrypted calls,
 * key=k&data=json for plain ones and &data=json for the crash report. Each reply is computed from
 * the request and the state kept in memory; the game's own data comes from games.json beside this
 * file.
 */
public class Backend {

    // 与 RsaEncrypt 中的公钥成对
    private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAI8xS4oSMJquo0YGc4Q54C4K8LQ9RonllZtNZfKwVDt18Csdaf8k+3Og2WkSnSKYbcrHQyVyUuEcYdQ/bXc4/xEdCNLSquqG6hzkCP+js8Y97TOVIMybof1rBi47+XeR+gYM4dltzP9xWi7g8sd+zpbnvmVfvvZw3/ml9D4aYb6lAgMBAAECgYAq7iQQJqj0zzP7XBbJB1MLatNErnRWBoOGlrtgefYfB5p0SrLLQIq03X4hLuf2hc2w9HHQqchoXkqESGnoyylJRJb4qvYt8RJOnz3fsu/gGHLUSlkSH35EYcWLFs+9ef5FhBRBwAFf1NleDIDcKwDpkQJRylb604E2GDVctFrvBwJBALHzuqMG5Ya/wVoZOUc3HQo0Dy4MQXsMaOes1iBA6PDCVxukiBee0Ibs21yugnKjjE+ZBAhD7zUtxWHdHH8q8O8CQQDN/s4XVKKb53iDv3bSYPX9m7nlGTBNKGsc7DBshBDt+Xud2bhJy3OlsKej1kvdDDoXroT5Urbj4Vkm7psSnCGrAkARSn14GdNzpG5FMu493T0VILnY35f9PNd0q3ai66u2uSt9pB8VLHlWou0ttEc4nGul0Fhz9SXpJOlo+PMr6CBBAkAlRZ9glU2+y8kAfZowQp7/vjeKfl5A97k5yHqSh+rQRD3bt9Midw97wVTzzgh3/IheVJN20UKKRPHum2mvmlR1AkEAnso02Z+mEC7SwgoQqmzm9Lng/BIHbCpDDWIXYSRYCARdZPz9743CELr0o1w6u6GdVJfzC6P5lV8EaTDCFo2BEw==";
    public static final String GAMES_FILE = "stubs/backend/com/syrovia/backend/games.json";

    // 各接口计算apiToken时所用的名字；崩溃上报不带apiToken
    private static final Map<String, String> TOKEN_NAMES = new HashMap<>();

    static {
        String[] pairs = {"/index/system/install", "install", "/index/system/open", "init",
                "/index/system/notice", "notice", "/api/update/get_channel_update", "update",
                "/player/user/login", "login", "/player/userLogout/logout", "login",
                "/player/userrole/updateRoleInfo", "updateRoleInfo", "/player/user/heartbeat", "HeartBeatNetUtils",
                "/pay/pay/index", "pay", "/pay/pay/notify", "payCallack", "/pay/pay/checkorder", "query"};
        for (int i = 0; i < pairs.length; i += 2) {
            TOKEN_NAMES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final String clientKey = Constant.CLIENTKEY;
    private final JSONObject games;
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, JSONObject> players = new HashMap<>(); // channel_id/openid -> player
    private final List<JSONObject> charges = new ArrayList<>();
    private final Set<String> referIds = new HashSet<>();
    private final Map<String, JSONObject> orders = new HashMap<>(); // order_id -> order
    private final List<JSONObject> crashes = new ArrayList<>();
    private static SSLContext sslContext;
    private HttpsServer server;
    private ServerSocket tunnel;
    private int nextPlayerId = 10001;

    public Backend(JSONObject games) {
        this.games = games;
    }

    public static JSONObject loadGames() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(GAMES_FILE)), StandardCharsets.UTF_8));
    }

    /**
     * The TLS keys of api.sdk.example, made once by the JDK's keytool in target/backend.p12; the
     * device that the tests play trusts them.
     */
    public static synchronized SSLContext sslContext() throws Exception {
        if (sslContext == null) {
            File store = new File("target/backend.p12");
            if (!store.exists()) {
                new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                        "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-validity", "3650",
                        "-dname", "CN=api.sdk.example", "-ext", "SAN=dns:api.sdk.example", "-storetype", "PKCS12",
                        "-keystore", store.getPath(), "-storepass", "backend").inheritIO().start().waitFor();
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, "backend".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, "backend".toCharArray());
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        }
        return sslContext;
    }

    /**
     * Starts on free ports of 127.0.0.1 and returns the tunnel's, the one to use as the proxy.
     */
    public int start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::handle);
        server.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = tunnel.accept();
                    Thread connection = new Thread(() -> connect(client));
                    connection.setDaemon(true);
                    connection.start();
                }
            } catch (IOException e) {
                // the tunnel is closed
            }
        });
        accept.setDaemon(true);
        accept.start();
        return tunnel.getLocalPort();
    }

    public void stop() throws IOException {
        tunnel.close();
        server.stop(0);
    }

    /**
     * Answers the CONNECT request, whatever host it names, then pipes the TLS bytes both ways
     * between the app and the HTTPS server.
     */
    private void connect(Socket client) {
        try (Socket app = client; Socket https = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            for (int last = 0; last != 0x0d0a0d0a; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                last = (last << 8) | b;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread up = pipe(in, https);
            pipe(https.getInputStream(), app).join();
            up.join();
        } catch (IOException | InterruptedException e) {
            // the app or the server closed the connection
        }
    }

    private static Thread pipe(InputStream from, Socket to) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                for (int n; (n = from.read(buffer)) > 0; ) {
                    to.getOutputStream().write(buffer, 0, n);
                }
                to.shutdownOutput();
            } catch (IOException e) {
                // the other side closed the connection
            }
        });
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * The decoded requests that reached path, oldest first.
     */
    public synchronized List<JSONObject> received(String path) {
        List<JSONObject> list = received.get(path);
        return list == null ? new ArrayList<JSONObject>() : new ArrayList<>(list);
    }

    public synchronized List<JSONObject> charges() {
        return new ArrayList<>(charges);
    }

    public synchronized List<JSONObject> crashes() {
        return new ArrayList<>(crashes);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String key = form.get("key");
        String data = form.get("data");
        String rsaKey = key == null ? null : decryptKey(key);
        JSONObject reply;
        try {
            JSONObject request = new JSONObject(rsaKey == null ? data : AuthCode2.authcodeDecode(data, rsaKey));
            System.out.println("backend " + path + " <- " + request);
            if (!received.containsKey(path)) {
                received.put(path, new ArrayList<JSONObject>());
            }
            received.get(path).add(request);
            String name = TOKEN_NAMES.get(path);
            if (name != null && !apiToken(name, request.optLong("timestamp")).equals(request.optString("apiToken"))) {
                reply = result(1010, "apiToken校验失败", null);
            } else {
                reply = route(path, request, "https://" + exchange.getRequestHeaders().getFirst("Host"));
            }
        } catch (JSONException e) {
            reply = result(400, "bad request: " + e.getMessage(), null);
        }
        if (reply.optInt("code") == 200 && rsaKey != null) {
            try {
                reply.put("data", AuthCode2.authcodeEncode(reply.get("data").toString(), rsaKey));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        System.out.println("backend " + path + " -> " + reply);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private JSONObject route(String path, JSONObject req, String base) throws JSONException {
        JSONObject game = games.optJSONObject(req.optString("game_id"));
        String channelId = req.optString("channel_id");
        if (game == null && !path.equals("/api/crash/post_crash")) {
            return result(1001, "游戏不存在", null);
        }
        switch (path) {
            case "/index/system/install":
                return result(200, "激活成功", new JSONObject());
            case "/index/system/open":
                return result(200, "初始化成功", new JSONObject()
                        .put("heartbeat_time", game.getInt("heartbeat_time"))
                        .put("md5_cer", game.getString("md5_cer")));
            case "/index/system/notice":
                if (game.optJSONObject("notice") == null) {
                    return result(1002, "暂无公告", null);
                }
                return result(200, "公告", game.getJSONObject("notice"));
            case "/api/update/get_channel_update":
                JSONObject update = game.getJSONObject("updates").optJSONObject(channelId);
                if (update == null || req.optInt("vercode") >= update.getInt("vercode")) {
                    return result(1003, "没有更新", null);
                }
                return result(200, "有新版本", new JSONObject()
                        .put("content", update.getString("content"))
                        .put("is_enforce", update.getInt("is_enforce"))
                        .put("update_url", update.getString("update_url")));
            case "/player/user/login":
                return login(req.getJSONObject("user_info"), channelId);
            case "/player/userLogout/logout":
                JSONObject out = player(req);
                if (out == null) {
                    return result(1004, "登录已失效", null);
                }
                out.remove("player_token");
                return result(200, "注销成功", new JSONObject());
            case "/player/userrole/updateRoleInfo":
                return updateRole(req);
            case "/player/user/heartbeat":
                JSONObject beat = req.getJSONObject("role");
                String refer = beat.optString("refer_id");
                if (beat.optInt("type") == 2 && referIds.contains(refer)) {
                    return result(200, "心跳", new JSONObject().put("refer_id", refer));
                }
                if (beat.optInt("type") != 1) {
                    return result(1005, "心跳会话不存在", null);
                }
                refer = UUID.randomUUID().toString();
                referIds.add(refer);
                return result(200, "心跳开始", new JSONObject().put("refer_id", refer));
            case "/pay/pay/index":
                return order(req, base);
            case "/pay/pay/notify":
                JSONObject payInfo = req.getJSONObject("pay_info");
                JSONObject paid = orders.get(payInfo.optString("billno"));
                if (paid == null || payInfo.optDouble("money") != paid.getDouble("price")) {
                    return result(1006, "订单不存在", null);
                }
                paid.put("paid", true).put("amount", payInfo.opt("amount"));
                return result(200, "回调成功", new JSONObject());
            case "/pay/pay/checkorder":
                JSONObject checked = orders.get(req.optString("order_id"));
                if (checked == null || !checked.optBoolean("paid")) {
                    return result(1007, "订单未支付", null);
                }
                return result(200, "支付成功", new JSONObject().put("order_id", req.optString("order_id")));
            case "/api/crash/post_crash":
                crashes.add(req);
                return result(200, "已记录", new JSONObject());
            default:
                return result(404, "no such api " + path, null);
        }
    }

    private JSONObject login(JSONObject userInfo, String channelId) throws JSONException {
        String openid = userInfo.optString("openid");
        if (openid.isEmpty()) {
            return result(1008, "缺少openid", null);
        }
        JSONObject player = players.get(channelId + "/" + openid);
        String isReg = "0";
        if (player == null) {
            player = new JSONObject().put("player_id", String.valueOf(nextPlayerId++)).put("agent", "default");
            players.put(channelId + "/" + openid, player);
            isReg = "1";
        }
        player.put("player_token", UUID.randomUUID().toString());
        return result(200, "登录成功", new JSONObject(player.toString()).put("is_reg", isReg));
    }

    private JSONObject updateRole(JSONObject req) throws JSONException {
        JSONObject player = player(req);
        if (player == null) {
            return result(1004, "登录已失效", null);
        }
        JSONObject role = req.getJSONObject("role");
        if (role.optInt("type") == 5 && req.has("money")) {
            charges.add(new JSONObject().put("player_id", player.getString("player_id"))
                    .put("roleId", role.optString("roleId")).put("money", req.getDouble("money")));
        }
        return result(200, "角色信息已更新", new JSONObject());
    }

    private JSONObject order(JSONObject req, String base) throws JSONException {
        JSONObject player = player(req);
        if (player == null) {
            return result(1013, "用户未登录", null);
        }
        JSONObject pay = req.getJSONObject("pay");
        for (Map.Entry<String, JSONObject> entry : orders.entrySet()) {
            JSONObject earlier = entry.getValue();
            if (earlier.optBoolean("paid") && earlier.getString("cp_order_id").equals(pay.optString("cp_order_id"))) {
                return result(200, "订单已支付", new JSONObject().put("order_id", entry.getKey())
                        .put("callback_url", base + "/pay/pay/notify").put("pay_status", "2"));
            }
        }
        String orderId = "YF" + System.nanoTime();
        orders.put(orderId, new JSONObject().put("cp_order_id", pay.optString("cp_order_id"))
                .put("price", pay.getDouble("price")).put("player_id", player.getString("player_id")));
        return result(200, "下单成功", new JSONObject().put("order_id", orderId)
                .put("callback_url", base + "/pay/pay/notify").put("pay_status", "1"));
    }

    /**
     * The logged-in player named by player_id and player_token (top level or in pay_info), or null.
     */
    private JSONObject player(JSONObject req) {
        JSONObject from = req.has("player_id") ? req : req.optJSONObject("pay_info");
        if (from == null) {
            return null;
        }
        for (JSONObject player : players.values()) {
            if (player.optString("player_id").equals(from.optString("player_id"))
                    && player.has("player_token")
                    && player.optString("player_token").equals(from.optString("player_token"))) {
                return player;
            }
        }
        return null;
    }

    private static JSONObject result(int code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * md5(name + yyyy-MM-dd of the request's timestamp in seconds + the client key).
     */
    private String apiToken(String name, long timestamp) {
        return Md5Util.md5(name + new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp * 1000)) + clientKey);
    }

    private static String decryptKey(String key) {
        try {
            PrivateKey privateKey = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(key)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null; // 明文key
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toString("UTF-8");
    }
}
