// Stand-in for the app's backend server (the real one is not available): HTTP plumbing, routing,
// parameter parsing (query, urlencoded, multipart), static files and the plate-OCR stand-in.
// Start: java -cp <classes>:gson-2.8.5.jar backend.BackendServer [port]   (binds 127.0.0.1 only)
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int MAX_BODY = 20 * 1024 * 1024;
    /** Last SMS code per "mobile|sendType", over every server started in this JVM (see lastCode). */
    static final Map<String, String> LAST_CODES = new ConcurrentHashMap<String, String>();
    private static final Pattern DISPOSITION = Pattern.compile("(?i);\\s*(name|filename)=\"((?:[^\"\\\\]|\\\\.)*)\"");

    /** A request as the handlers see it. */
    static final class Req {
        String path, base; // base: "http://" + the Host the client used, for absolute URLs
        final Map<String, String> params = new HashMap<String, String>();
        final List<Part> files = new ArrayList<Part>();
        byte[] body;
        String msg; // errorDesc of a successful reply, when a handler has one to show

        /** Trimmed parameter, or null when absent. */
        String p(String k) {
            String v = params.get(k);
            return v == null ? null : v.trim();
        }

        /** Present and not empty. */
        boolean has(String k) {
            return p(k) != null && !p(k).isEmpty();
        }

        String need(String k, String what) {
            if (!has(k)) throw new Fail(Store.E_PARAM, what);
            return p(k);
        }
    }

    static final class Part { // a file part (its field name, the device's file path, is not needed)
        String filename;
        byte[] data;
    }

    /** A refused request: its statusCode and the errorDesc the app toasts. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Api {
        JsonElement call(Req r) throws IOException;
    }

    private final Map<String, Api> routes = new HashMap<String, Api>(); // "VERB path" -> handler
    private final Store store;

    private BackendServer(Store s) {
        store = s;
        String[] posts = {"/app/business/user/send", "/app/business/user/login", "/business/register",
                "/version/update", "/app/promotion/partake/showPromotion",
                "/business/order/orderList", "/business/order/push", "/upload", "/app/business/index/share/authority",
                "/app/common/NoticeMessage/getNoticeMessage", "/app/common/NoticeMessage/updateBusinessMessage",
                "/app/business/center", "/app/business/relationship/company", "/app/business/relationship/recommend",
                "/app/business/setting", "/business/update", "/business/delete", "/Area/getArea",
                "/app/business/commission/list", "/app/promotion/partake/promotionIncome",
                "/app/business/commission/cash", "/app/business/bankInfo", "/app/business/updateBank",
                "/app/business/deleteBank", "/app/signin/business/index", "/app/signin/business/signIn",
                "/app/signin/business/notice", "/app/signin/business/share/index", "/app/signin/business/share",
                "/app/signin/business/cashIndex", "/app/signin/business/cash", "/app/signin/business/signInHistory",
                "/app/signin/business/cashHistory", "/customer/car/brand/all",
                "/admin/order/next", "/admin/cash/pay"}; // the two admin calls: no client of the app makes them
        Api[] postApis = {s::sendCode, s::login, s::register, s::version, s::showPromotion,
                s::orderList, s::push, s::upload, s::shareAuthority, s::notices, s::readNotice, s::center,
                s::companies, s::recommended, s::setting, s::update, s::deleteUser, s::areas, s::commissionList,
                s::partakes, s::commissionCash, s::bankInfo, s::bindBank, s::deleteBank, s::signIndex, s::signIn,
                s::reminder, s::shareIndex, s::shareReward, s::cashIndex, s::signCash, s::signHistory,
                s::cashHistory, s::brands, s::adminNextOrder, s::adminPay};
        String[] gets = {"/app/business/notice/index", "/app/business/guide/index", "/recommend/content/business",
                "/recommend/content", "/app/business/recommend/official/accounts",
                "/customer/car/brand/sub", "/business/repairs"};
        Api[] getApis = {s::announcements, s::guide, s::businessContent, s::recommendContent, s::officialAccounts,
                s::series, s::repairs};
        for (int i = 0; i < posts.length; i++) routes.put("POST " + posts[i], postApis[i]);
        for (int i = 0; i < gets.length; i++) routes.put("GET " + gets[i], getApis[i]);
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port);
        Thread.currentThread().join(); // the server threads are daemons: keep the JVM alive
    }

    /** Starts a server with fresh state on 127.0.0.1:port (0 = a free port); returns the bound port. */
    public static int start(final int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        final BackendServer app = new BackendServer(new Store(Files.createTempDirectory("backend-statics")));
        final Object[] result = new Object[1];
        // Created and started from a daemon thread: the dispatcher thread inherits daemon status.
        Thread t = new Thread(() -> {
            try {
                InetSocketAddress at = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port);
                HttpServer server = HttpServer.create(at, 64);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread w = new Thread(r, "backend-worker");
                    w.setDaemon(true);
                    return w;
                }));
                server.createContext("/", app::handle);
                server.start();
                result[0] = server.getAddress().getPort();
            } catch (IOException e) {
                result[0] = e;
            }
        }, "backend-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while starting", e);
        }
        if (result[0] instanceof IOException) throw (IOException) result[0];
        return (Integer) result[0];
    }

    /** For tests: the last SMS code sent to mobile with sendType ("1" or "REGISTER"), or null. */
    public static String lastCode(String mobile, String sendType) {
        return LAST_CODES.get(mobile + "|" + sendType);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT), path = ex.getRequestURI().getRawPath();
            Req r = read(ex);
            if (path.startsWith("/statics/") && (method.equals("GET") || method.equals("HEAD"))) {
                Path f = store.staticFile(URLDecoder.decode(path.substring(9), "UTF-8"));
                if (f == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, type(f.getFileName().toString()), Files.readAllBytes(f));
            } else if (path.startsWith("/h5/") && method.equals("GET")) {
                send(ex, 200, "text/html;charset=utf-8", store.h5(r).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/rest/160601/ocr/ocr_vehicle_plate.json") && method.equals("POST")) {
                plateOcr(ex, r);
            } else if (routes.containsKey(method + " " + path)) {
                JsonElement data;
                try {
                    synchronized (store) {
                        data = routes.get(method + " " + path).call(r);
                    }
                } catch (Fail f) {
                    // The upload reply is read without a status check: it always has data.fileList.
                    JsonElement d = path.equals("/upload") ? Store.o("fileList", new JsonArray()) : null;
                    reply(ex, 200, f.code, f.getMessage(), d);
                    return;
                }
                reply(ex, 200, "0", r.msg == null ? "操作成功" : r.msg, data);
            } else if (routes.containsKey((method.equals("GET") ? "POST " : "GET ") + path)) {
                reply(ex, 405, "405", "请求方式不支持", null);
            } else {
                reply(ex, 404, "404", "接口不存在", null);
            }
        } catch (Fail f) { // from reading the request
            reply(ex, 413, f.code, f.getMessage(), null);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            reply(ex, 500, "500", "服务器内部错误", null);
        } finally {
            ex.close();
        }
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static void reply(HttpExchange ex, int http, String code, String desc, JsonElement data)
            throws IOException {
        json(ex, http, Store.o("statusCode", code, "errorDesc", desc, "data", data));
    }

    private static void json(HttpExchange ex, int http, JsonElement body) throws IOException {
        send(ex, http, "application/json;charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int http, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean none = ex.getRequestMethod().equalsIgnoreCase("HEAD") || body.length == 0;
        ex.sendResponseHeaders(http, none ? -1 : body.length);
        if (!none) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    static boolean isPicture(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data)) != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- request parsing

    /** Parameters from the query string and the body (urlencoded or multipart) alike. */
    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host);
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = ex.getRequestBody();
        byte[] buf = new byte[16384];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
            if (out.size() > MAX_BODY) throw new Fail("413", "上传内容过大");
        }
        r.body = out.toByteArray();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String lct = ct == null ? "" : ct.toLowerCase(Locale.ROOT);
        if (r.body.length == 0) return r;
        if (lct.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
            if (m.find()) parseMultipart(r.body, m.group(1).trim(), r);
        } else if (lct.isEmpty() || lct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    /** application/x-www-form-urlencoded (also the query string); the first value of a key wins. */
    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!into.containsKey(k)) into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data, binary safe: parts with a filename are files, the others parameters. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0);
        if (pos < 0) return;
        pos += delim.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            while (pos < body.length && body[pos] != '\n') pos++; // the rest of the delimiter line
            int hs = pos + 1, he = indexOf(body, new byte[]{'\r', '\n', '\r', '\n'}, hs);
            int de = he < 0 ? -1 : indexOf(body, delim, he + 4);
            if (de < 0) return;
            String name = null, filename = null;
            for (String line : new String(body, hs, he - hs, StandardCharsets.UTF_8).split("\r\n")) {
                if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) continue;
                for (Matcher m = DISPOSITION.matcher(line); m.find(); ) {
                    if (m.group(1).equalsIgnoreCase("name")) name = m.group(2);
                    else filename = m.group(2);
                }
            }
            byte[] data = Arrays.copyOfRange(body, he + 4, de);
            if (filename != null) {
                Part p = new Part();
                p.filename = filename;
                p.data = data;
                r.files.add(p);
            } else if (name != null && !r.params.containsKey(name)) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = de + delim.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- plate OCR stand-in

    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ"; // plates use no I and O

    /**
     * Stand-in for the paid plate-recognition service the app posts to. It checks the APPCODE header and
     * that "image" is base64 of a picture ImageIO decodes. No real recognition is possible here, so the
     * plate is a plausible one derived from a hash of the image bytes (the same image, the same plate).
     */
    private static void plateOcr(HttpExchange ex, Req r) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("APPCODE ") || auth.substring(8).trim().isEmpty()) {
            json(ex, 401, Store.o("error_msg", "Invalid AppCode"));
            return;
        }
        byte[] img; // the body is JSON whatever its Content-Type says
        String conf = null;
        try {
            JsonObject o = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement c = o.get("configure");
            conf = c == null || c.isJsonNull() ? null : c.isJsonPrimitive() ? c.getAsString() : c.toString();
            String b64 = o.get("image").getAsString();
            img = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1)); // also "data:...;base64,"
        } catch (RuntimeException e) {
            img = new byte[0];
        }
        if (!isPicture(img)) {
            json(ex, 400, Store.o("error_msg", "image is not a decodable picture (base64 JPEG/PNG expected)"));
            return;
        }
        byte[] h;
        try {
            h = MessageDigest.getInstance("SHA-256").digest(img);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        String plate = "" + PROVINCES.charAt((h[0] & 0xff) % PROVINCES.length()) + LETTERS.charAt((h[1] & 0xff) % 24);
        for (int i = 0; i < 5; i++) { // two letters-or-digits, then three digits
            String set = i < 2 ? "0123456789" + LETTERS : "0123456789";
            plate += set.charAt((h[2 + i] & 0xff) % set.length());
        }
        JsonArray plates = new JsonArray();
        plates.add(Store.o("txt", plate, "cls_name", "blue", "score", 0.99));
        json(ex, 200, Store.o("config_str", conf, "plates", plates, "success", true));
    }
}
