package confserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the config server behind OaidManager.CONF_URL: HTTPS on loopback, with the key in
 * a PKCS12 key store. GET /pem checks the sign (ngister) and the expiry (et), then answers
 * {"code":1,"data":...} with the PEM of its own certificate, which it holds for one package,
 * Base64'd and encrypted with the app's key. Any other request gets code 0 and a message.
 */
public class ConfServer {
    private static final byte[] KEY = "aiqi.dsddz.k2021".getBytes(StandardCharsets.UTF_8);
    private final HttpsServer server;
    public final String pem;

    public ConfServer(int port, String keyStorePath, String password, final String pkgName) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream(keyStorePath);
        keyStore.load(in, password.toCharArray());
        in.close();
        String alias = keyStore.aliases().nextElement();
        pem = "-----BEGIN CERTIFICATE-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(keyStore.getCertificate(alias).getEncoded())
                + "\n-----END CERTIFICATE-----\n";
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/pem", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    byte[] body = answer(exchange.getRequestURI().getRawQuery(), pkgName).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } catch (Exception e) {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String query, String pkgName) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String et = String.valueOf(params.get("et"));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
        StringBuilder sign = new StringBuilder();
        for (byte b : mac.doFinal(("/pem&" + et + "&" + params.get("nonce_str")).getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b));
        }
        if (!MessageDigest.isEqual(sign.toString().getBytes(StandardCharsets.UTF_8), String.valueOf(params.get("ngister")).getBytes(StandardCharsets.UTF_8))) {
            return "{\"code\":1001,\"msg\":\"bad sign\"}";
        }
        if (!et.matches("\\d+") || Long.parseLong(et) < System.currentTimeMillis() / 1000) {
            return "{\"code\":1002,\"msg\":\"expired\"}";
        }
        if (!pkgName.equals(params.get("box_pkg_name"))) {
            return "{\"code\":1003,\"msg\":\"no cert for this package\"}";
        }
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(Base64.getEncoder().encode(pem.getBytes(StandardCharsets.UTF_8)));
        byte[] data = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, data, 0, 16);
        System.arraycopy(encrypted, 0, data, 16, encrypted.length);
        return "{\"code\":1,\"data\":\"" + Base64.getEncoder().encodeToString(data) + "\"}";
    }
}
