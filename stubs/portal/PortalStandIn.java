/*
 * A stand-in for the IPTV middleware portal's REST API v2 and the app's settings JSON, for tests and
 * the start command. It is not the real portal: every answer is computed from the small catalogue in
 * catalogue.json (path from the system property "portal.data", default stubs/portal/catalogue.json);
 * the skin's logos are the placeholder PNGs beside it, served under /skin/.
 * Requests are routed on the URI path and query only, so it works both when called directly and as
 * the HTTP proxy of the app (absolute-form request URIs with the app's own host names).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PortalStandIn {
    private static final String[] SKIN_FIELDS = {"logo", "top_logo", "big_logo", "tv_logo",
            "movies_logo", "series_logo", "support_logo", "settings_logo"};
    /** EPG grid: hourly slots from 8 days before to 2 days after the server's start. */
    private static final int SLOT = 3600, SLOTS = (8 + 2) * 24;
    /** A programme id is channel id * PER_CHANNEL + slot, so it is unique across channels. */
    private static final int PER_CHANNEL = 1000;

    /** Thrown by the router for a resource that does not exist; answered with 404. */
    private static final class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;
        NotFound(String message) { super(message); }
    }

    private final JsonObject data, settings, user;
    private final Path dir; // the catalogue's folder, which holds the skin's logos
    private final String portal; // e.g. http://portal.example/stalker_portal
    private final long gridStart;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final ExecutorService pool;

    private PortalStandIn(JsonObject data, Path dir, int port) throws IOException {
        this.data = data;
        this.dir = dir;
        this.settings = data.getAsJsonObject("settings");
        this.user = data.getAsJsonObject("user");
        this.portal = str(settings, "url").replaceAll("/+$", "") + "/stalker_portal";
        this.gridStart = now() / SLOT * SLOT - 8 * 86400L;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    public static PortalStandIn start(int port) throws IOException {
        Path file = Path.of(System.getProperty("portal.data", "stubs/portal/catalogue.json"));
        JsonObject data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        PortalStandIn p = new PortalStandIn(data, file.toAbsolutePath().getParent(), port);
        p.server.start();
        return p;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        PortalStandIn p = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("portal stand-in listening on port " + p.port());
    }

    // ---- dispatch -------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null || path.isEmpty()) path = "/";
            String m = ex.getRequestMethod();
            boolean post = path.startsWith("/stalker_portal/auth/token");
            if (post ? !m.equals("POST") : !(m.equals("GET") || m.equals("HEAD"))) send(ex, 405, fail("Method not allowed"));
            else if (post) auth(ex, path);
            else if (path.equals("/stalker_portal/api/api_v2.php")) api(ex);
            else if (path.startsWith("/stalker_portal/media/")) media(ex, path.substring("/stalker_portal/media/".length()));
            else if (path.endsWith(".json") && !path.startsWith("/stalker_portal/")) send(ex, 200, settingsJson());
            else if (path.matches("/skin/[a-z_]+\\.png")) skin(ex, path.substring("/skin/".length()));
            else send(ex, 404, fail("Not found: " + path));
        } catch (NotFound e) {
            send(ex, 404, fail(e.getMessage()));
        } catch (RuntimeException e) {
            send(ex, 500, fail("Internal error: " + e));
        } finally {
            ex.close();
        }
    }

    private JsonObject settingsJson() {
        JsonObject out = settings.deepCopy();
        JsonObject skin = settings.has("skin") ? settings.getAsJsonObject("skin").deepCopy() : new JsonObject();
        for (String f : SKIN_FIELDS) if (!skin.has(f)) skin.addProperty(f, "");
        out.add("skin", skin);
        return out;
    }

    // ---- auth ----------------------------------------------------------------------------------

    private void auth(HttpExchange ex, String path) throws IOException {
        boolean ministra = settings.has("ministra") && settings.get("ministra").getAsBoolean();
        if (!path.equals("/stalker_portal/auth/token" + (ministra ? "-stalker" : ""))) throw new NotFound("Not found: " + path);
        Map<String, String> form = parseQuery(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject out;
        if (!"password".equals(form.get("grant_type"))) {
            out = obj("error", "unsupported_grant_type", "error_description", "Unsupported grant type: " + form.get("grant_type"));
        } else if (str(user, "login").equals(form.get("username")) && str(user, "password").equals(form.get("password"))) {
            String token = newToken();
            tokens.add(token);
            // Unlike a real OAuth bearer token, this token stays valid for as long as the server
            // runs, whatever expires_in says, because nothing ever removes it from the set. The
            // refresh token is not stored anywhere, and a grant_type other than password is
            // answered with unsupported_grant_type.
            out = obj("token_type", "bearer", "access_token", token, "refresh_token", newToken(),
                    "user_id", user.get("id").getAsInt(), "expires_in", data.has("token_lifetime") ? data.get("token_lifetime").getAsLong() : 86400,
                    "portal_url", portal);
        } else {
            out = obj("error", "invalid_grant", "error_description", str(data, "wrong_login_text"));
        }
        send(ex, 200, out);
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ---- api_v2 --------------------------------------------------------------------------------

    private void api(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
        if (token == null || !tokens.contains(token)) { send(ex, 401, fail("Unauthorized")); return; }
        Map<String, String> q = parseQuery(ex.getRequestURI().getRawQuery());
        String res = q.getOrDefault("_resource", "").replaceAll("^/+|/+$", "");
        send(ex, 200, route(res, q));
    }

    private JsonObject route(String res, Map<String, String> q) {
        String[] p = res.split("/");
        if (res.equals("users/current")) return ok(userJson());
        if (p.length == 3 && p[0].equals("tv-channels") && p[2].equals("epg")) return epg(p[1], q);
        if (p[0].equals("video") && res.matches("video/[^/]+(/seasons/[^/]+/episodes/[^/]+)?/link")) return videoLink(p);
        if (p.length < 3 || !p[0].equals("users")) throw new NotFound("Unknown resource: " + res);
        if (!p[1].equals(user.get("id").getAsString())) throw new NotFound("Unknown user: " + p[1]);
        String[] r = Arrays.copyOfRange(p, 2, p.length);
        String rest = String.join("/", r);
        switch (rest) {
            case "settings": return ok(obj("parent_password", str(user, "parent_password")));
            case "tv-genres": {
                JsonArray out = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("tv_genres")) {
                    JsonObject g = e.getAsJsonObject();
                    out.add(obj("id", str(g, "id"), "title", str(g, "title"), "number", str(g, "number"), "modified", "",
                            "censored", g.has("censored") && g.get("censored").getAsBoolean()));
                }
                return ok(out);
            }
            case "tv-channels": return ok(channels(null));
            case "video-categories": {
                JsonArray out = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("video_categories")) {
                    JsonObject c = e.getAsJsonObject();
                    out.add(obj("id", str(c, "id"), "category_id", str(c, "category_id"), "title", str(c, "title"), "modified", "",
                            "censored", c.has("censored") && c.get("censored").getAsBoolean()));
                }
                return ok(out);
            }
            case "video-genres": return ok(videoGenres(null));
            case "video/count": return ok(data.getAsJsonArray("videos").size());
            case "video": return ok(videoPage(null, q));
            default:
        }
        if (rest.matches("tv-genres/[^/]+/tv-channels")) {
            if (find("tv_genres", "id", r[1]) == null) return fail("Genre not found: " + r[1]);
            return ok(channels(r[1]));
        }
        if (rest.matches("tv-channels/[^/]+/link")) {
            JsonObject ch = find("channels", "id", r[1]);
            return ch == null ? fail("Channel not found: " + r[1]) : ok(portal + "/media/" + str(ch, "stream"));
        }
        if (rest.matches("tv-channels/[^/]+/epg")) return epg(r[1], q);
        if (rest.matches("epg/[^/]+/link")) {
            JsonObject ch = programmeChannel(r[1]);
            if (ch == null) return fail("Programme not found: " + r[1]);
            if (!archived(ch, slotOf(r[1]))) return fail("Programme is not in the archive: " + r[1]);
            return ok(portal + "/media/archive/" + str(ch, "id") + "/" + r[1] + "/index.m3u8");
        }
        if (rest.matches("video-categories/[^/]+/(video-genres|video)")) {
            JsonObject cat = category(r[1]);
            if (cat == null) return fail("Category not found: " + r[1]);
            return ok(r[2].equals("video") ? videoPage(str(cat, "category_id"), q) : videoGenres(str(cat, "category_id")));
        }
        throw new NotFound("Unknown resource: " + res);
    }

    private JsonObject userJson() {
        return obj("account", str(user, "login"), "background", "", "fname", str(user, "fname"), "id", user.get("id").getAsInt(),
                "logo", "", "mac", str(user, "mac"), "phone", str(user, "phone"));
    }

    // ---- TV ------------------------------------------------------------------------------------

    private JsonArray channels(String genre) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            if (genre != null && !genre.equals(str(c, "genre_id"))) continue;
            out.add(obj("id", c.get("id").getAsInt(), "name", str(c, "name"), "number", c.get("number").getAsInt(),
                    "genre_id", str(c, "genre_id"), "logo", str(c, "logo"), "url", portal + "/media/" + str(c, "stream"),
                    "archive", c.get("archive").getAsInt(), "archive_range", c.get("archive_range").getAsInt(),
                    "censored", c.get("censored").getAsInt(), "favorite", 0, "monitoring_status", 1, "pvr", 0));
        }
        return out;
    }

    private JsonObject epg(String chId, Map<String, String> q) {
        JsonObject ch = find("channels", "id", chId);
        if (ch == null) return fail("Channel not found: " + chId);
        JsonArray out = new JsonArray();
        String next = q.get("next");
        if (next != null && !next.isEmpty()) {
            long n = num(next, 1);
            for (long s = Math.max(0, (now() - gridStart) / SLOT); s < SLOTS && out.size() < n; s++) out.add(programme(ch, (int) s));
        } else {
            long from = num(q.get("from"), gridStart), to = num(q.get("to"), gridStart + (long) SLOTS * SLOT);
            for (int s = 0; s < SLOTS; s++) {
                long start = gridStart + (long) s * SLOT;
                if (start < to && start + SLOT > from) out.add(programme(ch, s));
            }
        }
        return ok(out);
    }

    /**
     * Unlike a real programme guide, every channel gets back-to-back one-hour programmes, and
     * their names cycle through the channel's titles. For example, slot 5 of a channel with three
     * titles is named titles[5 % 3] = titles[2].
     */
    private JsonObject programme(JsonObject ch, int slot) {
        JsonArray titles = ch.getAsJsonArray("titles");
        long start = gridStart + (long) slot * SLOT;
        return obj("id", ch.get("id").getAsInt() * PER_CHANNEL + slot, "start", start, "end", start + SLOT,
                "name", titles.get(slot % titles.size()).getAsString(), "in_archive", archived(ch, slot) ? 1 : 0);
    }

    private boolean archived(JsonObject ch, int slot) {
        return ch.get("archive").getAsInt() == 1 && gridStart + (long) (slot + 1) * SLOT <= now();
    }

    /** The channel a programme id belongs to, or null for an unknown id. */
    private JsonObject programmeChannel(String programmeId) {
        long id = num(programmeId, -1);
        if (id <= 0 || id % PER_CHANNEL >= SLOTS) return null;
        return find("channels", "id", String.valueOf(id / PER_CHANNEL));
    }

    private static int slotOf(String programmeId) { return (int) (num(programmeId, 0) % PER_CHANNEL); }

    // ---- video ---------------------------------------------------------------------------------

    private JsonObject category(String key) {
        JsonObject c = find("video_categories", "id", key);
        return c != null ? c : find("video_categories", "category_id", key);
    }

    private JsonArray videoGenres(String categoryId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("video_genres")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray cats = g.getAsJsonArray("categories");
            boolean match = categoryId == null;
            for (JsonElement c : cats) match |= c.getAsString().equals(categoryId);
            if (!match) continue;
            out.add(obj("id", str(g, "id"), "title", str(g, "title"), "modified", "", "categories", cats.deepCopy()));
        }
        return out;
    }

    private JsonArray videoPage(String categoryId, Map<String, String> q) {
        JsonArray all = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("videos"))
            if (categoryId == null || categoryId.equals(str(e.getAsJsonObject(), "category_id"))) all.add(videoJson(e.getAsJsonObject()));
        long offset = Math.max(0, num(q.get("offset"), 0)), limit = Math.max(0, num(q.get("limit"), all.size()));
        JsonArray out = new JsonArray();
        for (long i = offset; i < all.size() && i < offset + limit; i++) out.add(all.get((int) i));
        return out;
    }

    private JsonObject videoJson(JsonObject v) {
        JsonObject o = v.deepCopy();
        o.remove("seasons");
        StringBuilder genres = new StringBuilder();
        for (JsonElement id : v.getAsJsonArray("genres_ids")) {
            JsonObject g = find("video_genres", "id", id.getAsString());
            if (g != null) genres.append(genres.length() > 0 ? ", " : "").append(str(g, "title"));
        }
        JsonArray series = new JsonArray();
        if (v.has("seasons")) for (JsonElement e : v.getAsJsonArray("seasons")) {
            JsonObject s = e.getAsJsonObject();
            series.add(obj("season_number", str(s, "season_number"), "season_name", str(s, "season_name"),
                    "season_original_name", s.has("season_original_name") ? str(s, "season_original_name") : str(s, "season_name"),
                    "season_series", String.valueOf(s.getAsJsonArray("episodes").size()), "episodes", s.getAsJsonArray("episodes").deepCopy()));
        }
        for (Map.Entry<String, JsonElement> e : obj("genres", genres.toString(), "url", "", "favorite", 0, "downloadable", 0,
                "not_ended", 0, "series", series).entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** video/{id}/link for a film, video/{id}/seasons/{s}/episodes/{e}/link for an episode. */
    private JsonObject videoLink(String[] p) {
        JsonObject v = find("videos", "id", p[1]);
        if (v == null) return fail("Video not found: " + p[1]);
        if (p.length == 3) return v.has("seasons") ? fail("Video " + p[1] + " is a series; ask for an episode")
                : ok(portal + "/media/video/" + p[1] + ".mp4");
        if (!hasEpisode(v, p[3], p[5])) return fail("Episode not found: " + p[1] + " season " + p[3] + " episode " + p[5]);
        return ok(portal + "/media/video/" + p[1] + "/" + p[3] + "/" + p[5] + ".mp4");
    }

    private static boolean hasEpisode(JsonObject v, String season, String episode) {
        if (!v.has("seasons")) return false;
        for (JsonElement e : v.getAsJsonArray("seasons")) {
            JsonObject s = e.getAsJsonObject();
            if (!str(s, "season_number").equals(season)) continue;
            for (JsonElement ep : s.getAsJsonArray("episodes")) if (ep.getAsString().equals(episode)) return true;
        }
        return false;
    }

    // ---- media ---------------------------------------------------------------------------------

    private void media(HttpExchange ex, String m) throws IOException {
        String[] p = m.split("/");
        boolean found = false;
        if (p.length == 2 && p[0].equals("live") && p[1].matches("[^.]+\\.(m3u8|ts)")) {
            // A channel's stream exists when it follows live/{id}.(m3u8|ts); the .ts sibling is the segment of a playlist.
            JsonObject ch = find("channels", "id", p[1].substring(0, p[1].indexOf('.')));
            found = ch != null && str(ch, "stream").startsWith("live/" + str(ch, "id") + ".");
        } else if (p.length == 4 && p[0].equals("archive") && p[3].matches("index\\.m3u8|mpegts")) {
            JsonObject ch = programmeChannel(p[2]);
            found = ch != null && str(ch, "id").equals(p[1]) && archived(ch, slotOf(p[2]));
        } else if (p.length == 2 && p[0].equals("video") && p[1].endsWith(".mp4")) {
            JsonObject v = find("videos", "id", p[1].substring(0, p[1].length() - 4));
            found = v != null && !v.has("seasons");
        } else if (p.length == 4 && p[0].equals("video") && p[3].endsWith(".mp4")) {
            JsonObject v = find("videos", "id", p[1]);
            found = v != null && hasEpisode(v, p[2], p[3].substring(0, p[3].length() - 4));
        }
        if (!found) throw new NotFound("No such media: " + m);
        // None of this media carries any picture or sound, unlike a real stream. A playlist names
        // one 10-second segment, and live playlists leave out the end tag, so HLS players treat
        // them as live and keep reloading. An .mp4 is only a 24-byte ftyp header, and a segment is
        // eight MPEG-TS null packets.
        if (m.endsWith(".m3u8")) {
            boolean live = p[0].equals("live");
            String segment = live ? p[1].replace(".m3u8", ".ts") : "mpegts";
            String text = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n#EXTINF:10.0,\n"
                    + segment + "\n" + (live ? "" : "#EXT-X-ENDLIST\n");
            sendBytes(ex, 200, "application/vnd.apple.mpegurl", text.getBytes(StandardCharsets.UTF_8));
        } else if (m.endsWith(".mp4")) {
            // A lone 'ftyp' box: 24 bytes that identify an MP4 file.
            byte[] b = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            sendBytes(ex, 200, "video/mp4", b);
        } else {
            // Eight MPEG-TS null packets (sync byte 0x47, PID 0x1FFF, payload only, 0xFF stuffing).
            byte[] b = new byte[188 * 8];
            Arrays.fill(b, (byte) 0xFF);
            for (int i = 0; i < b.length; i += 188) { b[i] = 0x47; b[i + 1] = 0x1F; b[i + 2] = (byte) 0xFF; b[i + 3] = 0x10; }
            sendBytes(ex, 200, "video/mp2t", b);
        }
    }

    /** A skin logo: one of the placeholder PNGs beside the catalogue. */
    private void skin(HttpExchange ex, String name) throws IOException {
        Path file = dir.resolve(name);
        if (!Files.isRegularFile(file)) throw new NotFound("No such image: " + name);
        sendBytes(ex, 200, "image/png", Files.readAllBytes(file));
    }

    // ---- helpers -------------------------------------------------------------------------------

    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    /** Builds a JSON object from name/value pairs (values: JsonElement, Number, Boolean or text). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, String.valueOf(v));
        }
        return o;
    }

    private static JsonObject ok(Object results) { return obj("status", "OK", "results", results, "error", ""); }

    private static JsonObject fail(String message) { return obj("status", "ERROR", "error", message); }

    private static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    private static long num(String s, long fallback) {
        try {
            return s == null || s.isBlank() ? fallback : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        }
    }
}
