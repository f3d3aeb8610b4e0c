// Stand-in for the online services the app calls: the maker's API, game-data, price and collection sites, Bing image search, Giant Bomb, TheGamesDB and image hosts.
package com.cylavio.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Answers http://127.0.0.1:PORT/HOST/PATH?QUERY from a JSON data file (stubs/standin-data.json), one
 * {@link Site} per host. Run: ServiceStandIn DATA.json [PORT]
 */
public class ServiceStandIn {
    /** One request as the app sent it to its original host. */
    public static class Req {
        public String method, host, path, query, body;
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();

        public String p(String name) { return params.get(name); }

        public int i(String name, int def) {
            try { return Integer.parseInt(params.get(name)); } catch (Exception e) { return def; }
        }
    }

    public static class Res {
        final int status; final String type; final byte[] body;

        Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    public interface Site { Res answer(Req r) throws Exception; }

    private static final Gson GSON = new Gson();
    public final JsonObject data;
    /** "METHOD host/path?query body" of every request, in order. */
    public final List<String> log = new CopyOnWriteArrayList<>();
    private final Map<String, Site> sites = new HashMap<>();
    /** The games uploaded per private key or user id, by mgc_id. */
    private final Map<String, Map<Long, JsonObject>> uploaded = new HashMap<>();
    private HttpServer server;

    public ServiceStandIn(JsonObject data) {
        this.data = data;
        for (JsonElement g : arr(data, "games")) fillDates(g.getAsJsonObject());
        site(this::maker, "www.gameapi.example");
        site(this::hltb, "www.howlongtobeat.com", "howlongtobeat.com");
        site(this::metacritic, "www.metacritic.com");
        site(this::gameValueNow, "gamevaluenow.com");
        site(this::priceCharting, "www.pricecharting.com");
        site(this::steam, "steamcommunity.com", "api.steampowered.com", "store.steampowered.com");
        site(this::psn, "psnprofiles.com");
        site(this::backloggery, "www.backloggery.com");
        site(this::vgcollect, "vgcollect.com");
        site(this::rfgeneration, "www.rfgeneration.com");
        site(this::itch, "itch.io");
        site(this::collectorz, "cloud.collectorz.com");
        site(this::desura, "www.desura.com");
        site(this::imageSearch, "api.bing.microsoft.com");
        site(this::giantBomb, "www.giantbomb.com");
        site(this::theGamesDb, "legacy.thegamesdb.net");
    }

    public static ServiceStandIn start(String json, int port) throws IOException {
        ServiceStandIn s = new ServiceStandIn(JsonParser.parseString(json).getAsJsonObject());
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s::handle);
        s.server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        ServiceStandIn s = start(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in at " + s.url());
    }

    /** http://127.0.0.1:PORT/ */
    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    /** Answers the hosts (and their subdomains) with the site. */
    public void site(Site site, String... hosts) {
        for (String h : hosts) sites.put(h, site);
    }

