// Stand-in for the TA2 server, the SDK's account and order service, which is not rebuilt here.
// It listens over HTTPS on this machine's ports 9601 (/login) and 9602 (/NewOrder/create), with
// the certificate for sdk.gamesdk.example in ta2-server.p12, which the JVM's trust store setting
// names; it checks each request's sign and computes its answer from the request and the products
// in products.properties.
package com.zenleria.spartans.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.ta2.security.crypto.FileUtil;
import com.ta2.security.crypto.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Ta2Server {
    /** The client's parameter order, which its sign follows; sign comes last. */
    static final String[] LOGIN_KEYS = {"game_id", "channel_id", "channel_user", "channel_token", "cps_id",
            "plugin_core_version", "plugin_version", "plugin_sdk_version", "bundle_id", "bundle_sign"};
    static final String[] ORDER_KEYS = {"game_id", "channel_id", "user_id", "product_id", "cp_order", "cp_ext",
            "cps_id", "role_name", "server_name", "plugin_core_version", "plugin_version", "plugin_sdk_version",
            "bundle_id", "bundle_sign"};

    private static final AtomicLong orders = new AtomicLong();
    private static final char[] KEYSTORE_PASSWORD = "spartans".toCharArray();
    private static Properties products;
    private static SSLContext tls;

    public static void main(String[] args) throws IOException {
        start();
    }

    /** Starts both ports; a port already served on this machine is left to that server. */
    public static synchronized void start() throws IOException {
        if (products != null) {
            return;
        }
        products = new Properties();
        products.load(Ta2Server.class.getResourceAsStream("/products.properties"));
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(Ta2Server.class.getResourceAsStream("/ta2-server.p12"), KEYSTORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, KEYSTORE_PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        listen(9601, "/login", Ta2Server::login);
        listen(9602, "/NewOrder/create", Ta2Server::createOrder);
    }

    private interface Answer {
        JSONObject answer(Map<String, String> params) throws JSONException;
    }

    private static void listen(int port, String path, final Answer answer) throws IOException {
        HttpsServer server;
        try {
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    body = answer.answer(parseForm(FileUtil.readFile(exchange.getRequestBody()))).toString()
                            .getBytes(StandardCharsets.UTF_8);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Gives the reason the request is refused, or null when all keys are there and the sign holds. */
    static String checkSign(Map<String, String> params, String[] keys) {
        StringBuilder paramString = new StringBuilder();
        for (String key : keys) {
            if (!params.containsKey(key)) {
                return "missing parameter " + key;
            }
            paramString.append(paramString.length() == 0 ? "" : "&").append(key).append('=').append(params.get(key));
        }
        String sign = MD5Util.md5(paramString + "&" + params.get("bundle_sign"));
        return sign.equals(params.get("sign")) ? null : "bad sign";
    }

    static JSONObject login(Map<String, String> params) throws JSONException {
        String refused = checkSign(params, LOGIN_KEYS);
        if (refused != null) {
            return new JSONObject().put("code", 1).put("data", refused);
        }
        String channelUser = params.get("channel_user");
        JSONObject channelToken = new JSONObject()
                .put("access_token", URLDecoder.decode(params.get("channel_token"), StandardCharsets.UTF_8))
                .put("user_id", channelUser)
                .put("user_name", channelUser)
                .put("show_vip_button", false);
        JSONObject data = new JSONObject()
                .put("user_id", MD5Util.md5(params.get("game_id") + ":" + channelUser).substring(0, 12))
                .put("token", UUID.randomUUID().toString())
                .put("channel_userid", channelUser)
                .put("channel_token", channelToken.toString());
        return new JSONObject().put("code", 0).put("data", data);
    }

    static JSONObject createOrder(Map<String, String> params) throws JSONException {
        String refused = checkSign(params, ORDER_KEYS);
        if (refused != null) {
            return new JSONObject().put("code", 1).put("msg", refused);
        }
        String product = products.getProperty(params.get("product_id"));
        if (product == null) {
            return new JSONObject().put("code", 2).put("msg", "unknown product " + params.get("product_id"));
        }
        String[] fields = product.split("\\|");
        JSONObject data = new JSONObject()
                .put("order", "T" + System.currentTimeMillis() + "-" + orders.incrementAndGet())
                .put("money", Integer.parseInt(fields[0]))
                .put("name", fields[1])
                .put("desc", fields[2])
                .put("notify", "https://sdk.gamesdk.example:9602/NewOrder/notify");
        return new JSONObject().put("code", 0).put("data", data);
    }
}
