// Stands in for the app's backend (net/ApiClientFactory.BASE_URL): accounts, config, companies,
// history and detection, held in memory and served by the JDK's own HTTP server on 127.0.0.1.
// Sends no SMS: each verify code is printed to stderr and kept. Recognition is Detector's dark blobs.
package com.fenvorix.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    private static final Gson GSON = new Gson();
    private static final Pattern COUNT = Pattern.compile("/api/(wood|tube|billet|ibeam|roundsteel|plate|rebar|squaretube)/detect");
    private static final Pattern HISTORY = Pattern.compile("/api/(\\w+)/history");
    private static final Pattern RECORD = Pattern.compile("/api/(\\w+)/history/(\\d+)");
    private static final Pattern PUBLISH = Pattern.compile("/api/wood/counter/(\\d+)/publish");
    private static final Pattern CORRECTION = Pattern.compile("/api/(\\w+)/(\\d+)");
    private static final String[] SIDES = {"front", "left", "right", "back"};

    private static final class Group {
        final int id;
        String name;
        final String admin;
        final Set<String> members = new LinkedHashSet<>();

        Group(int id, String name, String admin) {
            this.id = id;
            this.name = name;
            this.admin = admin;
            members.add(admin);
        }
    }

    private final HttpServer http;
    private final String base;
    private final Random random = new Random();
    private final JsonObject config;
    /** mobile → password, "" while none is set */
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** code token → {mobile, code} */
    private final Map<String, String[]> codes = new HashMap<>();
    /** Read by tests from their own thread. */
    private final Map<String, String> lastCodes = new ConcurrentHashMap<>();
    private final List<Group> groups = new ArrayList<>();
    /** Each record is the detect answer plus its history fields, answered as HistoryDetailRes. */
    private final Map<Integer, Map<String, Object>> records = new LinkedHashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private int nextId = 1;

    private StubServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(StubServer.class.getResourceAsStream("config.json"), UTF_8)) {
            config = GSON.fromJson(in, JsonObject.class);
        }
        // No executor: one thread answers every call in turn, so the state needs no locks.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } finally {
                exchange.close();
            }
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Starts on the port, 0 for any free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** With a trailing slash, as Retrofit takes it. */
    public String baseUrl() {
        return base;
    }

    /** The last verify code sent to the mobile, as printed to the log. */
    public String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            byte[] image = images.get(path.substring(5));
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            send(exchange, image == null ? 404 : 200, image == null ? new byte[0] : image);
            return;
        }
        // Token and arguments come as the query on GET/DELETE and as form fields on POST/PUT.
        Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
        p.putAll(form(new String(exchange.getRequestBody().readAllBytes(), UTF_8)));
        Map<String, Object> answer;
        try {
            answer = route(exchange.getRequestMethod() + " " + path, p);
        } catch (IllegalArgumentException | JsonParseException e) {
            answer = fail(201, "参数错误: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            answer = fail(500, "服务异常: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(exchange, 200, GSON.toJson(answer).getBytes(UTF_8));
    }

    private Map<String, Object> route(String call, Map<String, String> p) throws IOException {
        switch (call) {
            case "GET /api/user/code": return sendCode(p);
            case "POST /api/user/login": return login(p);
            case "POST /api/user/password/forgot": return forgotPassword(p);
        }
        String me = p.get("token") == null ? null : tokens.get(p.get("token"));
        if (me == null) return fail(301, "用户未登录");
        switch (call) {
            case "POST /api/user/password":
                if (missing(p, "password")) return fail(201, "参数错误");
                users.put(me, p.get("password"));
                return ok(null);
            case "PUT /api/user/password":
                if (missing(p, "password", "new_password")) return fail(201, "参数错误");
                if (!users.get(me).equals(p.get("password"))) return fail(101, "密码错误");
                users.put(me, p.get("new_password"));
                return ok(null);
            case "GET /api/account_info":
                return ok(Map.of("name", me, "passwd", users.get(me).isEmpty() ? 0 : 1));
            case "GET /api/config": return configItems();
            case "POST /api/company":
                if (missing(p, "name")) return fail(201, "参数错误");
                groups.add(new Group(groups.size() + 1, p.get("name"), me));
                return ok(null);
            case "GET /api/company": return companies(me);
            case "PUT /api/company": return renameCompany(me, p);
            case "GET /api/company/user": return members(p);
            case "POST /api/company/user": return invite(p);
            case "DELETE /api/company/user": return removeMember(p);
            case "GET /api/group/history": return groupHistory(me);
            case "POST /api/container/ocr": return detectOCR(me, p);
            case "POST /api/container/damage": return detectDamage(me, p);
            case "POST /api/wood/measure": return measureWood(me, p);
            case "POST /api/container/assessment": return assessContainer(me, p);
            case "POST /api/wood/counter": return countWood(me, p);
        }
        String[] method = call.split(" ", 2);
        Matcher m;
        if (method[0].equals("POST") && (m = COUNT.matcher(method[1])).matches()) return detectCount(me, m.group(1), p);
        if (method[0].equals("GET") && (m = HISTORY.matcher(method[1])).matches()) return history(me, m.group(1));
        if ((m = RECORD.matcher(method[1])).matches()) {
            Map<String, Object> r = visibleRecord(me, Integer.parseInt(m.group(2)));
            if (r == null) return fail(100, "无目标结果");
            if (method[0].equals("GET")) return ok(r);
            if (method[0].equals("DELETE")) {
                records.remove((Integer) r.get("id"));
                return ok(null);
            }
        }
        if (method[0].equals("POST") && (m = PUBLISH.matcher(method[1])).matches()) {
            Map<String, Object> r = visibleRecord(me, Integer.parseInt(m.group(1)));
            if (r == null) return fail(100, "无目标结果");
            r.put("published", true);
            return ok(null);
        }
        if (method[0].equals("PUT") && (m = CORRECTION.matcher(method[1])).matches()) return correct(me, Integer.parseInt(m.group(2)), p);
        return fail(500, "no such call: " + call);
    }

    // Accounts

    private Map<String, Object> sendCode(Map<String, String> p) {
        if (missing(p, "mobile", "action")) return fail(201, "参数错误");
        String mobile = p.get("mobile");
        String code = String.format("%04d", random.nextInt(10000));
        String codeToken = UUID.randomUUID().toString();
        codes.put(codeToken, new String[]{mobile, code});
        lastCodes.put(mobile, code);
        System.err.println("[stub] verify code for " + mobile + ": " + code);
        return ok(Map.of("token", codeToken));
    }

    /** The mobile the code was sent to, or null when code and code token do not match. */
    private String checkCode(Map<String, String> p) {
        String[] sent = codes.get(p.get("code_token"));
        if (sent == null || !sent[1].equals(p.get("verify_code"))) return null;
        codes.remove(p.get("code_token"));
        return sent[0];
    }

    private Map<String, Object> login(Map<String, String> p) {
        if (missing(p, "username", "login_type")) return fail(201, "参数错误");
        String mobile = p.get("username");
        if (p.get("login_type").equals("1")) {
            if (missing(p, "verify_code", "code_token")) return fail(201, "参数错误");
            String[] sent = codes.get(p.get("code_token"));
            if (sent == null || !sent[0].equals(mobile) || checkCode(p) == null) return fail(108, "验证码错误");
            // A code login registers a new number.
            users.putIfAbsent(mobile, "");
        } else {
            if (missing(p, "password")) return fail(201, "参数错误");
            String password = users.get(mobile);
            if (password == null || password.isEmpty() || !password.equals(p.get("password"))) return fail(101, "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return ok(Map.of("token", token));
    }

    private Map<String, Object> forgotPassword(Map<String, String> p) {
        if (missing(p, "password", "verify_code", "code_token")) return fail(201, "参数错误");
        String mobile = checkCode(p);
        if (mobile == null) return fail(108, "验证码错误");
        users.put(mobile, p.get("password"));
        return ok(null);
    }

    private Map<String, Object> configItems() {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : config.entrySet()) {
            items.add(Map.of("id", items.size() + 1, "name", e.getKey(), "data_type", "json", "content", GSON.toJson(e.getValue())));
        }
        return ok(items);
    }

    // Companies

    private List<Group> groupsOf(String mobile) {
        List<Group> mine = new ArrayList<>();
        for (Group g : groups) if (g.members.contains(mobile)) mine.add(g);
        return mine;
    }

    private Group group(String name) {
        for (Group g : groups) if (g.name.equals(name)) return g;
        return null;
    }

    private Map<String, Object> companies(String me) {
        List<String> names = new ArrayList<>();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Group g : groupsOf(me)) {
            names.add(g.name);
            list.add(Map.of("id", g.id, "name", g.name, "is_admin", g.admin.equals(me) ? 1 : 0));
        }
        return ok(Map.of("name", names.isEmpty() ? "" : names.get(0), "names", names, "groups", list));
    }

    /** Renames the first company the user is admin of. */
    private Map<String, Object> renameCompany(String me, Map<String, String> p) {
        if (missing(p, "name")) return fail(201, "参数错误");
        for (Group g : groupsOf(me)) {
            if (g.admin.equals(me)) {
                g.name = p.get("name");
                return ok(null);
            }
        }
        return fail(111, "团队不存在");
    }

    private Map<String, Object> members(Map<String, String> p) {
        if (missing(p, "name")) return fail(201, "参数错误");
        Group g = group(p.get("name"));
        if (g == null) return fail(111, "团队不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String mobile : g.members) list.add(Map.of("mobile", mobile, "is_admin", g.admin.equals(mobile) ? 1 : 0));
        return ok(list);
    }

    private Map<String, Object> invite(Map<String, String> p) {
        if (missing(p, "mobile", "group")) return fail(201, "参数错误");
        Group g = group(p.get("group"));
        if (g == null) return fail(111, "团队不存在");
        if (!g.members.add(p.get("mobile"))) return fail(110, "已加入团队");
        return ok(null);
    }

    private Map<String, Object> removeMember(Map<String, String> p) {
        if (missing(p, "mobile", "group")) return fail(201, "参数错误");
        Group g = group(p.get("group"));
        if (g == null) return fail(111, "团队不存在");
        g.members.remove(p.get("mobile"));
        return ok(null);
    }

    // History

    /** A record of the user or of one of the user's groups. */
    private Map<String, Object> visibleRecord(String me, int id) {
        Map<String, Object> r = records.get(id);
        if (r == null) return null;
        if (r.get("user_name").equals(me)) return r;
        for (Group g : groupsOf(me)) if (r.get("group_id").equals(g.id)) return r;
        return null;
    }

    private Map<String, Object> history(String me, String type) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : records.values()) {
            if (r.get("user_name").equals(me) && r.get("counter_type").equals(type)) list.add(0, historyItem(r));
        }
        return ok(list);
    }

    private Map<String, Object> groupHistory(String me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : records.values()) {
            for (Group g : groupsOf(me)) if (r.get("group_id").equals(g.id)) list.add(0, historyItem(r));
        }
        return ok(list);
    }

    private Map<String, Object> historyItem(Map<String, Object> r) {
        Map<String, Object> item = new LinkedHashMap<>();
        for (String key : new String[]{"id", "create_time", "amount", "counter_type", "url", "result", "total_volume", "user_name", "out_url", "download_urls"}) {
            if (r.containsKey(key)) item.put(key, r.get(key));
        }
        for (Group g : groups) if (r.get("group_id").equals(g.id)) item.put("group_name", g.name);
        return item;
    }

    /** Applies a correction to its record, or to the wood counter image named by subid. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> correct(String me, int id, Map<String, String> p) {
        Map<String, Object> r = visibleRecord(me, id);
        if (r == null) return fail(100, "无目标结果");
        Map<String, Object> target = r.get("img_" + p.get("subid")) instanceof Map ? (Map<String, Object>) r.get("img_" + p.get("subid")) : r;
        double[][] taps = p.containsKey("taps") ? GSON.fromJson(p.get("taps"), double[][].class) : new double[0][];
        target.put("taps", taps);
        if (p.containsKey("bboxes")) {
            double[][] boxes = GSON.fromJson(p.get("bboxes"), double[][].class);
            target.put("bboxes", boxes);
            if (p.containsKey("scores")) target.put("scores", GSON.fromJson(p.get("scores"), double[].class));
            if (p.containsKey("labels")) target.put("labels", GSON.fromJson(p.get("labels"), int[].class));
            target.put("amount", boxes.length + taps.length);
        }
        if (p.containsKey("ellipses")) {
            double[][] ellipses = GSON.fromJson(p.get("ellipses"), double[][].class);
            double volume = 0;
            for (double[] e : ellipses) volume += e[e.length - 1];
            target.put("ellipses", ellipses);
            target.put("total_volume", round(volume, 4));
            target.put("amount", ellipses.length + taps.length);
        }
        if (p.containsKey("text")) {
            r.put("container_no", p.get("text"));
            r.put("result", p.get("text"));
            if (r.get("img_ocr") instanceof Map) ((Map<String, Object>) r.get("img_ocr")).put("result", p.get("text"));
        }
        if (target != r) {
            int amount = 0;
            for (int k = 1; k <= 3; k++) if (r.get("img_" + k) instanceof Map) amount += (Integer) ((Map<?, ?>) r.get("img_" + k)).get("amount");
            r.put("amount", amount);
        }
        return ok(null);
    }

    // Detection

    private Map<String, Object> record(String type, String me, int groupId) {
        if (groupId == 0 && !groupsOf(me).isEmpty()) groupId = groupsOf(me).get(0).id;
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", nextId);
        r.put("create_time", System.currentTimeMillis() / 1000);
        r.put("counter_type", type);
        r.put("user_name", me);
        r.put("group_id", groupId);
        records.put(nextId++, r);
        return r;
    }

    private Detector detector(Map<String, String> p, String field) throws IOException {
        return new Detector(p.get(field), p.get("mask_img"), "1".equals(p.get("mask_flag")));
    }

    private String store(BufferedImage image) throws IOException {
        String name = (images.size() + 1) + ".jpg";
        images.put(name, Detector.jpeg(image));
        return base + "img/" + name;
    }

    /** The fields of CountDetectRes and WoodCounterImgItem. */
    private void putCount(Map<String, Object> m, Detector d) throws IOException {
        m.put("url", store(d.image));
        m.put("out_url", store(d.drawn(false)));
        m.put("amount", d.blobs.size());
        m.put("width", d.image.getWidth());
        m.put("height", d.image.getHeight());
        m.put("labels", new int[d.blobs.size()]);
        m.put("scores", d.scores());
        m.put("bboxes", d.boxes());
    }

    private Map<String, Object> detectCount(String me, String type, Map<String, String> p) throws IOException {
        if (missing(p, "img")) return fail(201, "参数错误");
        Detector d = detector(p, "img");
        Map<String, Object> r = record(type, me, 0);
        putCount(r, d);
        r.put("download_urls", List.of(r.get("out_url")));
        return ok(r);
    }

    /** Reads no text: the container number comes back empty for the user to enter. */
    private Map<String, Object> detectOCR(String me, Map<String, String> p) throws IOException {
        if (missing(p, "img")) return fail(201, "参数错误");
        Detector d = detector(p, "img");
        Map<String, Object> r = record("containerocr", me, 0);
        r.put("url", store(d.image));
        r.put("outUrl", store(d.image));
        r.put("out_url", r.get("outUrl"));
        r.put("download_urls", List.of(r.get("outUrl")));
        r.put("container_no", "");
        r.put("result", "");
        return ok(r);
    }

    /** A damage catalog from the blob's shape: long and thin, ragged, or else solid. */
    private int catalog(int[] b) {
        List<String> keys = new ArrayList<>(config.getAsJsonObject("container_damage_type").keySet());
        int w = b[2] - b[0], h = b[3] - b[1];
        int kind = Math.max(w, h) >= 3 * Math.min(w, h) ? 2 : b[4] < 0.6 * w * h ? 1 : 0;
        return Integer.parseInt(keys.get(Math.min(kind, keys.size() - 1)));
    }

    private Map<String, Object> detectDamage(String me, Map<String, String> p) throws IOException {
        if (missing(p, "img")) return fail(201, "参数错误");
        Detector d = detector(p, "img");
        Map<String, Object> r = record("containerdamage", me, 0);
        int[] catalogs = new int[d.blobs.size()];
        Map<Integer, String> names = new LinkedHashMap<>();
        for (int i = 0; i < catalogs.length; i++) {
            catalogs[i] = catalog(d.blobs.get(i));
            names.put(catalogs[i], config.getAsJsonObject("container_damage_type").getAsJsonObject("" + catalogs[i]).get("name").getAsString());
        }
        r.put("url", store(d.image));
        r.put("outUrl", store(d.drawn(false)));
        r.put("out_url", r.get("outUrl"));
        r.put("download_urls", List.of(r.get("outUrl")));
        r.put("amount", catalogs.length);
        r.put("bboxes", d.boxes());
        r.put("catalogs", catalogs);
        r.put("catalog_names", names);
        return ok(r);
    }

    /**
     * Each blob is a log end: its diameter in cm scaled by real_length (cm) / pixel_length (uploaded
     * pixels), its volume in m³ a cylinder of wood_length (cm).
     */
    private Map<String, Object> measureWood(String me, Map<String, String> p) throws IOException {
        if (missing(p, "img", "wood_length", "real_length", "pixel_length")) return fail(201, "参数错误");
        Detector d = detector(p, "img");
        double cmPerPixel = Double.parseDouble(p.get("real_length")) / Double.parseDouble(p.get("pixel_length")) / d.scale;
        double length = Double.parseDouble(p.get("wood_length")) / 100;
        List<double[]> ellipses = new ArrayList<>();
        double total = 0;
        for (int[] b : d.blobs) {
            long diameter = Math.round((b[2] - b[0] + b[3] - b[1]) / 2.0 * cmPerPixel);
            double volume = round(Math.PI / 4 * Math.pow(diameter / 100.0, 2) * length, 4);
            total += volume;
            ellipses.add(new double[]{(b[0] + b[2]) / 2.0, (b[1] + b[3]) / 2.0, (b[2] - b[0]) / 2.0, (b[3] - b[1]) / 2.0, 0, diameter, volume});
        }
        Map<String, Object> r = record("woodmeasure", me, 0);
        r.put("url", store(d.image));
        r.put("out_url", store(d.drawn(true)));
        r.put("download_urls", List.of(r.get("out_url")));
        r.put("amount", ellipses.size());
        r.put("width", d.image.getWidth());
        r.put("height", d.image.getHeight());
        r.put("labels", new int[ellipses.size()]);
        r.put("ellipses", ellipses);
        r.put("total_volume", round(total, 4));
        return ok(r);
    }

    /** Damage sizes are in pixels of the served image; indexes run on across the sides. */
    private Map<String, Object> assessContainer(String me, Map<String, String> p) throws IOException {
        Map<String, Detector> sides = new LinkedHashMap<>();
        for (String side : SIDES) if (!missing(p, "img_" + side)) sides.put(side, detector(p, "img_" + side));
        if (sides.isEmpty()) return fail(201, "参数错误");
        Map<String, Object> r = record("containerassessment", me, 0);
        List<String> drawn = new ArrayList<>();
        int index = 0;
        for (Map.Entry<String, Detector> side : sides.entrySet()) {
            Detector d = side.getValue();
            List<Map<String, Object>> damages = new ArrayList<>();
            for (int[] b : d.blobs) {
                damages.add(Map.of("bbox", new int[]{b[0], b[1], b[2], b[3]}, "catalog", catalog(b),
                        "damage_width", b[2] - b[0], "damage_height", b[3] - b[1], "index", ++index));
            }
            String url = store(d.image);
            drawn.add(store(d.drawn(false)));
            r.putIfAbsent("url", url);
            r.put("ret_" + side.getKey(), Map.of("url", url, "width", d.image.getWidth(), "height", d.image.getHeight(), "damages", damages));
        }
        r.put("out_url", drawn.get(0));
        r.put("download_urls", drawn);
        r.put("amount", index);
        return ok(r);
    }

    /** Counts img_1..img_3 and sums them; img_ocr reads no container number. */
    private Map<String, Object> countWood(String me, Map<String, String> p) throws IOException {
        int groupId = missing(p, "group_id") ? 0 : Integer.parseInt(p.get("group_id"));
        if (groupId != 0 && groups.stream().noneMatch(g -> g.id == groupId)) return fail(111, "团队不存在");
        Map<String, Detector> photos = new LinkedHashMap<>();
        for (String field : new String[]{"img_ocr", "img_1", "img_2", "img_3"}) {
            if (!missing(p, field)) photos.put(field, new Detector(p.get(field), null, false));
        }
        if (photos.isEmpty()) return fail(201, "参数错误");
        Map<String, Object> r = record("woodcounter", me, groupId);
        List<Object> drawn = new ArrayList<>();
        int amount = 0;
        for (Map.Entry<String, Detector> image : photos.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", r.get("id"));
            item.put("sub_id", image.getKey().equals("img_ocr") ? 0 : Integer.parseInt(image.getKey().substring(4)));
            putCount(item, image.getValue());
            if (image.getKey().equals("img_ocr")) item.put("result", "");
            else amount += image.getValue().blobs.size();
            drawn.add(item.get("out_url"));
            r.putIfAbsent("url", item.get("url"));
            r.putIfAbsent("out_url", item.get("out_url"));
            r.put(image.getKey(), item);
        }
        r.put("amount", amount);
        r.put("container_no", "");
        r.put("download_urls", drawn);
        return ok(r);
    }

    // Plumbing

    private static boolean missing(Map<String, String> p, String... fields) {
        for (String f : fields) if (p.get(f) == null || p.get(f).isEmpty()) return true;
        return false;
    }

    private static double round(double value, int digits) {
        double f = Math.pow(10, digits);
        return Math.round(value * f) / f;
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> m = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return m;
        for (String pair : encoded.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    private static Map<String, Object> fail(int code, String message) {
        return Map.of("code", code, "message", message);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
