// Stand-in for the quiz backend (API, CDN, show clusters, push media, log server); JDK only, runs on 127.0.0.1.
package de.renvivex.backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * One HTTP server answers every host the app talks to; their paths do not overlap:
 * <pre>
 *   API     (setting quizplattform.api)    api/kiqa/info, api/user/**, api/info/enter|leave
 *   server  (setting quizplattform.server) api/logs/upload
 *   media   (setting quizplattform.media)  pushcontent/videos/{id}.jpg | {id}l.mp4 | {id}s.mp4
 *   CDN     (info baseUrl = {base}cdn)     cdn/{cdnid}/app|assets|pics/..., cdn/global/...
 *   cluster (format url = {base}cluster/{id}/)  api/info/live
 * </pre>
 * Users, tokens, online state and uploaded logs live in memory. The catalogue (catalogue.json), the
 * customer config and the show files are read from the data folder on every request, so edits
 * there apply at once. Bundles, manifests and images are made per request.
 */
public final class BackendStandIn {

    /** Guest names are prefix + animal + running number 1..9; the tenth guest of a pair gets UsernameSequenceFull. */
    public static final int USERNAME_SEQUENCE_LIMIT = 9;

    private static final String[] FORMAT_KEYS =
            {"id", "cdnid", "n", "m", "cdv", "tv", "av", "pva", "idx", "xr", "aida", "cs", "col", "hip", "ssv"};
    /** Profile fields of GetDataResponseModel that the page may set through setdata. */
    private static final List<String> PROFILE_KEYS = List.of("email", "gender", "fedState", "imageUrl", "participation", "age");
    /** Identity and account flags belong to the server; setdata does not store them. */
    private static final List<String> SERVER_KEYS = List.of("userid", "usertoken", "password", "name", "isTestUser", "isGuestAccount");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path dataDir;
    private final long startedAtMillis = System.currentTimeMillis();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, Integer> nameSequences = new HashMap<>();
    private final Set<String> deletedTokens = new HashSet<>();
    private final Map<String, byte[]> uploadedLogs = new LinkedHashMap<>();
    private int nextUserId = 1;
    private volatile boolean verbose;

    private static final class User {
        int id, keyGeneration;
        long tokenIssuedMillis;
        String username, password, token, onlineSource;
        boolean online;
        final Map<String, Object> data = new LinkedHashMap<>();
    }

    private record Reply(int status, String type, byte[] body) {
    }

