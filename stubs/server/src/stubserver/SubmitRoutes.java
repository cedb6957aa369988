// Stand-in server routes for submitting posts: new posts, their images, link import, post tags, the manager's post config.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;

import static stubserver.StubServer.ApiError;
import static stubserver.StubServer.SUCCESS;
import static stubserver.StubServer.notFound;
import static stubserver.StubServer.self;

/**
 * A member's new post is stored with the seed posts (in its first category, or the first category
 * of the community when none is named) and shows in that category's feed at once. Uploaded images
 * are kept in the post as data URLs. Links are imported from the seed's "webPages" (the stand-in's
 * view of the web); the post tags come from "postTags"; managers (members who may compose
 * broadcasts) read their "managerPermissions" and "postConfig".
 */
final class SubmitRoutes {
    private SubmitRoutes() {
    }

    static void add(StubServer s, Data data) {
        s.route("POST", "post", false, r -> {
            String title = r.str("title");
            if (title == null || title.isBlank()) throw new ApiError(400, "title_required", "A post needs a title");
            JsonObject p = new JsonObject();
            p.addProperty("postId", nextPostId(data));
            p.addProperty("title", title.trim());
            for (String k : new String[] {"description", "content", "creatorComments", "permaLink", "postType", "provider"})
                if (r.str(k) != null) p.addProperty(k, r.str(k));
            JsonArray categories = ids(r.str("categoryIds"));
            for (JsonElement id : categories)
                if (data.categoryById(id.getAsLong()) == null) throw notFound("Category " + id);
            if (categories.isEmpty()) {
                JsonObject settings = data.community.getAsJsonObject("submissionSettings");
                if (settings != null && "Required".equals(Data.str(settings, "allowUsersToCategorizePosts")))
                    throw new ApiError(400, "category_required", "Choose a category for the post");
                categories.add(data.categories.get(0).getAsJsonObject().get("id"));
            }
            p.add("categoryId", categories.get(0));
            p.add("categoryIds", categories);
            p.add("targetIds", ids(r.str("targetIds")));
            if (r.params.get("tags") instanceof JsonArray tags) p.add("tags", tags);
            p.add("authorId", r.session.member().get("id"));
            p.addProperty("startDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
            data.posts.add(p);
            return data.post(p);
        });
        s.route("PUT", "post/{id}/image", false, r -> {
            JsonObject p = ownPost(data, r), images = new JsonObject();
            images.add("Original", image(r));
            p.add("images", images);
            return SUCCESS;
        });
        s.route("POST", "post/{id}/gallery", false, r -> {
            JsonObject p = ownPost(data, r), image = image(r);
            if (!p.has("imageGallery")) p.add("imageGallery", new JsonArray());
            p.getAsJsonArray("imageGallery").add(image);
            if (!p.has("images")) {
                JsonObject images = new JsonObject();
                images.add("Original", image);
                p.add("images", images);
            }
            return SUCCESS;
        });
        s.route("POST", "post/import", false, r -> {
            String url = r.need("url").trim();
            JsonObject page = null;
            if (data.seed.has("webPages"))
                for (JsonElement e : data.seed.getAsJsonArray("webPages"))
                    if (url.equals(Data.str(e.getAsJsonObject(), "url"))) page = e.getAsJsonObject();
            if (page == null) throw new ApiError(404, "import_failed", "Nothing could be read from " + url);
            JsonObject o = page.deepCopy();
            o.remove("url");
            o.addProperty("permaLink", url);
            if (!o.has("postType")) o.addProperty("postType", "Text");
            boolean duplicate = false;
            for (JsonElement e : data.posts) duplicate |= url.equals(Data.str(e.getAsJsonObject(), "permaLink"));
            o.addProperty("isPotentialDuplicate", duplicate);
            return o;
        });
        s.route("GET", "posttags", false, r -> {
            JsonObject tags = new JsonObject(), o = new JsonObject();
            if (data.seed.has("postTags"))
                for (JsonElement name : data.seed.getAsJsonArray("postTags")) {
                    JsonObject tag = new JsonObject();
                    tag.add("name", name);
                    tags.add(name.getAsString(), tag);
                }
            o.add("tags", tags);
            return o;
        });
        s.route("GET", "manage/user/{id}/permissions", false, r -> manager(r, "managerPermissions"));
        s.route("GET", "manage/user/{id}/post/config", false, r -> manager(r, "postConfig"));
        s.route("GET", "manage/categories/subscriptions/counts", false, r -> {
            if (!isManager(r.session.member())) throw new ApiError(403, "forbidden", "Managers only");
            JsonObject counts = new JsonObject(), o = new JsonObject();
            for (JsonElement id : ids(r.need("categoryIds"))) {
                JsonObject c = data.categoryById(id.getAsLong()), count = new JsonObject();
                if (c == null) throw notFound("Category " + id);
                int total = c.has("otherSubscribers") ? c.get("otherSubscribers").getAsInt() : 0;
                for (JsonElement m : data.members) if (data.subscriptions(m.getAsJsonObject()).contains(id.getAsLong())) total++;
                count.addProperty("total", total);
                count.addProperty("showLargeCategoryWarning", c.has("largeCategoryWarning") && c.get("largeCategoryWarning").getAsBoolean());
                counts.add(id.getAsString(), count);
            }
            o.add("counts", counts);
            return o;
        });
    }

    static boolean isManager(JsonObject member) {
        JsonObject privileges = member.getAsJsonObject("privileges");
        return privileges != null && privileges.has("canComposeBroadcast") && privileges.get("canComposeBroadcast").getAsBoolean();
    }

    /** The signed-in manager's own seed entry under key. */
    private static JsonObject manager(StubServer.Req r, String key) {
        JsonObject m = self(r);
        if (!isManager(m) || !m.has(key)) throw new ApiError(403, "forbidden", "Managers only");
        return m.getAsJsonObject(key);
    }

    /** "11,12" as a JSON array of numbers; empty for null or blank. */
    private static JsonArray ids(String list) {
        JsonArray out = new JsonArray();
        if (list != null)
            for (String id : list.split(","))
                if (!id.isBlank()) out.add(Long.parseLong(id.trim()));
        return out;
    }

    private static String nextPostId(Data data) {
        long max = 100;
        for (JsonElement e : data.posts) {
            String id = Data.str(e.getAsJsonObject(), "postId");
            if (id.startsWith("p-")) max = Math.max(max, Long.parseLong(id.substring(2)));
        }
        return "p-" + (max + 1);
    }

    /** The path's post, which the signed-in member must have written. */
    private static JsonObject ownPost(Data data, StubServer.Req r) {
        JsonObject p = data.postById(r.var("id"));
        if (p == null) throw notFound("Post");
        if (!r.session.member().get("id").equals(p.get("authorId"))) throw new ApiError(403, "forbidden", "Not your post");
        return p;
    }

    /** The uploaded image as DsApiImageInfo JSON, its bytes kept as a data URL; anything but a readable image is refused. */
    private static JsonObject image(StubServer.Req r) {
        BufferedImage picture = null;
        try {
            if (r.bytes != null && r.type != null && r.type.startsWith("image/")) picture = ImageIO.read(new ByteArrayInputStream(r.bytes));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) throw new ApiError(400, "invalid_image", "The upload is not an image");
        JsonObject o = new JsonObject();
        o.addProperty("url", "data:" + r.type + ";base64," + Base64.getEncoder().encodeToString(r.bytes));
        o.addProperty("mimeType", r.type);
        o.addProperty("width", picture.getWidth());
        o.addProperty("height", picture.getHeight());
        return o;
    }
}