    private void handle(HttpExchange x) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = x.getRequestMethod();
            String uri = x.getRequestURI().getRawPath();
            int slash = uri.indexOf('/', 1);
            // The original host is the first path segment, so the app reaches a site through url()
            // plus the host name over plain HTTP, not at the real HTTPS host.
            r.host = slash < 0 ? uri.substring(1) : uri.substring(1, slash);
            r.path = slash < 0 ? "/" : uri.substring(slash);
            r.query = x.getRequestURI().getRawQuery();
            r.body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            x.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.US), v.get(0)));
            form(r.params, r.query);
            if (String.valueOf(r.headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) form(r.params, r.body);
            log.add(r.method + " " + r.host + r.path + (r.query != null ? "?" + r.query : "") + (r.body.isEmpty() ? "" : " " + r.body));
            Site site = sites.get(r.host);
            for (String h = r.host; site == null && h.contains("."); h = h.substring(h.indexOf('.') + 1)) site = sites.get(h);
            res = site != null ? site.answer(r) : null;
            if (res == null) res = r.path.matches("(?i).*\\.(png|jpe?g|gif)$") || r.path.contains("/image") ? png(r.host + r.path) : text(404, "Not found");
        } catch (Exception e) {
            res = text(500, String.valueOf(e));
        }
        x.getResponseHeaders().set("Content-Type", res.type);
        x.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = x.getResponseBody()) { out.write(res.body); }
    }

    //region answers

    private static void form(Map<String, String> params, String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            params.put(dec(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : dec(pair.substring(eq + 1)));
        }
    }

    private static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    static Res text(int status, String s) { return new Res(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8)); }

    static Res html(String s) { return new Res(200, "text/html; charset=utf-8", ("<html><body>" + s + "</body></html>").getBytes(StandardCharsets.UTF_8)); }

    static Res json(Object o) { return new Res(200, "application/json; charset=utf-8", (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8)); }

    /** A 16x16 PNG in a colour taken from the key. */
    static Res png(String key) throws IOException {
        int rgb = key.hashCode() | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return new Res(200, "image/png", out.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(d);
        out.write(ByteBuffer.allocate(4).putInt(d.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(d);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    //endregion

    //region data

    static JsonArray arr(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static long num(JsonObject o, String name) {
        return o != null && o.has(name) && o.get(name).isJsonPrimitive() ? o.get(name).getAsLong() : 0;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    static <T> List<T> page(List<T> l, int offset, int limit) {
        return offset >= l.size() ? new ArrayList<>() : l.subList(Math.max(0, offset), Math.min(l.size(), offset + limit));
    }

    static String norm(String s) {
        return s.toLowerCase(Locale.US).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** Every word of q is in name; "=q" is an exact title. */
    static boolean matches(String name, String q) {
        if (q == null || q.trim().isEmpty()) return true;
        if (q.startsWith("=")) return norm(name).equals(norm(q.substring(1)));
        String n = " " + norm(name) + " ";
        for (String w : norm(q).split(" ")) if (!n.contains(w)) return false;
        return true;
    }

    /** The user's entry of a third-party site (users.SITE[].user). */
    JsonObject user(String site, String name) {
        for (JsonObject u : list(arr(data.getAsJsonObject("users"), site)))
            if (str(u, "user").equalsIgnoreCase(name)) return u;
        return null;
    }

    /** A release date given as "days" from today becomes date (ms, noon) and human. */
    private static void fillDates(JsonObject game) {
        long first = 0;
        for (JsonObject d : list(arr(game, "release_dates"))) {
            if (d.has("days")) {
                Calendar c = Calendar.getInstance();
                c.set(Calendar.HOUR_OF_DAY, 12); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
                c.add(Calendar.DAY_OF_YEAR, d.get("days").getAsInt());
                d.addProperty("date", c.getTimeInMillis());
                d.remove("days");
            }
            if (!d.has("human")) d.addProperty("human", new SimpleDateFormat("yyyy-MMM-dd", Locale.US).format(num(d, "date")));
            if (first == 0 || num(d, "date") < first) first = num(d, "date");
        }
        if (!game.has("first_release_date") && first > 0) game.addProperty("first_release_date", first);
    }

    JsonObject game(long id) {
        for (JsonObject g : list(arr(data, "games"))) if (num(g, "id") == id) return g;
        return null;
    }

    String platformName(long id) {
        for (JsonObject p : list(arr(data, "platforms"))) if (num(p, "id") == id) return str(p, "name");
        return "Platform " + id;
    }

    static JsonObject cover(JsonObject g) {
        JsonObject c = new JsonObject();
        String id = str(g.getAsJsonObject("cover"), "cloudinary_id");
        if (id.isEmpty()) return null;
        c.addProperty("url", "//images.igdb.com/igdb/image/upload/t_thumb/" + id + ".jpg");
        c.addProperty("cloudinary_id", id);
        return c;
    }

    static JsonObject pick(JsonObject g, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (g.has(f)) o.add(f, g.get(f));
        return o;
    }

    /** id, name, summary, cover and release_dates: the search shape. */
    static JsonObject searchShape(JsonObject g) {
        JsonObject o = pick(g, "id", "name", "summary", "release_dates");
        JsonObject c = cover(g);
        if (c != null) o.add("cover", c);
        return o;
    }

    static JsonArray ids(JsonObject g, String field) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list(arr(g, field))) a.add(num(o, "id"));
        return a;
    }

    //endregion

    //region maker's API

    /** One request at a time: the reports and uploads change what the searches and counts read. */
    private synchronized Res maker(Req r) {
        String p = r.path;
        int limit = r.i("limit", 50);
        if (p.equals("/api/data/search")) {
            long platform = r.i("p", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : list(arr(data, "games")))
                if (matches(str(g, "name"), r.p("q")) && (platform == 0 || onPlatform(g, platform))) found.add(searchShape(g));
            return json(page(found, r.i("page", 0) * limit, limit));
        }
        if (p.equals("/api/data/search-for-import")) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : list(arr(data, "games")))
                if (matches(str(g, "name"), r.p("q"))) {
                    JsonObject o = pick(g, "id", "name", "summary", "storyline", "aggregated_rating", "release_dates");
                    if (cover(g) != null) o.add("cover", cover(g));
                    for (String f : new String[]{"genres", "developers", "publishers"}) o.add(f, ids(g, f));
                    if (g.has("steam")) o.add("external", pick(g, "steam"));
                    found.add(o);
                }
            return json(found);
        }
        if (p.equals("/api/data/igdb")) return json(igdb(r.p("options")));
        if (p.startsWith("/api/data/game/")) {
            String id = p.substring("/api/data/game/".length());
            for (String list : new String[]{"gwg", "psplus"})
                for (JsonObject item : list(arr(data, list)))
                    if (str(item, "id").equals(id)) {
                        JsonObject g = num(item, "igdbid") > 0 ? game(num(item, "igdbid")) : null;
                        JsonArray a = new JsonArray();
                        a.add(g != null ? detail(g) : pick(item, "name"));
                        return json(a);
                    }
            return json("[]");
        }
        if (p.equals("/api/data/games-with-gold")) return json(page(list(arr(data, "gwg")), r.i("page", 0) * 20, 20));
        if (p.startsWith("/api/data/playstation-plus/")) return json(page(list(arr(data, "psplus")), r.i("page", 0) * 20, 20));
        if (p.startsWith("/api/barcode/")) {
            String code = p.substring("/api/barcode/".length());
            JsonObject o = new JsonObject();
            o.addProperty("game_name", "");
            for (JsonObject g : list(arr(data, "games")))
                for (JsonElement b : arr(g, "barcodes")) if (b.getAsString().equals(code)) o.addProperty("game_name", str(g, "name"));
            return json(o);
        }
        if (p.equals("/api/barcode") || p.equals("/api/game")) {
            JsonObject posted = JsonParser.parseString(r.body).getAsJsonObject();
            List<JsonObject> named = titled("=" + str(posted, "Name"));
            JsonObject g = named.isEmpty() ? new JsonObject() : named.get(0);
            if (named.isEmpty()) {
                g.addProperty("name", str(posted, "Name"));
                data.getAsJsonArray("games").add(g);
            }
            if (posted.has("Barcode")) {
                if (!g.has("barcodes")) g.add("barcodes", new JsonArray());
                g.getAsJsonArray("barcodes").add(str(posted, "Barcode"));
            }
            return json("{}");
        }
        if (p.startsWith("/api/collection/share-games-count/"))
            return text(200, String.valueOf(uploaded.getOrDefault(p.substring("/api/collection/share-games-count/".length()), new HashMap<>()).size()));
        if (p.equals("/api/collection/games")) {
            JsonObject posted = JsonParser.parseString(r.body).getAsJsonObject(), o = new JsonObject();
            String user = str(posted.getAsJsonObject("user_info"), "user_id");
            if (user.isEmpty()) user = "user-" + (uploaded.size() + 1);
            for (JsonObject c : list(arr(posted, "collections"))) for (JsonObject g : list(arr(c, "games"))) keep(user, g);
            o.addProperty("userId", user);
            return json(o);
        }
        if (p.startsWith("/api/collection/share-game/")) {
            String key = p.substring("/api/collection/share-game/".length());
            JsonObject o = new JsonObject();
            boolean known = false;
            for (JsonElement k : arr(data, "share_keys")) known |= k.getAsString().equals(key);
            if (!known) o.addProperty("errorMessage", "Unknown private key.");
            else {
                JsonObject g = JsonParser.parseString(r.body).getAsJsonObject();
                keep(key, g);
                o.addProperty("url", "https://www.gameapi.example/share/" + key + "/" + num(g, "mgc_id"));
            }
            return json(o);
        }
        return null;
    }

    /** Keeps an uploaded game under the key, or drops it when it is sent as deleted. */
    private void keep(String key, JsonObject game) {
        Map<Long, JsonObject> games = uploaded.computeIfAbsent(key, k -> new HashMap<>());
        if (game.has("is_deleted") && game.get("is_deleted").getAsBoolean()) games.remove(num(game, "mgc_id"));
        else games.put(num(game, "mgc_id"), game);
    }

    static boolean onPlatform(JsonObject g, long platform) {
        for (JsonObject d : list(arr(g, "release_dates"))) if (num(d, "platform") == platform) return true;
        return false;
    }

    /** The game detail: companies, modes, genres and franchises as objects. */
    JsonObject detail(JsonObject g) {
        JsonObject o = pick(g, "id", "name", "url", "created_at", "updated_at", "summary", "storyline", "category", "first_release_date",
                "developers", "publishers", "game_modes", "genres", "franchises", "release_dates");
        if (cover(g) != null) o.add("cover", cover(g));
        return o;
    }

    /** Runs an IGDB-style query: RESOURCE[/ID]?fields=..&filter[F][OP]=V&order=F:DIR&offset=..&limit=.. */
    JsonArray igdb(String options) {
        String o = options.startsWith("/") ? options.substring(1) : options;
        int q = o.indexOf('?');
        String[] res = (q < 0 ? o : o.substring(0, q)).replaceAll("/$", "").split("/");
        Map<String, String> params = new LinkedHashMap<>();
        form(params, q < 0 ? "" : o.substring(q + 1));
        JsonArray out = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        switch (res[0]) {
            case "games":
                if (res.length > 1) {
                    JsonObject g = game(Long.parseLong(res[1]));
                    if (g != null) out.add(detail(g));
                    return out;
                }
                for (JsonObject g : list(arr(data, "games"))) rows.add(g);
                break;
            case "release_dates":
                for (JsonObject g : list(arr(data, "games")))
                    for (JsonObject d : list(arr(g, "release_dates"))) {
                        JsonObject row = pick(d, "region", "date", "human");
                        JsonObject platform = new JsonObject();
                        platform.addProperty("id", num(d, "platform"));
                        platform.addProperty("name", platformName(num(d, "platform")));
                        row.add("platform", platform);
                        JsonObject game = pick(g, "id", "name", "summary");
                        if (cover(g) != null) game.add("cover", cover(g));
                        row.add("game", game);
                        rows.add(row);
                    }
                break;
            case "pulses":
                rows = list(arr(data, "pulses"));
                break;
            case "platforms":
                for (JsonObject p : list(arr(data, "platforms"))) if (res.length > 1 && str(p, "id").equals(res[1])) out.add(p);
                return out;
            default:
                return out;
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject row : rows) {
            boolean ok = true;
            for (Map.Entry<String, String> e : params.entrySet()) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("filter\\[(.+)]\\[(.+)]").matcher(e.getKey());
                if (m.matches()) ok &= filter(row, m.group(1), m.group(2), e.getValue());
            }
            if (ok) kept.add(row);
        }
        String[] order = params.getOrDefault("order", "").split(":");
        if (!order[0].isEmpty()) {
            Comparator<JsonObject> c = (a, b) -> {
                List<String> x = values(a, order[0]), y = values(b, order[0]);
                String u = x.isEmpty() ? "0" : x.get(0), v = y.isEmpty() ? "0" : y.get(0);
                return u.matches("-?[\\d.]+") && v.matches("-?[\\d.]+") ? Double.compare(Double.parseDouble(u), Double.parseDouble(v)) : u.compareToIgnoreCase(v);
            };
            kept.sort(order.length > 1 && order[1].equals("desc") ? c.reversed() : c);
        }
        // The fields parameter is never read, so rows keep every stored property, and games are
        // cut to the search shape instead. IGDB returns only the fields that were requested.
        for (JsonObject row : page(kept, Integer.parseInt(params.getOrDefault("offset", "0")), Integer.parseInt(params.getOrDefault("limit", "10"))))
            out.add(res[0].equals("games") ? searchShape(row) : row);
        return out;
    }

    /** The values at a dotted path; arrays give one value each. */
    static List<String> values(JsonElement e, String path) {
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) out.addAll(values(x, path));
            return out;
        }
        if (path.isEmpty()) {
            out.add(e.isJsonPrimitive() ? e.getAsString() : e.isJsonObject() && e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsString() : e.toString());
            return out;
        }
        if (!e.isJsonObject()) return out;
        int dot = path.indexOf('.');
        String head = dot < 0 ? path : path.substring(0, dot);
        return values(e.getAsJsonObject().get(head), dot < 0 ? "" : path.substring(dot + 1));
    }

    /** Any value at the path passes: lt, lte, gt, gte, eq, any (a list of ids). */
    static boolean filter(JsonObject row, String field, String op, String value) {
        for (String v : values(row, field)) {
            if (op.equals("any") || op.equals("eq")) {
                for (String want : value.split(",")) if (want.trim().equals(v)) return true;
                continue;
            }
            double a = Double.parseDouble(v), b = Double.parseDouble(value);
            if (op.equals("lt") ? a < b : op.equals("lte") ? a <= b : op.equals("gt") ? a > b : op.equals("gte") && a >= b) return true;
        }
        return false;
    }

    //endregion

    //region game-data sites

    private List<JsonObject> titled(String q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : list(arr(data, "games"))) if (matches(str(g, "name"), q)) l.add(g);
        return l;
    }

    private Res hltb(Req r) {
        if (r.path.equals("/user_games_list.php")) return hltbList(r);
        if (!r.path.equals("/api/search")) return null;
        StringBuilder q = new StringBuilder();
        for (JsonElement w : arr(JsonParser.parseString(r.body).getAsJsonObject(), "searchTerms")) q.append(w.getAsString()).append(' ');
        JsonArray out = new JsonArray();
        for (JsonObject g : titled(q.toString()))
            if (g.has("hltb")) {
                JsonObject h = g.getAsJsonObject("hltb"), o = new JsonObject();
                o.addProperty("game_id", num(h, "id"));
                o.addProperty("game_name", str(g, "name"));
                for (String f : new String[]{"comp_main", "comp_plus", "comp_100", "comp_all"}) o.addProperty(f, num(h, f));
                out.add(o);
            }
        JsonObject o = new JsonObject();
        o.addProperty("count", out.size());
        o.add("data", out);
        return json(o);
    }

    /** Rows of (game, platform name) for the games with a sub-object field. */
    private List<String[]> perPlatform(String q, String field) {
        List<String[]> l = new ArrayList<>();
        for (JsonObject g : titled(q)) {
            if (!g.has(field)) continue;
            List<Long> seen = new ArrayList<>();
            for (JsonObject d : list(arr(g, "release_dates")))
                if (!seen.contains(num(d, "platform"))) {
                    seen.add(num(d, "platform"));
                    l.add(new String[]{str(g, "name"), platformName(num(d, "platform")), String.valueOf(num(g, "id")), new SimpleDateFormat("MMM d, yyyy", Locale.US).format(num(d, "date"))});
                }
        }
        return l;
    }

    private Res metacritic(Req r) {
        if (!r.path.startsWith("/search/")) return null;
        String q = dec(r.path.substring("/search/".length()).replaceAll("/$", ""));
        StringBuilder h = new StringBuilder();
        for (String[] row : page(perPlatform(q, "metacritic"), r.i("page", 0) * 10, 10))
            h.append("<a class=\"c-pageSiteSearch-results-item\" href=\"/game/").append(norm(row[0]).replace(' ', '-')).append("/\">")
                    .append("<div class=\"u-text-overflow-ellipsis\"><p>").append(row[0]).append("</p><span><strong>").append(row[1])
                    .append("</strong></span><span class=\"u-text-uppercase\">").append(row[3]).append("</span></div>")
                    .append("<div class=\"c-siteReviewScore_background\"><div><span>").append(num(game(Long.parseLong(row[2])).getAsJsonObject("metacritic"), "score"))
                    .append("</span></div></div></a>");
        return html(h.toString());
    }

    private JsonArray gvnList(List<String[]> rows) {
        JsonArray a = new JsonArray();
        for (String[] row : rows) {
            JsonObject price = game(Long.parseLong(row[2])).getAsJsonObject("price"), o = new JsonObject();
            o.addProperty("title", row[0]);
            o.addProperty("platform_title", row[1]);
            o.addProperty("item_url", "/" + norm(row[1]).replace(' ', '-') + "/" + norm(row[0]).replace(' ', '-'));
            o.addProperty("cib_value", price.get("cib").getAsDouble());
            o.addProperty("loose_value", price.get("loose").getAsDouble());
            a.add(o);
        }
        return a;
    }

    private Res gameValueNow(Req r) {
        if (!r.path.equals("/search/results")) return null;
        String q = r.p("search");
        List<String[]> best = new ArrayList<>(), good = new ArrayList<>();
        for (String[] row : perPlatform(q, "price"))
            if (!str(game(Long.parseLong(row[2])).getAsJsonObject("price"), "site").equals("pricecharting")) (norm(row[0]).equals(norm(q)) ? best : good).add(row);
        JsonObject results = new JsonObject(), o = new JsonObject();
        results.add("bestMatchList", gvnList(best));
        results.add("goodMatchList", gvnList(good));
        results.add("okMatchList", new JsonArray());
        o.addProperty("platformId", r.i("platform", 0));
        o.add("searchResults", results);
        return json(o);
    }

    private Res priceCharting(Req r) {
        if (!r.path.equals("/search-products")) return null;
        StringBuilder h = new StringBuilder("<table id=\"games_table\"><tr><th>Title</th></tr>");
        for (String[] row : perPlatform(r.p("q"), "price")) {
            JsonObject price = game(Long.parseLong(row[2])).getAsJsonObject("price");
            h.append("<tr><td class=\"title\"><a href=\"#\">").append(row[0]).append("</a></td><td class=\"console\">").append(row[1].replace(" ", "&nbsp;"))
                    .append("</td><td class=\"used_price\"> $").append(String.format(Locale.US, "%.2f", price.get("loose").getAsDouble()))
                    .append(" </td><td class=\"cib_price\"> $").append(String.format(Locale.US, "%.2f", price.get("cib").getAsDouble())).append(" </td></tr>");
        }
        return html(h.append("</table>").toString());
    }

    private Res imageSearch(Req r) {
        if (!r.path.startsWith("/v7.0/images/search")) return null;
        // Any header value is accepted; Bing Image Search rejects a missing or invalid key with
        // 401, but here only the header's presence is checked.
        if (r.headers.get("ocp-apim-subscription-key") == null) return text(401, "{\"error\":{\"code\":\"401\",\"message\":\"Access denied\"}}");
        JsonArray values = new JsonArray();
        for (JsonObject g : titled(r.p("q")))
            for (String kind : new String[]{"cover", "screenshot", "artwork"}) {
                JsonObject o = new JsonObject();
                String id = kind + "-" + num(g, "id");
                o.addProperty("thumbnailUrl", "https://images.igdb.com/igdb/image/upload/t_thumb/" + id + ".jpg");
                o.addProperty("contentUrl", "https://images.igdb.com/igdb/image/upload/t_1080p/" + id + ".jpg");
                values.add(o);
            }
        JsonArray paged = new JsonArray();
        for (JsonElement e : page(new ArrayList<>(values.asList()), r.i("offset", 0), r.i("count", 30))) paged.add(e);
        JsonObject o = new JsonObject();
        o.add("value", paged);
        return json(o);
    }

    private Res giantBomb(Req r) {
        JsonObject gb = data.getAsJsonObject("giantbomb"), o = new JsonObject();
        if (gb == null || !str(gb, "api_key").equals(r.p("api_key"))) {
            o.addProperty("status_code", 100);
            o.addProperty("error", "Invalid API Key");
            return json(o);
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/api/(\\w+)/\\d+-(\\d+)/?").matcher(r.path);
        o.addProperty("status_code", 1);
        o.addProperty("error", "OK");
        if (m.matches()) {
            for (JsonObject item : list(arr(gb, m.group(1))))
                if (str(item, "id").equals(m.group(2))) o.add("results", item);
            if (!o.has("results")) { o.addProperty("status_code", 101); o.addProperty("error", "Object Not Found"); }
            return json(o);
        }
        String resource = r.path.replaceAll("^/api/|/$", "");
        List<JsonObject> items = list(arr(gb, resource.replaceAll("s$", "")));
        if (r.p("filter") != null) {
            List<JsonObject> kept = new ArrayList<>();
            for (JsonObject item : items) {
                boolean ok = true;
                for (String f : r.p("filter").split(",")) ok &= values(item, f.split(":")[0]).contains(f.split(":")[1]);
                if (ok) kept.add(item);
            }
            items = kept;
        }
        JsonArray a = new JsonArray();
        // The page size is always 100 and the limit parameter is ignored, whereas Giant Bomb
        // honours limit up to 100.
        for (JsonObject item : page(items, r.i("offset", 0), 100)) a.add(item);
        o.addProperty("number_of_total_results", items.size());
        o.add("results", a);
        return json(o);
    }

    private Res theGamesDb(Req r) {
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Data><baseImgUrl>https://legacy.thegamesdb.net/banners/</baseImgUrl>");
        for (JsonObject g : list(arr(data, "thegamesdb")))
            if (str(g, "id").equals(r.p("id")))
                x.append("<Game><id>").append(str(g, "id")).append("</id><GameTitle>").append(str(g, "name")).append("</GameTitle><Platform>").append(str(g, "platform"))
                        .append("</Platform><ReleaseDate>").append(str(g, "release_date")).append("</ReleaseDate><Overview>").append(str(g, "overview"))
                        .append("</Overview><Images><boxart side=\"front\" thumb=\"boxart/thumb/").append(str(g, "id")).append(".jpg\">boxart/original/").append(str(g, "id")).append(".jpg</boxart></Images></Game>");
        return new Res(200, "text/xml; charset=utf-8", x.append("</Data>").toString().getBytes(StandardCharsets.UTF_8));
    }

    //endregion

    //region users' collections

    private Res steam(Req r) {
        if (r.host.equals("steamcommunity.com") && r.path.startsWith("/id/")) {
            JsonObject u = user("steam", r.path.substring(4).replaceAll("/$", ""));
            if (u == null) return text(404, "The specified profile could not be found.");
            return html("<script>g_rgProfileData = {\"url\":\"https://steamcommunity.com/id/" + str(u, "user") + "/\",\"steamid\":\"" + str(u, "id64")
                    + "\",\"personaname\":\"" + str(u, "name") + "\",\"summary\":\"\"};</script>");
        }
        // No key parameter is required here, unlike the Steam Web API, whose GetOwnedGames call
        // needs one.
        if (r.path.startsWith("/IPlayerService/GetOwnedGames/")) {
            JsonObject response = new JsonObject(), o = new JsonObject();
            for (JsonObject u : list(arr(data.getAsJsonObject("users"), "steam")))
                if (str(u, "id64").equals(r.p("steamid"))) {
                    response.addProperty("game_count", arr(u, "games").size());
                    response.add("games", arr(u, "games"));
                }
            o.add("response", response);
            return json(o);
        }
        if (r.path.startsWith("/app/")) {
            String id = r.path.replaceAll("\\D", "");
            for (JsonObject g : list(arr(data, "games")))
                if (str(g, "steam").equals(id))
                    return html("<img class=\"game_header_image\" src=\"https://media.steampowered.com/steam/apps/" + id + "/header.jpg\"><div class=\"game_area_description\">" + str(g, "summary") + "</div>");
            return text(404, "Not found");
        }
        return null;
    }

    private Res psn(Req r) {
        JsonObject u = user("psn", r.path.substring(1));
        if (u == null || r.p("ajax") == null) return u == null ? text(404, "Player not found") : html(str(u, "user"));
        String pf = r.p("pf");
        List<JsonObject> titles = new ArrayList<>();
        for (JsonObject t : list(arr(u, "titles"))) if (str(t, "platform").equals(pf)) titles.add(t);
        int pages = Math.max(1, (titles.size() + 49) / 50);
        StringBuilder h = new StringBuilder("<table id=\"gamesTable\">");
        // past the last page PSNProfiles shows the last page again
        for (JsonObject t : page(titles, (Math.min(r.i("page", 1), pages) - 1) * 50, 50))
            h.append("<tr><td><div><div><a class=\"title\" rel=\"nofollow\" href=\"/trophies/").append(str(t, "id")).append("-").append(norm(str(t, "name")).replace(' ', '-'))
                    .append("/").append(str(u, "user")).append("\">").append(str(t, "name")).append("</a></div></div><span class=\"tag platform ")
                    .append(pf.equals("vita") ? "psvita" : pf).append("\">").append(pf.toUpperCase(Locale.US)).append("</span></td></tr>");
        h.append("</table>");
        return json("{\"success\":true,\"html\":\"" + h.toString().replace("\"", "\\\"").replace("/", "\\/") + "\"}");
    }

    private Res backloggery(Req r) {
        if (!r.path.equals("/ajax_moregames.php")) return null;
        JsonObject u = user("backloggery", r.p("user"));
        if (u == null) return html("<h1>Uh oh!</h1><p>You searched the ground all about, but could not find " + r.p("user") + ".</p>");
        List<JsonObject> games = list(arr(u, "games"));
        int from = r.i("ajid", 0);
        StringBuilder h = new StringBuilder();
        for (JsonObject g : page(games, from, 50)) {
            h.append("<section class=\"gamebox\"><h2><a href=\"games.php\"><img src=\"images/").append(str(g, "state")).append(".gif\"></a><b>")
                    .append(g.has("compilation") ? "<img src=\"images/compilation.gif\">" : "").append(str(g, "name")).append("</b></h2>")
                    .append("<div class=\"gamerow\"><b>").append(str(g, "platform")).append("</b></div>");
            if (g.has("notes")) h.append("<div class=\"gamerow\">").append(str(g, "notes")).append("</div>");
            if (num(g, "rating") > 0) h.append("<img class=\"lift\" src=\"images/").append(num(g, "rating")).append("_5stars.gif\">");
            h.append("</section>");
        }
        if (from + 50 < games.size()) h.append("<input type=\"button\" value=\"Show more games\">");
        return html(h.toString());
    }

    /** A user's lists as rows: the name's class is the list, then platform, playtime and rating; no table when the user has none. */
    private Res hltbList(Req r) {
        JsonObject u = user("hltb", r.p("n"));
        if (u == null) return html("<div class=\"user_blank\">This user has no games in their list.</div>");
        Map<String, String> colour = Map.of("playing", "text_green", "backlog", "text_blue", "completed", "text_purple", "retired", "text_red");
        StringBuilder h = new StringBuilder("<table><tbody class=\"spreadsheet\">");
        for (JsonObject g : list(arr(u, "games")))
            h.append("<tr><td><a id=\"").append(str(g, "id")).append("\" class=\"").append(colour.get(str(g, "list"))).append("\">").append(str(g, "name"))
                    .append("</a><span>").append(str(g, "platform")).append("</span></td><td>").append(str(g, "playtime")).append("</td><td>")
                    .append(num(g, "rating") > 0 ? num(g, "rating") + "%" : "--").append("</td></tr>");
        return html(h.append("</tbody></table>").toString());
    }

    private Res vgcollect(Req r) {
        String[] parts = r.path.substring(1).split("/");
        JsonObject u = user("vgcollect", parts[0]);
        if (u == null) return text(404, "Page not found");
        List<JsonObject> items = list(arr(u, "items"));
        int pageNo = parts.length > 1 ? Integer.parseInt(parts[1]) : 1, pages = Math.max(1, (items.size() + 24) / 25);
        StringBuilder h = new StringBuilder();
        for (JsonObject i : page(items, (pageNo - 1) * 25, 25)) {
            h.append("<div class=\"item\"><div class=\"item-platform\"><a href=\"#\">").append(str(i, "platform")).append("</a></div><div class=\"item-name\"><a href=\"http://vgcollect.com/item/")
                    .append(str(i, "id")).append("\">").append(str(i, "name")).append("</a></div><div class=\"item-art\"><a href=\"#\"><img src=\"https://vgcollect.com/images/front-box-art/")
                    .append(str(i, "id")).append(".jpg\"></a></div><div class=\"item-info\">");
            for (String f : new String[]{"cart", "box", "manual", "other"})
                h.append("<i class=\"item-").append(f).append("\"").append(i.has(f) && i.get(f).getAsBoolean() ? " icon-check" : "").append("></i>");
            h.append("</div><div class=\"item-purchased-date\">").append(str(i, "purchased")).append("</div></div>");
        }
        h.append("<div class=\"paginate\"><div>");
        for (int p = 1; p <= pages; p++) h.append("<a href=\"/").append(parts[0]).append("/").append(p).append("\"").append(p == pageNo ? " class=\"active\"" : "").append(">").append(p).append("</a>");
        h.append("<a href=\"#\">Next</a></div></div>");
        return html(h.toString());
    }

    private Res rfgeneration(Req r) {
        if (!r.path.equals("/cgi-bin/collection.pl")) return null;
        JsonObject u = user("rfgeneration", r.p("name"));
        List<JsonObject> games = u == null ? new ArrayList<>() : list(arr(u, "games"));
        int first = r.i("firstresult", 1) - 1;
        StringBuilder h = new StringBuilder("<table>");
        int n = 0;
        for (JsonObject g : page(games, first, 50))
            h.append("<tr class=\"").append(n++ % 2 == 0 ? "windowbg" : "windowbg2").append("\"><td>").append(str(g, "platform")).append("</td><td>US</td><td>Game</td><td><a href=\"/cgi-bin/getinfo.pl?ID=")
                    .append(str(g, "id")).append("\">").append(str(g, "name")).append("</a></td><td>").append(str(g, "publisher")).append("</td><td>").append(str(g, "year"))
                    .append("</td><td>A</td><td>").append(Math.max(1, num(g, "copies"))).append("</td><td>").append(num(g, "box")).append("</td><td>").append(num(g, "manual")).append("</td></tr>");
        h.append("</table>");
        if (first + 50 < games.size()) h.append("<a href=\"javascript:void(0);\" onclick=\"return page('").append(first + 51).append("');\">Next</a>");
        return html(h.toString());
    }

    private Res itch(Req r) {
        JsonObject u = user("itch", r.host.replace(".itch.io", ""));
        if (u == null) return text(404, "We couldn't find your page");
        StringBuilder h = new StringBuilder("<div class=\"game_grid_widget\">");
        for (JsonObject g : list(arr(u, "games")))
            h.append("<div class=\"game_cell\" data-cover_url=\"https://img.itch.zone/").append(str(g, "id")).append(".png\"><div class=\"game_title\"><a href=\"https://")
                    .append(str(u, "user")).append(".itch.io/").append(str(g, "id")).append("\">").append(str(g, "name")).append("</a></div></div>");
        return html(h.append("</div>").toString());
    }

    private Res collectorz(Req r) {
        JsonObject u = user("collectorz", r.path.substring(1).split("/")[0]);
        if (u == null) return text(404, "Collection not found");
        StringBuilder h = new StringBuilder("<table>");
        for (JsonObject g : page(list(arr(u, "games")), (r.i("page", 1) - 1) * 50, 50))
            h.append("<tr class=\"item\" rel=\"").append(str(g, "id")).append("\" data-ishardware=\"").append(g.has("hardware") ? 1 : 0).append("\"><td class=\"item-title\"><a href=\"#\">")
                    .append(str(g, "name")).append("</a></td><td class=\"item-platform\">").append(str(g, "platform")).append("</td><td class=\"item-incollection\"><span class=\"item-collection-status\" title=\"")
                    .append(g.has("wishlist") ? "On Wish List" : "In Collection").append("\"></span></td></tr>");
        return html(h.append("</table>").toString());
    }

    private Res desura(Req r) {
        String[] parts = r.path.substring(1).split("/");
        JsonObject u = parts.length > 1 && parts[0].equals("members") ? user("desura", parts[1]) : null;
        if (u == null) return text(404, "Member not found");
        String member = "/members/" + str(u, "user");
        if (parts.length == 2)
            return html("<h2><a href=\"" + member + "\">" + str(u, "name") + "</a></h2><span class=\"summary\"><img title=\"Country Flag\" src=\"flag.png\"> " + str(u, "country") + "</span>");
        List<JsonObject> games = list(arr(u, "games"));
        int pageNo = parts.length > 4 ? Integer.parseInt(parts[4]) : 1;
        StringBuilder h = new StringBuilder("<div class=\"tablesummarysupport\">");
        for (JsonObject g : page(games, (pageNo - 1) * 20, 20))
            h.append("<div class=\"row\"><a class=\"image\" href=\"/games/").append(str(g, "id")).append("\"></a><div class=\"content\"><h4><a href=\"/games/").append(str(g, "id")).append("\">")
                    .append(str(g, "name")).append("</a></h4><a href=\"#\"><img class=\"icon\" src=\"https://media.desura.com/").append(str(g, "id")).append(".png\"></a><p>")
                    .append(str(g, "summary")).append("</p></div></div>");
        h.append("</div>");
        if (pageNo * 20 < games.size()) h.append("<a class=\"next\" href=\"").append(member).append("/games/page/").append(pageNo + 1).append("\">next</a>");
        return html(h.toString());
    }

    //endregion
}