    private BackendStandIn(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static BackendStandIn start(int port, Path dataDir) throws IOException {
        BackendStandIn standIn = new BackendStandIn(port, dataDir);
        standIn.server.start();
        return standIn;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs", "backend", "data");
        BackendStandIn standIn = start(port, data);
        standIn.verbose = true;
        String base = standIn.baseUrl();
        System.out.println("Backend stand-in on " + base + " (data: " + data.toAbsolutePath() + ")");
        System.out.println("App settings: -Dquizplattform.api=" + base + " -Dquizplattform.media=" + base
                + " -Dquizplattform.server=" + base);
    }

    // ---------------------------------------------------------------- routing

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Reply reply;
        try {
            reply = route(ex.getRequestMethod(), path, ex);
        } catch (Exception e) {
            reply = text(500, "stand-in failure: " + e);
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " /" + path + " -> " + reply.status());
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(String method, String path, HttpExchange ex) throws IOException {
        boolean post = method.equals("POST");
        String header = ex.getRequestHeaders().getFirst("X-Clientinfo");
        if (post && path.startsWith("api/user/")) {
            Map<String, Object> body;
            try {
                body = map(Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            } catch (RuntimeException e) {
                return error(400, "GeneralError", "", "The body is no JSON: " + e.getMessage());
            }
            return userApi(path.substring("api/user/".length()), body == null ? new LinkedHashMap<>() : body);
        }
        if (post && path.equals("api/logs/upload")) {
            return uploadLog(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("X-Logtype"));
        }
        if (!method.equals("GET")) {
            return text(405, "method not allowed");
        }
        Matcher m;
        if (path.equals("api/kiqa/info")) {
            return json(200, info(header));
        }
        if (path.equals("api/info/enter") || path.equals("api/info/leave")) {
            return onlineState(path.endsWith("enter"), ex.getRequestHeaders().getFirst("usertoken"),
                    ex.getRequestHeaders().getFirst("source"));
        }
        if ((m = match("cluster/([^/]+)/api/info/live", path)) != null) {
            Map<String, Object> show = findShow("id", m.group(1));
            long countdown = show == null ? -1 : countdown(show);
            return countdown < 0 ? text(404, "no live window") : text(200, String.valueOf(countdown == 0));
        }
        if ((m = match("pushcontent/videos/([A-Za-z0-9_-]+?)(\\.jpg|l\\.mp4|s\\.mp4)", path)) != null) {
            return m.group(2).equals(".jpg") ? jpeg(600, 400, m.group(1)) : new Reply(200, "video/mp4", mp4(m.group(1), m.group(2).startsWith("l")));
        }
        if (path.equals("erwachsene/service/kontakt/index.html")) {
            return file(dataDir.resolve("pages/terms.html"));
        }
        if (path.startsWith("cdn/")) {
            return cdn(path.substring(4), header);
        }
        return text(404, "unknown path /" + path);
    }

    private Reply cdn(String path, String clientInfo) throws IOException {
        Map<String, Object> catalogue = catalogue();
        Matcher m;
        if (match("global/(kiqa)?appinfo/v\\d+\\.json", path) != null) {
            return json(200, info(clientInfo));
        }
        if (path.equals("global/customerconfig.json")) {
            return json(200, resolveUrls(Json.parse(read(dataDir.resolve("customerconfig.json"))), cdnUrl() + "/global/"));
        }
        if ((m = match("global/winnertool/v(\\d+)/index\\.html", path)) != null) {
            return isVersion(m.group(1), catalogue.get("wtv")) ? file(dataDir.resolve("winnertool/index.html")) : text(404, "no such winner tool");
        }
        if ((m = match("global/pages/([a-z]+\\.html)", path)) != null) {
            return file(dataDir.resolve("pages").resolve(m.group(1)));
        }
        if ((m = match("global/avatars/([A-Za-z0-9_-]+)\\.jpg", path)) != null) {
            return jpeg(256, 256, m.group(1));
        }
        if ((m = match("([^/]+)/(app/android|assets|pics/tiles)/v(\\d+)/(.+)", path)) == null) {
            return text(404, "unknown CDN path " + path);
        }
        Map<String, Object> show = findShow("cdnid", m.group(1));
        String kind = m.group(2);
        String rest = m.group(4);
        Object version = show == null ? null : show.get(kind.equals("app/android") ? "pva" : kind.equals("assets") ? "av" : "tv");
        if (!isVersion(m.group(3), version)) {
            return text(404, "no such show or version: " + path);
        }
        int v = Integer.parseInt(m.group(3));
        if (kind.equals("app/android") && rest.equals("app.zip")) {
            Map<String, byte[]> files = readTree(dataDir.resolve("show/app"));
            files.put("v" + v + ".txt", String.valueOf(v).getBytes(StandardCharsets.UTF_8));
            return new Reply(200, "application/zip", zip(files));
        }
        if (kind.equals("assets") && (rest.equals("hi/asset.zip") || rest.equals("lo/asset.zip"))) {
            return new Reply(200, "application/zip", assetsZip(show, v, rest.startsWith("hi")));
        }
        Matcher tile = match("(\\d+(?:\\.\\d+)?)(hi)?\\.jpg", rest);
        double ratio = tile == null ? 0 : Double.parseDouble(tile.group(1));
        if (kind.equals("pics/tiles") && ratio > 0.1 && ratio <= 10) {
            int width = tile.group(2) != null ? 720 : 360;
            return jpeg(width, (int) Math.round(width / ratio), str(show.get("cdnid")));
        }
        return text(404, "unknown CDN path " + path);
    }

    // ---------------------------------------------------------------- info

    private Map<String, Object> info(String clientInfo) throws IOException {
        Map<String, Object> catalogue = catalogue();
        List<Object> formats = new ArrayList<>();
        List<String> liveShows = new ArrayList<>();
        for (Object entry : list(catalogue.get("formats"))) {
            Map<String, Object> show = map(entry);
            Map<String, Object> format = new LinkedHashMap<>();
            for (String key : FORMAT_KEYS) {
                format.put(key, show.get(key));
            }
            format.put("cd", countdown(show));
            format.put("url", baseUrl() + "cluster/" + show.get("id") + "/");
            if (show.get("live") != null) {
                liveShows.add(str(show.get("cdnid")));
            }
            formats.add(format);
        }
        String[] fields = clientInfo == null ? new String[0] : clientInfo.split("\\|");
        return obj("baseUrl", cdnUrl(), "mva", catalogue.get("mva"), "k", keyGeneration(fields.length > 1 ? fields[1] : null),
                "p", catalogue.get("p"), "lp", catalogue.get("lp"), "flv", catalogue.get("flv"), "wtv", catalogue.get("wtv"),
                "tmv", catalogue.get("tmv"), "ap", String.join(",", liveShows),
                "kccu", cdnUrl() + "/global/customerconfig.json", "formats", formats);
    }

    /**
     * Seconds until the show's next live window, 0 while it is live, -1 when it has none (left).
     * "live": {"startsInSeconds": s (after the stand-in started), "durationSeconds": d, "everySeconds": e (optional repeat)}.
     */
    private long countdown(Map<String, Object> show) {
        Map<String, Object> live = map(show.get("live"));
        if (live == null) {
            return -1;
        }
        long every = num(live.get("everySeconds"));
        long sinceStart = (System.currentTimeMillis() - startedAtMillis) / 1000 - num(live.get("startsInSeconds"));
        if (sinceStart < 0) {
            return -sinceStart;
        }
        long inWindow = every > 0 ? sinceStart % every : sinceStart;
        if (inWindow < num(live.get("durationSeconds"))) {
            return 0;
        }
        return every > 0 ? every - inWindow : -1;
    }

    private synchronized int keyGeneration(String token) throws IOException {
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return 0;
        }
        // A token older than its lifetime belongs to the previous generation: the app then renews it.
        long lifetimeMillis = num(catalogue().get("tokenLifetimeSeconds")) * 1000;
        boolean expired = lifetimeMillis > 0 && System.currentTimeMillis() - user.tokenIssuedMillis > lifetimeMillis;
        return user.keyGeneration + (expired ? 1 : 0);
    }

    // ---------------------------------------------------------------- user API

    private synchronized Reply userApi(String action, Map<String, Object> body) throws IOException {
        Map<String, Object> catalogue = catalogue();
        if (Boolean.TRUE.equals(catalogue.get("maintenance"))) {
            return error(503, "Maintenance", "", "The service is under maintenance");
        }
        if (action.equals("kiqa/registerguest")) {
            return registerGuest(catalogue, str(body.get("prefix")), str(body.get("animal")), str(body.get("password")));
        }
        String token = str(body.get("userToken"));
        if (action.equals("getdata") && deletedTokens.contains(token)) {
            return json(200, obj("deleted", true));
        }
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return error(401, "InvalidToken", "userToken", "Unknown or outdated user token");
        }
        switch (action) {
            case "renewal":
                usersByToken.remove(user.token);
                user.keyGeneration++;
                issueToken(user);
                return json(200, obj("userId", user.id, "userToken", user.token, "keygen", user.keyGeneration));
            case "getdata":
                Map<String, Object> data = obj("name", user.username, "deleted", false,
                        "keygen", String.valueOf(user.keyGeneration),
                        "isTestUser", list(catalogue.get("testUsers")).contains(user.username));
                PROFILE_KEYS.forEach(key -> data.put(key, user.data.get(key)));
                return json(200, data);
            case "setdata":
                return setData(user, map(body.get("userData")));
            case "delete":
                if (!user.password.equals(body.get("password"))) {
                    return error(403, "WrongPassword", "password", "The password does not match");
                }
                usersByToken.remove(user.token);
                deletedTokens.add(user.token);
                return json(200, obj("userId", user.id, "deleted", true));
            default:
                return error(404, "GeneralError", "", "Unknown user action " + action);
        }
    }

