// Stand-in for the app's web backend, which can't be had here: the HTTP side (JDK HttpServer), keyed by
// path, replying JSON computed from the in-memory Store. The contract is what the app reads and sends.
package backend;

import backend.Model.Picture;
import backend.Model.Team;
import backend.Model.User;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Backend extends Store {
    static final String BAD_TOKEN = "用户标示错误！请重新登陆";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Handles one request: reads r, fills out (success true and msg are preset) or throws Fail. */
    interface Handler {
        void handle(Req r, JsonObject out);
    }

    /** A refusal: the reply becomes {success:false, msg} plus the endpoint's empty containers. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    private static final class Route {
        final String containers;
        final Handler handler;
        final boolean locked;

        Route(String containers, Handler handler, boolean locked) {
            this.containers = containers;
            this.handler = handler;
            this.locked = locked;
        }
    }

    /** A request: query and form (or multipart) fields in one map, the uploaded file, the signed-in caller. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Store store;
        byte[] file;
        String fileType;
        String ip;
        User caller;

        Req(Store store) {
            this.store = store;
        }

        boolean has(String k) {
            return params.containsKey(k);
        }

        /** The value trimmed, "" when absent. */
        String str(String k) {
            String v = params.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k) {
            try {
                return Integer.parseInt(str(k));
            } catch (NumberFormatException e) {
                throw new Fail("参数错误");
            }
        }

        /** The page number p (1 when absent). */
        int page() {
            try {
                return Math.max(1, Integer.parseInt(str("p")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** The caller proven by token and user_id. */
        User me() {
            if (caller == null) {
                throw new Fail(BAD_TOKEN);
            }
            return caller;
        }

        /** The user named by user_id (endpoints without a token), or null. */
        User user() {
            try {
                return store.user(Integer.parseInt(str("user_id")));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    final Views views = new Views(this);
    private HttpServer server;
    private ExecutorService pool;

    /** Starts a backend on the port (0 = a free one). */
    public static Backend start(int port) {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        b.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::serve);
        b.baseUrl = "http://127.0.0.1:" + b.port();
        Users.register(b);
        Teams.register(b);
        Sites.register(b);
        Notices.register(b);
        b.addStockPictures();
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        Backend b = start(Integer.parseInt(args[0]));
        System.out.println("backend stand-in on " + b.baseUrl);
    }

    /** Registers an endpoint; containers is the JSON of the keys its reply always holds, e.g. "{list:[]}". */
    void route(String path, String containers, Handler h) {
        routes.put(path, new Route(containers, h, true));
    }

    /** An endpoint that touches no stored data and may run while others do. */
    void routeFree(String path, String containers, Handler h) {
        routes.put(path, new Route(containers, h, false));
    }

    /** The cover pool for team/changeTeamPicture: a few plain colours. */
    private void addStockPictures() {
        Color[] colors = {new Color(0xE5, 0x73, 0x73), new Color(0x64, 0xB5, 0xF6), new Color(0x81, 0xC7, 0x84),
                new Color(0xFF, 0xD5, 0x4F)};
        for (Color c : colors) {
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 120; y++) {
                    img.setRGB(x, y, c.getRGB());
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", png);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            addPicture(png.toByteArray(), "image/png", null, true);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            Req r = parse(ex);
            if (path.startsWith("/pic/")) {
                servePicture(ex, path.substring(5));
            } else if (path.equals("/fuwu") || path.equals("/t")) {
                String html;
                synchronized (this) {
                    html = path.equals("/t") ? invitePage(r) : assistantPage(r);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else {
                Route route = routes.get(path);
                JsonObject out;
                if (route == null) {
                    out = Views.o("success", false, "msg", "接口不存在");
                } else if (route.locked) {
                    synchronized (this) {
                        out = run(route, r);
                    }
                } else {
                    out = run(route, r);
                }
                send(ex, route == null ? 404 : 200, "application/json; charset=utf-8",
                        GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject run(Route route, Req r) {
        JsonObject out = reply(true, "操作成功", route.containers);
        try {
            if (r.has("token") && r.has("user_id")) {
                User u = r.user();
                if (u == null || !u.token.equals(r.str("token"))) {
                    throw new Fail(BAD_TOKEN);
                }
                r.caller = u;
            }
            route.handler.handle(r, out);
            return out;
        } catch (Fail f) {
            return reply(false, f.getMessage(), route.containers);
        }
    }

    private static JsonObject reply(boolean success, String msg, String containers) {
        JsonObject out = Views.o("success", success, "msg", msg);
        return Views.merge(out, JsonParser.parseString(containers).getAsJsonObject());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void servePicture(HttpExchange ex, String id) throws IOException {
        Picture p;
        synchronized (this) {
            p = id.matches("\\d+") ? picture(Integer.parseInt(id)) : null;
        }
        if (p == null || p.bytes == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, p.contentType, p.bytes);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req(this);
        r.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        decodeForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) {
                parseMultipart(body, m.group(1), r);
            }
        } else if (body.length > 0) {
            decodeForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Decodes a=b&c=d. The app puts GET values in unencoded, so a stray '%' is kept as it is. */
    static void decodeForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) {
                continue;
            }
            into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                out.write(' ');
            } else if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** Fields go to params; the first part with a file name or a non-text type is the upload. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, gap, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerAttr(head, "(?i)[;\\s]name=\"([^\"]*)\"");
            String fileName = headerAttr(head, "(?i)filename=\"([^\"]*)\"");
            String type = headerAttr(head, "(?i)content-type:\\s*([^\\r\\n;]+)");
            if (fileName != null || (type != null && !type.toLowerCase().startsWith("text/"))) {
                if (r.file == null) {
                    r.file = data;
                    r.fileType = type == null ? "image/jpeg" : type.trim();
                }
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String regex) {
        Matcher m = Pattern.compile(regex).matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- web pages

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String page(String title, String description, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title>"
                + "<meta name=\"description\" content=\"" + esc(description) + "\"></head><body>" + body
                + "</body></html>";
    }

    /** /t?id=team_id: the invite landing page of a team. */
    private String invitePage(Req r) {
        Team t = r.str("id").matches("\\d+") ? team(Integer.parseInt(r.str("id"))) : null;
        if (t == null) {
            return page("收藏夹不存在", "", "<p>收藏夹不存在</p>");
        }
        User leader = user(t.leaderId);
        int fans = count(t, Model.Member.ATTENTION);
        return page(t.showName, t.description, "<h1>" + esc(t.showName) + "</h1><p>" + esc(t.description) + "</p><p>"
                + esc(leader == null ? "" : leader.name) + " 创建 · " + fans + "人关注</p>"
                + "<p><a href=\"" + baseUrl + "/t?id=" + t.id + "&amp;team_id=" + t.id + "\">打开APP加入收藏夹</a></p>");
    }

    /** /fuwu?id=user_id&md5=md5(password + salt): binds the user to the WeChat assistant (小秘书). */
    private String assistantPage(Req r) {
        User u = r.str("id").matches("\\d+") ? user(Integer.parseInt(r.str("id"))) : null;
        if (u == null || !md5(u.password + "SALT_PLACEHOLDER").equalsIgnoreCase(r.str("md5"))) {
            return page("绑定失败", "", "<p>链接无效</p>");
        }
        u.assistantBound = true;
        return page("绑定成功", "", "<p>" + esc(u.name) + "，小秘书已为您服务</p>");
    }

    /** A page of rows: p from 1, size rows each. */
    static <T> List<T> pageOf(List<T> rows, int p, int size) {
        int from = (int) Math.min(rows.size(), (p - 1L) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }
}
