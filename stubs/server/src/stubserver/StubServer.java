// Stand-in for the community REST API server, which cannot be had here (see README).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Stand-in for the community REST API (and the sign-in "director" API) over in-memory seed data,
 * served on 127.0.0.1 under /v1/. Paths after /v1/ are those of the app's request builders.
 */
public final class StubServer {
    /** Handles one request; what it returns is sent as the JSON body of a 200. */
    interface Handler {
        Object handle(Req r);
    }

    /** One endpoint: method, path pattern split at '/', ("{name}" parts are variables), and whether it needs no token. */
    record Route(String method, String[] parts, boolean open, Handler handler) {
        Map<String, String> match(String m, String[] path) {
            if (!method.equals(m) || parts.length != path.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                else if (!parts[i].equals(path[i])) return null;
            }
            return vars;
        }
    }

    /** A request as a handler sees it. */
    static final class Req {
        Map<String, String> vars;
        JsonObject params;
        String token;
        Data.Session session;

        String var(String name) {
            return vars.get(name);
        }

        String str(String name) {
            return Data.str(params, name);
        }

        String need(String name) {
            String v = str(name);
            if (v == null) throw new ApiError(400, "bad_request", "Missing parameter: " + name);
            return v;
        }
    }

    /** An error reply: HTTP status plus the API error code. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonObject json() {
            JsonObject o = new JsonObject(), data = new JsonObject();
            JsonArray messages = new JsonArray();
            messages.add(getMessage());
            data.addProperty("code", code);
            o.addProperty("code", code);
            o.add("messages", messages);
            o.add("data", data);
            return o;
        }
    }

    static ApiError notFound(String what) {
        return new ApiError(404, "not_found", what + " not found");
    }

    /** DsApiSuccess has no fields. */
    private static final JsonObject SUCCESS = new JsonObject();

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Data data;
    private final HttpServer server;

    private StubServer(int port, Data data) throws IOException {
        this.data = data;
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
    }

