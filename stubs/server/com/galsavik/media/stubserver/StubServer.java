// Stand-in for the app's server: the endpoints the app calls, answered from the data files beside it.
package com.galsavik.media.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * A small HTTP server on 127.0.0.1 that serves the paths the app builds under
 * http://127.0.0.1:PORT/apis/v1.3/. Its data, each file's "about" key saying what it holds:
 * channels.json (categories, languages, channels and their daily schedules), users.json (the one
 * test user), config.json (the session config) and dictionary.json (localized strings). Program
 * times are real times of the JVM's default time zone. A request carrying an ssotoken header this
 * server did not issue, or an lbcookie not issued with it, gets status 419.
 */
public class StubServer implements HttpHandler {
    /**
     * Each request path is matched against this prefix; the part after it is the route the handler
     * switches on and that failNext prefixes are compared with.
     */
    private static final String API = "/apis/v1.3/";
    /**
     * Ten digits, two each for year, month, day, hour and minute; program() parses the formatted
     * text back into a long for the srno field.
     */
    private static final DateTimeFormatter SRNO = DateTimeFormatter.ofPattern("yyMMddHHmm");

    /**
     * Each request is routed through handle(), because the constructor registers this object for
     * the root context "/".
     */
    private final HttpServer server;
    /**
     * These four are read from resources next to this class when the object is constructed, before
     * the constructor body runs, so a file that cannot be read fails construction. Later code
     * copies from them rather than changing them in place.
     */
    private final Map<String, Object> channelData = map(load("channels.json"));
    private final List<Object> users = list(map(load("users.json")).get("users"));
    private final Map<String, Object> config = map(load("config.json"));
    private final Map<String, Object> dictionary = map(load("dictionary.json"));
    // issued ssoToken -> user, and ssoToken -> the lbCookie issued with it
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    /**
     * Both maps are written by login() on the server thread and cleared by forgetTokens() from the
     * caller's thread, which is why they are concurrent maps.
     */
    private final Map<String, String> cookies = new ConcurrentHashMap<>();
    /**
     * Route prefixes queued by failNext(); each entry fails exactly one request, so adding the
     * same prefix twice fails the next two matching requests.
     */
    private final List<String> failures = new ArrayList<>();