    private Reply registerGuest(Map<String, Object> catalogue, String prefix, String animal, String password) {
        if (!list(catalogue.get("prefixes")).contains(prefix)) {
            return error(400, "GeneralError", "prefix", "Unknown prefix " + prefix);
        }
        if (!list(catalogue.get("animals")).contains(animal)) {
            return error(400, "GeneralError", "animal", "Unknown animal " + animal);
        }
        if (password == null || password.length() < 8) {
            return error(400, "GeneralError", "password", "The password needs at least 8 characters");
        }
        int number = nameSequences.getOrDefault(prefix + animal, 0) + 1;
        if (number > USERNAME_SEQUENCE_LIMIT) {
            return error(409, "UsernameSequenceFull", "username",
                    "All names " + prefix + animal + "1.." + USERNAME_SEQUENCE_LIMIT + " are taken");
        }
        nameSequences.put(prefix + animal, number);
        User user = new User();
        user.id = nextUserId++;
        user.username = prefix + animal + number;
        user.password = password;
        issueToken(user);
        return json(200, obj("userToken", user.token, "userId", user.id, "username", user.username));
    }

    private Reply setData(User user, Map<String, Object> userData) {
        if (userData == null) {
            return error(400, "GeneralError", "userData", "userData must be an object");
        }
        Object name = userData.get("name");
        if (name != null && !name.equals(user.username)) {
            for (User other : usersByToken.values()) {
                if (other.username.equals(name)) {
                    return error(409, "UsernameAlreadyExists", "name", "The name " + name + " is taken");
                }
            }
            user.username = str(name);
        }
        if (userData.get("password") != null) {
            user.password = str(userData.get("password"));
        }
        userData.forEach((key, value) -> {
            if (value != null && !SERVER_KEYS.contains(key)) {
                user.data.put(key, value);
            }
        });
        return json(200, userData(user));
    }