    /** Loads the seed (stubs/server/seed.json, or the stubserver.seed property) and starts serving; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new Data(Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"))));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("http://127.0.0.1:" + s.port() + "/v1");
    }

    private void route(String method, String pattern, boolean open, Handler h) {
        routes.add(new Route(method, pattern.split("/", -1), open, h));
    }

    private void routes() {
        route("GET", "director/getbycode/{code}", true,
                r -> sphere(c -> r.var("code").equalsIgnoreCase(Data.str(c, "code"))));
        route("GET", "director/getbyid/{id}", true, r -> sphere(c -> r.var("id").equals(Data.str(c, "id"))));
        route("GET", "director/match/{searchTerm}", true, r -> sphere(c -> data.matches(r.var("searchTerm"))));
        route("POST", "login", true, this::login);
        route("POST", "login/token", true, this::tokenLogin);
        route("POST", "login/forgotpassword", true, this::forgotPassword);
        route("GET", "community", true, r -> {
            JsonObject o = new JsonObject();
            o.addProperty("name", Data.str(data.community, "name"));
            o.addProperty("translatedName", Data.str(data.community, "name"));
            o.addProperty("isUsernameEnabled", true);
            return o;
        });
        route("POST", "logout", false, r -> {
            data.sessions.remove(r.token);
            return SUCCESS;
        });
        route("GET", "user", false, r -> Data.user(r.session.member()));
        route("GET", "user/{id}", false, r -> {
            JsonObject m = data.memberById(r.var("id"));
            if (m == null) throw notFound("User");
            return Data.user(m);
        });
        route("GET", "categories", false, r -> {
            JsonObject o = data.feed(r.session.member());
            if (Boolean.parseBoolean(r.str("publicOnly")))
                o.getAsJsonArray("categories").asList().removeIf(c -> !data.isPublic(c.getAsJsonObject().get("id").getAsLong()));
            return o;
        });
        route("GET", "categories/{id}", false, r -> data.category(category(r), data.subscriptions(r.session.member())));
        route("GET", "user/{id}/subscriptions", false, r -> data.feed(self(r)));
        route("POST", "user/{id}/subscriptions", false, r -> {
            JsonObject m = self(r);
            for (String id : r.need("categoryIds").split(","))
                if (!id.isBlank() && data.categoryById(Long.parseLong(id.trim())) != null) data.subscriptions(m).add(Long.parseLong(id.trim()));
            return data.feed(m);
        });
        route("DELETE", "user/{id}/subscriptions/{categoryId}", false, r -> {
            JsonObject m = self(r);
            data.subscriptions(m).remove(Long.parseLong(r.var("categoryId")));
            return data.feed(m);
        });
        route("GET", "posts/categories/latestpost", false, r -> {
            JsonObject latest = new JsonObject();
            String ids = r.str("categoryIds");
            for (JsonElement c : data.categories) {
                long id = c.getAsJsonObject().get("id").getAsLong();
                if (ids != null && !List.of(ids.split(",")).contains(String.valueOf(id))) continue;
                List<JsonObject> posts = data.posts(p -> p.get("categoryId").getAsLong() == id);
                if (posts.isEmpty()) continue;
                JsonObject entry = new JsonObject();
                entry.add("orderDate", posts.get(0).get("startDate"));
                latest.add(String.valueOf(id), entry);
            }
            JsonObject o = new JsonObject();
            o.add("latestPosts", latest);
            return o;
        });
        route("GET", "posts/categories/{id}", false, r -> {
            long id = category(r).get("id").getAsLong();
            return data.stream(data.posts(p -> p.get("categoryId").getAsLong() == id), integer(r, "skip"), integer(r, "take"));
        });
        route("GET", "posts/public", true,
                r -> data.stream(data.posts(p -> data.isPublic(p.get("categoryId").getAsLong())), integer(r, "skip"), integer(r, "take")));
        route("GET", "post/{id}", false, r -> {
            JsonObject p = data.postById(r.var("id"));
            if (p == null) throw notFound("Post");
            return data.post(p);
        });
        route("GET", "posts", false, r -> {
            JsonArray out = new JsonArray();
            for (String id : r.need("ids").split(",")) {
                JsonObject p = data.postById(id.trim());
                if (p != null) out.add(data.post(p));
            }
            JsonObject o = new JsonObject();
            o.add("posts", out);
            return o;
        });
        route("POST", "post/{id}/share", false, r -> {
            if (data.postById(r.var("id")) == null) throw notFound("Post");
            channels(r);
            JsonArray dates = new JsonArray();
            dates.add(java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            JsonObject o = new JsonObject();
            o.addProperty("postId", r.var("id"));
            o.add("shareDate", dates);
            return o;
        });
        route("POST", "post/{id}/reaction/{type}", false, r -> {
            if (data.postById(r.var("id")) == null) throw notFound("Post");
            channels(r);
            return SUCCESS;
        });
        route("POST", "user/{id}/defaultsharingchannels", false, r -> {
            Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(r.str("userChannelIds")).split(",")));
            JsonArray own = self(r).getAsJsonArray("channels");
            if (own != null)
                for (JsonElement c : own)
                    c.getAsJsonObject().addProperty("sharingDefault", ids.contains(Data.str(c.getAsJsonObject(), "userChannelId")));
            return SUCCESS;
        });
    }

    /** The member's channels named by userChannelIds; an id that is not one of them is refused. */
    private static void channels(Req r) {
        JsonArray own = r.session.member().getAsJsonArray("channels");
        for (String id : r.need("userChannelIds").split(",")) {
            boolean found = false;
            if (own != null)
                for (JsonElement c : own) found |= id.trim().equals(Data.str(c.getAsJsonObject(), "userChannelId"));
            if (!found) throw new ApiError(400, "bad_request", "Not your channel: " + id);
        }
    }

    /** The category named by the path's {id}. */
    private JsonObject category(Req r) {
        JsonObject c = data.categoryById(Long.parseLong(r.var("id")));
        if (c == null) throw notFound("Category");
        return c;
    }

    /** The signed-in member, who must be the one named by the path's {id}. */
    private static JsonObject self(Req r) {
        JsonObject m = r.session.member();
        if (!r.var("id").equals(Data.str(m, "id"))) throw new ApiError(403, "forbidden", "Not your subscriptions");
        return m;
    }

    private static Integer integer(Req r, String name) {
        String v = r.str(name);
        return v == null ? null : Integer.valueOf(v);
    }


    private JsonObject sphere(Predicate<JsonObject> test) {
        if (!test.test(data.community)) throw notFound("Community");
        return data.sphere();
    }

    private Object login(Req r) {
        String email = r.str("email"), handle = r.str("handle"), password = r.need("password");
        if (email == null && handle == null) throw new ApiError(400, "bad_request", "Missing parameter: email or handle");
        JsonObject m = data.findMember(email, handle);
        if (m == null || !password.equals(Data.str(m, "password")))
            throw new ApiError(401, "invalid_credentials", "Invalid email, handle or password");
        String refresh = r.str("refreshToken");
        return data.login(m, null, refresh == null || Boolean.parseBoolean(refresh) ? "" : null);
    }

