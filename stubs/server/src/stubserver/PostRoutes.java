// Stand-in server routes of the post view: post likes and their list, comment edit and delete, translation and the seed's media files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class PostRoutes {
    private PostRoutes() {
    }

    static void add(StubServer s, Data data) {
        s.route("POST", "post/{id}/like", false, r -> {
            JsonArray likes = Data.likes(data.postById(s.post(r)));
            if (!likes.contains(r.session.member().get("id"))) likes.add(r.session.member().get("id"));
            return StubServer.SUCCESS;
        });
        s.route("DELETE", "post/{id}/like", false, r -> {
            Data.likes(data.postById(s.post(r))).remove(r.session.member().get("id"));
            return StubServer.SUCCESS;
        });
        s.route("GET", "post/{id}/like/list", false, r -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : Data.likes(data.postById(s.post(r)))) ids.add(e.getAsLong());
            ids.sort(Comparator.reverseOrder());
            JsonObject o = new JsonObject();
            JsonArray out = new JsonArray();
            o.add("cursors", Data.page(ids, StubServer.along(r, "before"), StubServer.along(r, "after"), Integer.parseInt(r.need("limit")), out,
                    id -> Data.overview(data.memberById(String.valueOf(id)))));
            o.add("users", out);
            return o;
        });
        s.route("PUT", "post/{id}/discussion/{commentId}", false, r -> {
            JsonObject c = own(s.comment(r), r);
            String text = r.str("commentTextWithEntities");
            c.addProperty("text", text != null ? text : r.need("commentText"));
            c.addProperty("modifiedDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            return data.comment(c, r.session.member());
        });
        s.route("DELETE", "post/{id}/discussion/{commentId}", false, r -> {
            JsonObject c = own(s.comment(r), r);
            long id = c.get("commentId").getAsLong();
            data.comments.asList().removeIf(e -> e.getAsJsonObject() == c
                    || (Data.str(e.getAsJsonObject(), "postId").equals(Data.str(c, "postId")) && e.getAsJsonObject().get("parentCommentId").getAsLong() == id));
            return StubServer.SUCCESS;
        });
        s.route("POST", "post/{id}/translate", false, r -> {
            JsonObject t = Data.translation(data.postById(s.post(r)), r.session.member());
            if (t == null) throw StubServer.notFound("Translation");
            JsonObject o = new JsonObject();
            for (String item : r.need("include").split(",")) {
                String key = item.isBlank() ? "" : Character.toLowerCase(item.trim().charAt(0)) + item.trim().substring(1);
                if (t.has(key)) o.add(key, t.get(key));
            }
            return o;
        });
    }

    /** The comment, which must be the signed-in member's own. */
    private static JsonObject own(JsonObject c, StubServer.Req r) {
        if (!r.session.member().get("id").equals(c.get("authorId"))) throw new StubServer.ApiError(403, "forbidden", "Not your comment");
        return c;
    }

    /** The full address of the post's widest image; null when it has none. */
    static String imageUrl(Data data, JsonObject p) {
        if (p == null || !p.has("images")) return null;
        JsonObject widest = null;
        for (var e : p.getAsJsonObject("images").entrySet())
            if (widest == null || e.getValue().getAsJsonObject().get("width").getAsInt() > widest.get("width").getAsInt()) widest = e.getValue().getAsJsonObject();
        return widest == null ? null : data.base + Data.str(widest, "url");
    }

    /** GET /media/{name}: a file of stubs/server/media (next to the seed), or 404. */
    static void media(HttpExchange ex) throws IOException {
        Path dir = Path.of(System.getProperty("stubserver.seed", "stubs/server/seed.json")).toAbsolutePath().resolveSibling("media");
        Path file = dir.resolve(ex.getRequestURI().getPath().substring("/media/".length())).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = Files.readAllBytes(file);
        String type = Files.probeContentType(file);
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }
}