    private Map<String, Object> userData(User user) {
        Map<String, Object> data = obj("userid", user.id, "name", user.username, "isGuestAccount", true);
        data.putAll(user.data);
        return data;
    }

    private void issueToken(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        user.token = HexFormat.of().formatHex(bytes);
        user.tokenIssuedMillis = System.currentTimeMillis();
        usersByToken.put(user.token, user);
    }

    private synchronized Reply onlineState(boolean enter, String token, String source) {
        User user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            return error(401, "InvalidToken", "usertoken", "Unknown or outdated user token");
        }
        user.online = enter;
        user.onlineSource = enter ? (source == null ? "app" : source) : null;
        long online = usersByToken.values().stream().filter(u -> u.online).count();
        return json(200, obj("userId", user.id, "online", user.online, "source", user.onlineSource, "usersOnline", online));
    }

    // ---------------------------------------------------------------- logs, media, bundles, images

    private synchronized Reply uploadLog(byte[] body, String logType) throws IOException {
        if (body.length == 0) {
            return text(400, "empty log");
        }
        if ("zip".equals(logType)) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(body))) {
                if (zip.getNextEntry() == null) {
                    return text(400, "X-Logtype zip, but the body is no zip archive");
                }
            }
        }
        String id = "log-" + (uploadedLogs.size() + 1) + "-" + md5(body).substring(0, 8);
        uploadedLogs.put(id, body);
        return text(200, id);
    }

    /** A minimal MP4 header (ftyp box) and a free box carrying the id; the large file is padded to be larger. */
    private static byte[] mp4(String id, boolean large) {
        byte[] name = id.getBytes(StandardCharsets.UTF_8);
        int freeSize = 8 + name.length + (large ? 4096 : 256);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        out.writeBytes(new byte[] {(byte) (freeSize >>> 24), (byte) (freeSize >>> 16), (byte) (freeSize >>> 8), (byte) freeSize, 'f', 'r', 'e', 'e'});
        out.writeBytes(name);
        out.writeBytes(new byte[freeSize - 8 - name.length]);
        return out.toByteArray();
    }

    /** The show's assets plus a splash image for the quality, a version file and manifest.json with every file's MD5. */
    private byte[] assetsZip(Map<String, Object> show, int version, boolean high) throws IOException {
        Map<String, byte[]> files = readTree(dataDir.resolve("show/assets"));
        String ssv = show.get("ssv") == null ? "" : str(show.get("ssv"));
        files.put("images/splash" + ssv + ".jpg", jpeg(high ? 540 : 270, high ? 960 : 480, str(show.get("cdnid"))).body());
        files.put("v" + version + ".txt", String.valueOf(version).getBytes(StandardCharsets.UTF_8));
        List<Object> manifest = new ArrayList<>();
        files.forEach((path, bytes) -> manifest.add(obj("path", path, "md5", md5(bytes))));
        files.put("manifest.json", Json.write(obj("files", manifest)).getBytes(StandardCharsets.UTF_8));
        return zip(files);
    }

    private static byte[] zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue());
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static Map<String, byte[]> readTree(Path root) throws IOException {
        Map<String, byte[]> files = new TreeMap<>();
        try (Stream<Path> paths = Files.walk(root)) {
            for (Path path : paths.filter(Files::isRegularFile).toList()) {
                files.put(root.relativize(path).toString().replace('\\', '/'), Files.readAllBytes(path));
            }
        }
        return files;
    }

    /** A JPEG in a colour derived from the seed (show or video id), with a lighter lower third. */
    private static Reply jpeg(int width, int height, String seed) throws IOException {
        Color color = Color.getHSBColor(Math.floorMod(seed.hashCode(), 360) / 360f, 0.45f, 0.8f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.setColor(color.brighter());
        g.fillRect(0, height * 2 / 3, width, height - height * 2 / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return new Reply(200, "image/jpeg", out.toByteArray());
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- data folder and helpers

    private String cdnUrl() {
        return baseUrl() + "cdn";
    }

    private Map<String, Object> catalogue() throws IOException {
        return map(Json.parse(read(dataDir.resolve("catalogue.json"))));
    }

    private Map<String, Object> findShow(String key, String value) throws IOException {
        for (Object show : list(catalogue().get("formats"))) {
            if (value.equals(map(show).get(key))) {
                return map(show);
            }
        }
        return null;
    }

    /** Relative "url" values in the customer config point into the CDN's global folder. */
    private static Object resolveUrls(Object value, String base) {
        if (value instanceof Map) {
            map(value).replaceAll((key, v) -> key.equals("url") && v instanceof String && !((String) v).contains("://")
                    ? base + v : resolveUrls(v, base));
        } else if (value instanceof List) {
            list(value).replaceAll(v -> resolveUrls(v, base));
        }
        return value;
    }

    private static boolean isVersion(String requested, Object current) {
        return current != null && Long.parseLong(requested) == num(current);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static String read(Path path) throws IOException {
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    private static Reply file(Path path) throws IOException {
        return Files.isRegularFile(path)
                ? new Reply(200, "text/html; charset=utf-8", Files.readAllBytes(path)) : text(404, "no such page");
    }

    private static Reply text(int status, String text) {
        return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(int status, Object value) {
        return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /** ErrorResponseModel: {"error": message, "field": field, "errors": {code: message}}. */
    private static Reply error(int status, String code, String field, String message) {
        return json(status, obj("error", message, "field", field, "errors", obj(code, message)));
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value instanceof List ? (List<Object>) value : new ArrayList<>();
    }

    private static String str(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    private static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    /** Small JSON reader (objects, arrays, strings, numbers as Long or Double, booleans, null) and writer. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.i != text.length()) {
                throw new IllegalArgumentException("unexpected text at " + json.i);
            }
            return value;
        }

        private Object value() {
            if (skip('{')) {
                Map<String, Object> object = new LinkedHashMap<>();
                if (!skip('}')) {
                    do {
                        String key = str(value());
                        expect(':');
                        object.put(key, value());
                    } while (skip(','));
                    expect('}');
                }
                return object;
            }
            if (skip('[')) {
                List<Object> array = new ArrayList<>();
                if (!skip(']')) {
                    do {
                        array.add(value());
                    } while (skip(','));
                    expect(']');
                }
                return array;
            }
            if (skip('"')) {
                StringBuilder out = new StringBuilder();
                for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                    if (c == '\\') {
                        c = s.charAt(i++);
                        int at = "nrtbf".indexOf(c);
                        if (c == 'u') {
                            c = (char) Integer.parseInt(s.substring(i, i += 4), 16);
                        } else if (at >= 0) {
                            c = "\n\r\t\b\f".charAt(at);
                        }
                    }
                    out.append(c);
                }
                return out.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("unexpected JSON at " + start);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        /** Skips white space, then c if it is next. */
        private boolean skip(char c) {
            space();
            boolean found = i < s.length() && s.charAt(i) == c;
            i += found ? 1 : 0;
            return found;
        }

        private void expect(char c) {
            if (!skip(c)) {
                throw new IllegalArgumentException("expected '" + c + "' at " + i);
            }
        }

        static String write(Object value) {
            if (value instanceof Map) {
                StringJoiner out = new StringJoiner(",", "{", "}");
                ((Map<?, ?>) value).forEach((key, item) -> out.add(write(String.valueOf(key)) + ":" + write(item)));
                return out.toString();
            }
            if (value instanceof Collection) {
                StringJoiner out = new StringJoiner(",", "[", "]");
                ((Collection<?>) value).forEach(item -> out.add(write(item)));
                return out.toString();
            }
            if (!(value instanceof String)) {
                return String.valueOf(value); // numbers, booleans, null
            }
            StringBuilder out = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
    }
}