    private Object tokenLogin(Req r) {
        String token = r.need("token"), deviceId = r.need("deviceId");
        Data.Grant g = data.grants.get(token);
        if (g == null || !g.deviceId().equals(deviceId))
            throw new ApiError(401, "unauthorized", "Invalid token for this device");
        return data.login(g.member(), deviceId, token);
    }

    private Object forgotPassword(Req r) {
        JsonObject m = data.findMember(r.need("email"), r.str("handle"));
        if (m == null) throw notFound("Member");
        data.resets.put(Data.str(m, "email"), Data.newToken());
        return SUCCESS;
    }

    /**
     * Stand-in for the outside sign-in service (SSO and web registration): GET /Auth/LogIn shows an
     * email and password form; a good POST completes the member's registration and sends the browser
     * to {host}/member/?token=...&expiration=...&refreshToken=...&deviceId=..., the member URL the app
     * takes its session from. A wrong password shows the form again with a message.
     */
    private void signInPage(HttpExchange ex) throws IOException {
        JsonObject q = query(ex.getRequestURI().getRawQuery());
        String email = Data.str(q, "email"), message = "";
        if (ex.getRequestMethod().equals("POST")) {
            try (InputStream in = ex.getRequestBody()) {
                JsonObject f = query(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                email = Data.str(f, "email");
                JsonObject m;
                synchronized (data) {
                    m = email == null ? null : data.findMember(email, null);
                    if (m != null && String.valueOf(Data.str(f, "password")).equals(Data.str(m, "password"))) {
                        m.addProperty("profileCompleted", true);
                        JsonObject l = data.login(m, null, "");
                        StringBuilder to = new StringBuilder("http://" + ex.getRequestHeaders().getFirst("Host") + "/member/?");
                        for (String k : new String[] {"token", "expiration", "refreshToken", "deviceId"})
                            to.append(k).append('=').append(Data.str(l, k)).append(k.equals("deviceId") ? "" : "&");
                        ex.getResponseHeaders().set("Location", to.toString());
                        ex.sendResponseHeaders(302, -1);
                        ex.close();
                        return;
                    }
                }
                message = "<p id=error>Wrong email or password</p>";
            }
        }
        String raw = ex.getRequestURI().getRawQuery();
        byte[] out = ("<html><body><h1>Sign in to " + Data.str(data.community, "name") + "</h1>" + message
                + "<form method=post action=\"/Auth/LogIn" + (raw == null ? "" : "?" + raw) + "\">"
                + "<input name=email value=\"" + (email == null ? "" : email) + "\"><input type=password name=password>"
                + "<button>Sign in</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().equals("/Auth/LogIn")) {
            signInPage(ex);
            return;
        }
        int status = 200;
        Object body;
        try {
            synchronized (data) {
                body = dispatch(ex);
            }
        } catch (ApiError e) {
            status = e.status;
            body = e.json();
        } catch (RuntimeException e) {
            status = 500;
            body = new ApiError(500, "server_error", String.valueOf(e)).json();
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    private Object dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        if (!path.startsWith("/v1/")) throw notFound("Endpoint");
        String[] parts = path.substring(4).split("/", -1);
        for (Route route : routes) {
            Map<String, String> vars = route.match(method, parts);
            if (vars == null) continue;
            Req r = new Req();
            r.vars = vars;
            r.params = method.equals("POST") || method.equals("PUT") ? body(ex) : query(ex.getRequestURI().getRawQuery());
            for (Map.Entry<String, JsonElement> e : query(ex.getRequestURI().getRawQuery()).entrySet())
                if (!r.params.has(e.getKey())) r.params.add(e.getKey(), e.getValue());
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
            r.session = data.session(r.token);
            if (!route.open() && r.session == null) throw new ApiError(401, "unauthorized", "Not signed in");
            return route.handler().handle(r);
        }
        throw notFound("Endpoint");
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        String text;
        try (InputStream in = ex.getRequestBody()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (text.isBlank()) return new JsonObject();
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            throw new ApiError(400, "bad_request", "Body is not a JSON object");
        }
    }

    private static JsonObject query(String raw) {
        JsonObject o = new JsonObject();
        if (raw == null) return o;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            o.add(URLDecoder.decode(k, StandardCharsets.UTF_8), new JsonPrimitive(URLDecoder.decode(v, StandardCharsets.UTF_8)));
        }
        return o;
    }
}