    /**
     * Binds to 127.0.0.1 on the given port, 0 for a free one. Serves nothing until start().
     */
    public StubServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        // A backlog of 0 lets the system choose the queue length. With port 0 the real port is
        // only known after binding, and origin() reads it back from the server.
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for requests in progress to finish.
        server.stop(0);
    }

    /**
     * "http://127.0.0.1:PORT/apis/v1.3/": the base for SessionManager's setApiBase and
     * setBaseUrl.
     */
    public String getBaseUrl() {
        // The leading slash of API is dropped because origin() already ends with one, which gives
        // a single "/" before "apis".
        return origin() + API.substring(1);
    }

    /**
     * Forgets every issued token, so the next call carrying one gets 419.
     */
    public void forgetTokens() {
        // Both maps are cleared together, so no cookie stays behind without its session. Requests
        // that carry no ssotoken header are still answered after this.
        sessions.clear();
        cookies.clear();
    }

    /**
     * The next request whose path below the base starts with pathStart (e.g. "beginsession")
     * gets status 500; later ones are answered again.
     */
    public void failNext(String pathStart) {
        // The caller's thread adds to this list while the server thread removes from it in
        // takeFailure(), so both lock on the list.
        synchronized (failures) {
            failures.add(pathStart);
        }
    }

    private String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String route = path.startsWith(API) ? path.substring(API.length()) : path;
            // A trailing slash is stripped, so "getepg/get/" and "getepg/get" reach the same
            // branch.
            if (route.endsWith("/")) route = route.substring(0, route.length() - 1);
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String token = ex.getRequestHeaders().getFirst("ssotoken");
            String cookie = ex.getRequestHeaders().getFirst("lbcookie");
            // The checks run in a fixed order: a queued failure wins even over a stale token, then
            // the session check runs before any routing. Because of that order, beginSession() can
            // look up a non-null token without checking that it exists.
            if (takeFailure(route)) {
                sendJson(ex, 500, error(500, "Server error"));
            } else if (token != null && (!sessions.containsKey(token)
                    || (cookie != null && !cookie.equals(cookies.get(token))))) {
                sendJson(ex, 419, error(419, "Session expired"));
            } else if (!path.startsWith(API)) {
                sendJson(ex, 404, error(404, "Not found"));
            } else if (route.equals("dictionary/dictionary.json")) {
                sendJson(ex, 200, dictionary());
            } else if (route.equals("login/login")) {
                login(ex, map(Json.parse(body)));
            } else if (route.equals("beginsession/begin")) {
                beginSession(ex, token);
            } else if (route.equals("getuserlist/get")) {
                userLists(ex, map(Json.parse(body)));
            } else if (route.equals("getMobileChannelList/get")) {
                channelList(ex);
            } else if (route.equals("getepg/get")) {
                epg(ex, query);
            } else if (route.startsWith("allpastprogs/")) {
                pastPrograms(ex, route.substring("allpastprogs/".length()));
            } else if (route.equals("getchannelurl/getchannelurl")) {
                channelUrl(ex, map(Json.parse(body)));
            } else if (route.startsWith("logos/") || route.startsWith("posters/")) {
                image(ex, route);
            } else {
                sendJson(ex, 404, error(404, "Not found"));
            }
        } catch (RuntimeException e) {
            // Bad input, such as a missing or non-numeric channel_id or a body that does not
            // parse, ends up here as 400 with the exception's message. A null message is sent as
            // the text "null".
            sendJson(ex, 400, error(400, String.valueOf(e.getMessage())));
        } finally {
            // The exchange is closed on every path, including after an error response.
            ex.close();
        }
    }

    private boolean takeFailure(String route) {
        synchronized (failures) {
            for (Iterator<String> it = failures.iterator(); it.hasNext(); ) {
                // The prefix is matched against the route below the base, so for a path outside
                // API, which keeps its leading "/", a prefix like "beginsession" never matches.
                // Only the first matching entry is removed.
                if (route.startsWith(it.next())) {
                    it.remove();
                    return true;
                }
            }
            return false;
        }
    }

    // The strings, plus id -> name for every category and language of the channel data.
    private Map<String, Object> dictionary() {
        // This is a copy, so removing "about" and adding the mappings leaves the loaded dictionary
        // unchanged for later requests.
        Map<String, Object> out = new LinkedHashMap<>(dictionary);
        out.remove("about");
        out.put("channelCategoryMapping", channelData.get("categories"));
        out.put("languageIdMapping", channelData.get("languages"));
        return out;
    }

    private void login(HttpExchange ex, Map<String, Object> request) throws IOException {
        Map<String, Object> user = null;
        for (Object u : users) {
            // The loop does not stop at the first hit, so if two users share a username, the last
            // one in users.json is the one checked.
            if (map(u).get("username").equals(request.get("username"))) user = map(u);
        }
        if (user == null || !user.get("password").equals(request.get("password"))) {
            Map<String, Object> out = error(403, "Invalid username or password");
            List<Object> errors = new ArrayList<>();
            // The top-level message stays generic, while the single entry in "errors" says which
            // check failed: no matching username, or a wrong password.
            errors.add(error(403, user == null ? "Unknown username" : "Wrong password"));
            out.put("errors", errors);
            sendJson(ex, 403, out);
            return;
        }
        // Each login issues a new token and cookie pair; pairs issued earlier for the same user
        // stay valid until forgetTokens().
        String ssoToken = UUID.randomUUID().toString();
        String lbCookie = UUID.randomUUID().toString();
        sessions.put(ssoToken, user);
        cookies.put(ssoToken, lbCookie);
        // The profile is copied so the token fields are added to the response only, not to the
        // stored user.
        Map<String, Object> result = new LinkedHashMap<>(map(user.get("profile")));
        result.put("ssoToken", ssoToken);
        result.put("lbCookie", lbCookie);
        Map<String, Object> out = success();
        out.put("userGrp", user.get("userGrp"));
        out.put("result", result);
        sendJson(ex, 200, out);
    }

    // The config, with this server as every base and the signed-in user's group.
    private void beginSession(HttpExchange ex, String token) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>(config);
        data.remove("about");
        String base = getBaseUrl();
        // Every base URL points back to this server, so any address the app builds from the config
        // is also answered here.
        data.put("api", base);
        data.put("staticApiBasePath", base);
        data.put("staticApiBasePathSecondary", base);
        data.put("programUrl", base);
        data.put("channelUrl", base);
        // The token was already checked in handle(), so the lookup finds a session; a request
        // without a token gets an empty group.
        data.put("usergroup", token == null ? "" : sessions.get(token).get("userGrp"));
        Map<String, Object> out = success();
        out.put("data", data);
        sendJson(ex, 200, out);
    }

    private void userLists(HttpExchange ex, Map<String, Object> request) throws IOException {
        for (Object u : users) {
            // The first user whose profile uniqueId equals the request's uniqueId is answered with
            // that user's lists.
            if (map(map(u).get("profile")).get("uniqueId").equals(request.get("uniqueId"))) {
                Map<String, Object> out = success();
                out.put("data", map(u).get("lists"));
                sendJson(ex, 200, out);
                return;
            }
        }
        sendJson(ex, 404, error(404, "Unknown user"));
    }

    private void channelList(HttpExchange ex) throws IOException {
        List<Object> result = new ArrayList<>();
        for (Object c : list(channelData.get("channels"))) {
            // The channel is copied before the schedule is removed; removing it from the stored
            // map would leave epg() and pastPrograms() with no schedule. The "logo" file name is
            // replaced by a full URL that image() serves.
            Map<String, Object> item = new LinkedHashMap<>(map(c));
            item.remove("schedule");
            item.put("logoUrl", getBaseUrl() + "logos/" + item.remove("logo"));
            result.add(item);
        }
        Map<String, Object> out = success();
        out.put("result", result);
        sendJson(ex, 200, out);
    }

    // That channel's programs for the day offset days from today.
    private void epg(HttpExchange ex, Map<String, String> query) throws IOException {
        // A missing channel_id makes parseLong throw, which handle() turns into a 400.
        Map<String, Object> channel = channel(Long.parseLong(query.get("channel_id")));
        if (channel == null) {
            sendJson(ex, 404, error(404, "Unknown channel"));
            return;
        }
        String offset = query.get("offset");
        // The offset may be negative: "-1" gives yesterday and "2" the day after tomorrow. With no
        // offset the day is today.
        LocalDate day = LocalDate.now().plusDays(offset == null ? 0 : Integer.parseInt(offset));
        List<Object> schedule = list(channel.get("schedule"));
        List<Object> epg = new ArrayList<>();
        for (int i = 0; i < schedule.size(); i++) {
            // The same daily schedule is repeated on every day, so only the dates differ between
            // offsets.
            epg.add(program(schedule, i, day));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("serverDate", day.toString());
        out.put("epg", epg);
        sendJson(ex, 200, out);
    }

    // The show's airings that ended before now, newest first, back to the config's limitPastDay.
    private void pastPrograms(HttpExchange ex, String showId) throws IOException {
        long now = System.currentTimeMillis();
        // This assumes config.json has EPGConfig.limitPastDay as a number. Days 0 through pastDays
        // are scanned, so a limit of 7 covers today plus 7 earlier days.
        int pastDays = ((Number) map(config.get("EPGConfig")).get("limitPastDay")).intValue();
        List<Object> past = new ArrayList<>();
        boolean known = false;
        for (int d = 0; d <= pastDays; d++) {
            LocalDate day = LocalDate.now().minusDays(d);
            for (Object c : list(channelData.get("channels"))) {
                List<Object> schedule = list(map(c).get("schedule"));
                // Items come out grouped by day from today backwards, then by channel in data
                // order, then by slot from last to first.
                for (int i = schedule.size() - 1; i >= 0; i--) {
                    if (!showId.equals(map(schedule.get(i)).get("showId"))) continue;
                    // A show that exists but has no airing finished yet, for example one that only
                    // airs later today when limitPastDay is 0, gets 200 with an empty pastData
                    // rather than 404.
                    known = true;
                    Map<String, Object> item = program(schedule, i, day);
                    // Comparing the end time with now keeps only airings that have finished, so
                    // today's current and later slots are left out.
                    if ((Long) item.get("endEpoch") <= now) {
                        item.put("serverDate", day.toString());
                        past.add(item);
                    }
                }
            }
        }
        if (!known) {
            sendJson(ex, 404, error(404, "Unknown show"));
            return;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("pastData", past);
        sendJson(ex, 200, out);
    }

    // A stream URL on this server; for catch-up it carries the sent date (srno) and time.
    private void channelUrl(HttpExchange ex, Map<String, Object> request) throws IOException {
        Object id = request.get("channel_id");
        if (!(id instanceof Number) || channel(((Number) id).longValue()) == null) {
            // An unknown channel still gets HTTP status 200; only the code field in the body says
            // 404.
            sendJson(ex, 200, error(404, "Unknown channel"));
            return;
        }
        String url = origin() + "stream/" + id + "/index.m3u8";
        // Any stream_type other than exactly "Live", including a missing one, is treated as
        // catch-up and gets the date and time parameters.
        if (!"Live".equals(request.get("stream_type"))) {
            // srno and showtime are copied from the request unchanged; this server does not check
            // them against the schedule.
            url += "?date=" + request.get("srno") + "&time=" + request.get("showtime");
        }
        Map<String, Object> out = success();
        out.put("result", url);
        sendJson(ex, 200, out);
    }

    // A placeholder PNG for each logo and poster name the data hands out, coloured by the name.
    private void image(HttpExchange ex, String route) throws IOException {
        boolean logo = route.startsWith("logos/");
        // Everything after the first slash is the name, so the name is matched exactly as the data
        // spells it.
        String name = route.substring(route.indexOf('/') + 1);
        for (Object c : list(channelData.get("channels"))) {
            boolean found = logo && name.equals(map(c).get("logo"));
            for (Object slot : list(map(c).get("schedule"))) {
                // For posters, every slot of every channel is checked; a logo request compares
                // only the channel's own logo name.
                found |= !logo && name.equals(map(slot).get("poster"));
            }
            if (found) {
                send(ex, 200, "image/png", placeholderPng(name));
                return;
            }
        }
        sendJson(ex, 404, error(404, "Not found"));
    }

    private Map<String, Object> channel(long id) {
        for (Object c : list(channelData.get("channels"))) {
            // The first channel with that id is returned, or null if there is none, which epg()
            // and channelUrl() both turn into "Unknown channel".
            if (((Number) map(c).get("channel_id")).longValue() == id) return map(c);
        }
        return null;
    }

    /**
     * One EPG item: slot i of the schedule on that day, ending where the next slot starts (the
     * last one at midnight). srno is the start as yyMMddHHmm; episode_num counts days from the
     * data's seasonStart.
     */
    private Map<String, Object> program(List<Object> schedule, int i, LocalDate day) {
        ZoneId zone = ZoneId.systemDefault();
        Map<String, Object> slot = map(schedule.get(i));
        // Slot start times are parsed as LocalTime text such as "06:00" and placed on the given
        // day in the JVM's zone.
        ZonedDateTime start = day.atTime(LocalTime.parse((String) slot.get("start"))).atZone(zone);
        ZonedDateTime end = day.plusDays(1).atStartOfDay(zone);
        if (i + 1 < schedule.size()) {
            String next = (String) map(schedule.get(i + 1)).get("start");
            // Example: slots starting at "06:00", "09:30" and "22:00" give 06:00–09:30,
            // 09:30–22:00 and 22:00 to the next midnight. This assumes the slots are listed in
            // time order.
            end = day.atTime(LocalTime.parse(next)).atZone(zone);
        }
        LocalDate seasonStart = LocalDate.parse((String) channelData.get("seasonStart"));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("showId", slot.get("showId"));
        item.put("showname", slot.get("showname"));
        item.put("description", slot.get("description"));
        // The season's first day gives 1 and the next day 2; days before seasonStart give 0 or
        // less.
        item.put("episode_num", ChronoUnit.DAYS.between(seasonStart, day) + 1);
        item.put("srno", Long.valueOf(start.format(SRNO)));
        item.put("startEpoch", start.toInstant().toEpochMilli());
        item.put("endEpoch", end.toInstant().toEpochMilli());
        item.put("episodePoster", "posters/" + slot.get("poster"));
        return item;
    }

    private static Map<String, Object> success() {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", 200);
        out.put("message", "success");
        return out;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("code", code);
        out.put("message", message);
        return out;
    }

    private static void sendJson(HttpExchange ex, int status, Map<String, Object> body)
            throws IOException {
        // Every JSON reply, error or success, goes through here as UTF-8 with a matching content
        // type.
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The exact length is sent before the body is written, so the body must be complete when
        // this is called.
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) return out;
        // Pairs with no "=" or an empty key are dropped; if a key repeats, the last value wins.
        // Only the values are URL-decoded, not the keys.
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop reads until read() returns 0 or -1, which collects the whole body or resource
        // into memory.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Object load(String name) {
        // The name is relative, so the file is looked up in this class's package on the classpath.
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return Json.parse(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return (List<Object>) o;
    }

    /**
     * A 64x36 RGB PNG of one solid colour, built by hand: signature, IHDR, one deflated IDAT,
     * IEND. The name's hash, spread by the golden ratio, picks the hue: each name keeps its own
     * colour, and names that differ by one digit still look apart.
     */
    private static byte[] placeholderPng(String name) {
        int w = 64;
        int h = 36;
        // Multiplying by 0x9E3779B9 wraps around in int arithmetic. The top 16 bits of the
        // product, 0 to 65535, divided by 65536 give a hue in [0, 1), at fixed saturation 0.6 and
        // brightness 0.8.
        int rgb = java.awt.Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 16) / 65536f, 0.6f, 0.8f);
        // Each row is one filter byte plus 3 bytes per pixel: 36 × (1 + 192) = 6948 bytes.
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int i = 0; i < raw.length; i++) {
            // Each row starts with filter byte 0; then red, green, blue per pixel.
            int at = i % (1 + w * 3);
            // For positions 1, 2 and 3 after the filter byte, the shift is 16, 8 and 0, which
            // picks out red, green and blue; position 4 goes back to 16. The byte cast keeps the
            // low 8 bits.
            raw[i] = (byte) (at == 0 ? 0 : rgb >> (8 * (2 - (at - 1) % 3)));
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(z);
            deflater.write(raw);
            // close() finishes the zlib stream that IDAT requires; without it the compressed data
            // would be cut short.
            deflater.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(w);
            ihdr.writeInt(h);
            // These are the PNG IHDR fields after width and height: bit depth 8, colour type 2
            // (RGB), and default compression, filter and no interlacing.
            ihdr.write(new byte[] {8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", z.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data)
            throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        // DataOutputStream writes big-endian, as PNG requires. The CRC covers the type and the
        // data but not the length, and the cast to int writes its low 32 bits.
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
