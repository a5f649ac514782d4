/*
 * Answers the app's content requests from local files: the constructor loads service.properties
 * from the content folder and binds the loopback port (port 0 gives a free one, which getPort
 * reports), and nothing is served until start is called. In getData the credentials and the MD5
 * hex of "package_key" are checked before the key itself, so a refused request gets 403 even when
 * its key would be unknown. A known catalogue gets every "{base}" replaced by the Host header the
 * client sent, and is then encrypted.
 */
package contentservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's content service, a remote server that can't be had here. It listens on
 * 127.0.0.1 and serves, from a content folder (stubs/content):
 * POST /getData (service_id, service_key, package, key, hash): the catalogue file {key}.json,
 * its "{base}" replaced by this server's address, AES/CBC encrypted and URL-safe Base64 encoded
 * into {"data": ...}; wrong credentials or hash get 403, an unknown key 404.
 * GET /files/{name}: the image files of the catalogues.
 * service.properties holds the accepted service id and key and the AES key and IV.
 */
public class ContentServer {
    private final HttpServer server;
    private final File root;
    private final Properties config = new Properties();

    public ContentServer(int port, File root) throws IOException {
        this.root = root;
        try (InputStream in = new FileInputStream(new File(root, "service.properties"))) {
            config.load(in);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getData", this::getData);
        server.createContext("/files/", this::file);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void getData(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String key = form.getOrDefault("key", "");
        String expectedHash = md5(form.get("package") + "_" + key);
        if (!config.getProperty("service_id").equals(form.get("service_id"))
                || !config.getProperty("service_key").equals(form.get("service_key"))
                || !expectedHash.equals(form.get("hash"))) {
            send(exchange, 403, "application/json", "{\"error\":\"refused\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File catalogue = new File(root, key + ".json");
        if (!key.matches("[a-z_]+") || !catalogue.isFile()) {
            send(exchange, 404, "application/json", "{\"error\":\"unknown key\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String json = new String(Files.readAllBytes(catalogue.toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        try {
            String body = "{\"data\":\"" + encrypt(json) + "\"}";
            send(exchange, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "application/json", "{\"error\":\"encryption\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = new File(new File(root, "files"), name);
        if (!name.matches("[A-Za-z0-9_.-]+") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
    }

    /**
     * The app decrypts with AES/CBC/NoPadding and trims the result, so the plaintext is padded
     * with spaces to whole 16-byte blocks.
     */
    private String encrypt(String json) throws Exception {
        byte[] plain = json.getBytes(StandardCharsets.UTF_8);
        byte[] padded = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
        Arrays.fill(padded, plain.length, padded.length, (byte) ' ');
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(config.getProperty("aes_key").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(config.getProperty("aes_iv").getBytes(StandardCharsets.UTF_8)));
        return Base64.getUrlEncoder().encodeToString(cipher.doFinal(padded));
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Arguments: [port, default 8765] [content folder, default stubs/content].
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File root = new File(args.length > 1 ? args[1] : "stubs/content");
        ContentServer server = new ContentServer(port, root);
        server.start();
        System.out.println("Content service on http://127.0.0.1:" + server.getPort() + " serving " + root);
    }
}
