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
import java.util.Comparator;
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
        /** A body that is not JSON (an uploaded file) and its content type; null otherwise. */
        byte[] bytes;
        String type;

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
        /** Extra data the app reads from the error (e.g. the usage-compliance gate's texts). */
        JsonObject data;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        JsonObject json() {
            JsonObject o = new JsonObject(), data = this.data != null ? this.data.deepCopy() : new JsonObject();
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
    static final JsonObject SUCCESS = new JsonObject();

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final Data data;
    private final HttpServer server;

    private StubServer(int port, Data data) throws IOException {
        this.data = data;
        routes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.createContext("/media/", PostRoutes::media);
        server.start();
        data.base = "http://" + server.getAddress().getHostString() + ":" + port();
    }

    /** Loads the seed (stubs/server/seed.json, or the stubserver.seed property) and starts serving; port 0 picks a free one. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port, new Data(Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json"))));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The last mail the stand-in "sent" to an address (e.g. a verification code), as the member would read it; null if none. */
    public String mailTo(String address) {
        synchronized (data) {
            return data.mail.get(address);
        }
    }

    /** Names a custom page as one of the community's dedicated areas (MobileHomeTab, MobileFeedShowcase), served with its links as a seed's links.dedicatedAreas would be (the seed names none). */
    public void dedicatedArea(String area, String pageId) {
        synchronized (data) {
            if (!data.links.has("dedicatedAreas")) data.links.add("dedicatedAreas", new JsonObject());
            data.links.getAsJsonObject("dedicatedAreas").addProperty(area, pageId);
        }
    }

    /** The push tokens registered for a member's devices, as a push sender would read them. */
    public List<String> pushTokens(String email) {
        synchronized (data) {
            List<String> tokens = new ArrayList<>();
            data.devices.getOrDefault(Data.str(data.findMember(email, null), "id"), Map.of()).values().forEach(d -> tokens.add(Data.str(d, "token")));
            return tokens;
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("http://127.0.0.1:" + s.port() + "/v1");
    }

    /** Routes without variables go first, so "user/notifications" is not taken for "user/{id}". */
    void route(String method, String pattern, boolean open, Handler h) {
        routes.add(pattern.contains("{") ? routes.size() : 0, new Route(method, pattern.split("/", -1), open, h));
    }

    /** The routes of the start, sign-in and home screens; each later area adds its own from a file of its own (e.g. ProfileRoutes.add(this, data)), called at the end. */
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
            if (List.of(String.valueOf(r.str("include")).split(",")).contains("Settings"))
                for (String k : new String[] {"settings", "submissionSettings"}) if (data.community.has(k)) o.add(k, data.community.get(k));
            for (String k : new String[] {"languages", "contentLanguages", "isContentLanguageEnabled"}) o.add(k, data.community.get(k));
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
                if (!id.isBlank() && data.categoryById(Long.parseLong(id.trim())) != null) data.subscriptions(m).addAll(data.withChildren(Long.parseLong(id.trim())));
            return data.feed(m);
        });
        route("DELETE", "user/{id}/subscriptions/{categoryId}", false, r -> {
            JsonObject m = self(r);
            JsonObject c = data.categoryById(Long.parseLong(r.var("categoryId")));
            if (c != null && c.has("forced") && c.get("forced").getAsBoolean()) throw new ApiError(400, "bad_request", "This category is required");
            data.subscriptions(m).removeAll(data.withChildren(Long.parseLong(r.var("categoryId"))));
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
            return SharingRoutes.share(data, r);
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
        route("GET", "user/notifications", false, this::notifications);
        route("GET", "conversations", false, this::conversations);
        route("GET", "conversations/{id}", false, r -> {
            JsonObject c = data.conversationById(r.var("id")), m = r.session.member();
            if (c == null || !data.inConversation(c, m)) throw notFound("Conversation");
            JsonObject o = data.conversation(c, m, r.str("skip") == null ? 0 : integer(r, "skip"), integer(r, "take"));
            if (!"false".equals(r.str("markAsRead"))) data.readCounts.put(Data.str(m, "id") + "/" + r.var("id"), c.getAsJsonArray("messages").size());
            return o;
        });
        route("GET", "post/{id}/discussion", false, r -> {
            String parent = r.str("parentCommentId"), limit = r.str("limit");
            List<Long> ids = new ArrayList<>();
            for (JsonObject c : data.comments(post(r), parent == null ? 0 : Long.parseLong(parent))) ids.add(c.get("commentId").getAsLong());
            JsonObject o = new JsonObject();
            JsonArray out = new JsonArray();
            o.add("cursors", Data.page(ids, along(r, "before"), along(r, "after"), limit == null ? 20 : Integer.parseInt(limit), out,
                    id -> data.comment(data.commentById(post(r), id), r.session.member())));
            o.add("comments", out);
            return o;
        });
        route("POST", "post/{id}/discussion", false, r -> {
            String parent = r.str("parentCommentId");
            long id = 1;
            for (JsonElement e : data.comments) id = Math.max(id, e.getAsJsonObject().get("commentId").getAsLong() + 1);
            if (parent != null && data.commentById(post(r), Long.parseLong(parent)) == null) throw notFound("Comment");
            JsonObject c = new JsonObject();
            c.addProperty("postId", post(r));
            c.addProperty("commentId", id);
            c.addProperty("parentCommentId", parent == null ? 0 : Long.parseLong(parent));
            c.add("authorId", r.session.member().get("id"));
            String text = r.str("commentTextWithEntities");
            c.addProperty("text", text != null ? text : r.need("commentText"));
            c.addProperty("createdDate", java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString());
            c.add("likes", new JsonArray());
            data.comments.add(c);
            return data.comment(c, r.session.member());
        });
        route("GET", "post/{id}/discussion/{commentId}", false, r -> {
            JsonObject o = new JsonObject();
            o.add("comment", data.comment(comment(r), r.session.member()));
            return o;
        });
        route("POST", "post/{id}/discussion/{commentId}/like", false, r -> {
            JsonArray likes = comment(r).getAsJsonArray("likes");
            if (!likes.contains(r.session.member().get("id"))) likes.add(r.session.member().get("id"));
            return SUCCESS;
        });
        route("DELETE", "post/{id}/discussion/{commentId}/like", false, r -> {
            comment(r).getAsJsonArray("likes").remove(r.session.member().get("id"));
            return SUCCESS;
        });
        route("GET", "post/{id}/discussion/{commentId}/like/list", false, r -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : comment(r).getAsJsonArray("likes")) ids.add(e.getAsLong());
            ids.sort(java.util.Comparator.reverseOrder());
            JsonObject o = new JsonObject();
            JsonArray out = new JsonArray();
            o.add("cursors", Data.page(ids, along(r, "before"), along(r, "after"), Integer.parseInt(r.need("limit")), out,
                    id -> Data.overview(data.memberById(String.valueOf(id)))));
            o.add("users", out);
            return o;
        });
        route("POST", "user/{id}/bookmarks", false, r -> {
            String postId = r.need("postId");
            if (data.postById(postId) == null) throw notFound("Post");
            List<String> marks = data.bookmarks.computeIfAbsent(Data.str(self(r), "id"), k -> new ArrayList<>());
            if (!marks.contains(postId)) marks.add(postId);
            return SUCCESS;
        });
        route("GET", "user/{id}/bookmarks", false, r -> {
            List<String> marks = data.bookmarks.getOrDefault(Data.str(self(r), "id"), List.of());
            JsonArray out = new JsonArray();
            for (String postId : marks) {
                JsonObject b = new JsonObject(), p = new JsonObject();
                b.addProperty("bookmarkId", data.posts.asList().indexOf(data.postById(postId)) + 1);
                p.addProperty("postId", postId);
                p.addProperty("permaLink", "https://" + Data.str(data.community, "hostName") + "/posts/" + postId);
                p.addProperty("postImageUrlBase", PostRoutes.imageUrl(data, data.postById(postId)));
                b.add("post", p);
                out.add(b);
            }
            JsonObject o = new JsonObject();
            o.add("bookmarks", out);
            return o;
        });
        route("DELETE", "user/{id}/bookmarks/{bookmarkId}", false, r -> {
            int i = Integer.parseInt(r.var("bookmarkId")) - 1;
            if (i < 0 || i >= data.posts.size() || !data.bookmarks.getOrDefault(Data.str(self(r), "id"), new ArrayList<>())
                    .remove(Data.str(data.posts.get(i).getAsJsonObject(), "postId"))) throw notFound("Bookmark");
            return SUCCESS;
        });
        route("DELETE", "user/{id}/bookmarks/posts/{postId}", false, r -> {
            if (!data.bookmarks.getOrDefault(Data.str(self(r), "id"), new ArrayList<>()).remove(r.var("postId"))) throw notFound("Bookmark");
            return SUCCESS;
        });
        CategoryRoutes.add(this, data);
        SurveyRoutes.add(this, data);
        MessagingRoutes.add(this, data);
        SharingRoutes.add(this, data);
        SubmitRoutes.add(this, data);
        PostRoutes.add(this, data);
        SettingsRoutes.add(this, data);
        SmallScreenRoutes.add(this, data);
        BroadcastRoutes.add(this, data);
        ProfileRoutes.add(this, data);
    }

    /** The post named by the path's {id}, which must exist. */
    String post(Req r) {
        if (data.postById(r.var("id")) == null) throw notFound("Post");
        return r.var("id");
    }

    /** The comment named by the path's {commentId} on the path's post. */
    JsonObject comment(Req r) {
        JsonObject c = data.commentById(post(r), Long.parseLong(r.var("commentId")));
        if (c == null) throw notFound("Comment");
        return c;
    }

    static Long along(Req r, String name) {
        String v = r.str(name);
        return v == null ? null : Long.valueOf(v);
    }

    /** The member's notifications, newest first: below the before id and above the after id, at most limit (15 unless given); cursors point past both ends. */
    private Object notifications(Req r) {
        String me = Data.str(r.session.member(), "id");
        Integer limit = integer(r, "limit");
        long before = r.str("before") == null ? Long.MAX_VALUE : Long.parseLong(r.str("before")),
                after = r.str("after") == null ? Long.MIN_VALUE : Long.parseLong(r.str("after"));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.notifications) {
            JsonObject n = e.getAsJsonObject();
            long id = n.get("id").getAsLong();
            if (me.equals(Data.str(n, "to")) && id < before && id > after) mine.add(n);
        }
        mine.sort((a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        List<JsonObject> page = mine.subList(0, Math.min(limit == null ? 15 : limit, mine.size()));
        JsonArray out = new JsonArray();
        for (JsonObject n : page) out.add(data.notification(n));
        JsonObject o = new JsonObject(), cursors = new JsonObject();
        cursors.addProperty("beforeId", page.size() < mine.size() ? page.get(page.size() - 1).get("id").getAsLong() : 0);
        cursors.addProperty("afterId", page.isEmpty() ? 0 : page.get(0).get("id").getAsLong());
        o.add("notifications", out);
        o.add("cursors", cursors);
        return o;
    }

    /** The member's conversations, newest message first: archived or active ones (active unless asked), matching the query, skip/take paged. */
    private Object conversations(Req r) {
        JsonObject m = r.session.member();
        boolean archived = Boolean.parseBoolean(r.str("archived"));
        String query = r.str("query");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : data.conversations) {
            JsonObject c = e.getAsJsonObject();
            boolean gone = c.has("archivedBy") && c.getAsJsonArray("archivedBy").contains(m.get("id"));
            if (data.inConversation(c, m) && gone == archived && (query == null || matches(c, data.participants(c, m), query.toLowerCase()))) mine.add(c);
        }
        mine.sort(Comparator.comparing((JsonObject c) -> lastDate(c)).reversed());
        int skip = r.str("skip") == null ? 0 : integer(r, "skip"), take = r.str("take") == null ? mine.size() : integer(r, "take");
        JsonArray out = new JsonArray();
        for (JsonObject c : mine.subList(Math.min(skip, mine.size()), Math.min(skip + take, mine.size()))) out.add(data.conversationSummary(c, m));
        JsonObject o = new JsonObject();
        o.add("conversations", out);
        o.addProperty("total", mine.size());
        o.addProperty("next", skip + take < mine.size() ? skip + take : 0);
        return o;
    }

    /** Whether a message text or a participant's name holds the query. */
    private static boolean matches(JsonObject c, JsonArray participants, String query) {
        for (JsonElement e : c.getAsJsonArray("messages"))
            if (String.valueOf(Data.str(e.getAsJsonObject(), "text")).toLowerCase().contains(query)) return true;
        for (JsonElement e : participants)
            if (String.valueOf(Data.str(e.getAsJsonObject(), "fullName")).toLowerCase().contains(query)) return true;
        return false;
    }

    private static String lastDate(JsonObject c) {
        JsonArray msgs = c.getAsJsonArray("messages");
        return msgs.isEmpty() ? "" : Data.str(msgs.get(msgs.size() - 1).getAsJsonObject(), "date");
    }

    /** The member's channels named by userChannelIds; an id that is not one of them is refused. */
    static void channels(Req r) {
        JsonArray own = r.session.member().getAsJsonArray("channels");
        for (String id : r.need("userChannelIds").split(",")) {
            boolean found = false;
            if (own != null)
                for (JsonElement c : own) found |= id.trim().equals(Data.str(c.getAsJsonObject(), "userChannelId"));
            if (!found) throw new ApiError(400, "bad_request", "Not your channel: " + id);
        }
    }

    /** The category named by the path's {id}. */
    JsonObject category(Req r) {
        JsonObject c = data.categoryById(Long.parseLong(r.var("id")));
        if (c == null) throw notFound("Category");
        return c;
    }

    /** The signed-in member, who must be the one named by the path's {id}. */
    static JsonObject self(Req r) {
        JsonObject m = r.session.member();
        if (!r.var("id").equals(Data.str(m, "id"))) throw new ApiError(403, "forbidden", "Not your subscriptions");
        return m;
    }

    static Integer integer(Req r, String name) {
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
        if (ex.getRequestURI().getPath().equals("/v1/Api/MobileSocialPopup")) {
            SharingRoutes.socialPopup(data, ex);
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
            r.params = query(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && !type.startsWith("application/json")) {
                try (InputStream in = ex.getRequestBody()) {
                    r.bytes = in.readAllBytes();
                }
                r.type = type;
            } else if (method.equals("POST") || method.equals("PUT")) body(ex).entrySet().forEach(e -> r.params.add(e.getKey(), e.getValue()));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
            r.session = data.session(r.token);
            data.viewer = r.session == null ? null : r.session.member();
            BroadcastRoutes.seen(data, r.session, method, parts);
            if (!route.open() && r.session == null) throw new ApiError(401, "unauthorized", "Not signed in");
            if (!route.open()) SettingsRoutes.gate(data, r, method, path.substring(4));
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
