// Stand-in server routes of the small screens: About and Terms texts, invites, approved posts, newsletters and live streams.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * About and Terms come from the seed's "communityPages", newsletters from its "newsletters"; invite
 * links are made from the community's host and code; the addresses a member invites are kept on the member ("invited"); a
 * member's approved posts are those they wrote, with their shares; a live
 * stream's view is started only while its post runs, on the streaming stand-in (BandwidthServer).
 */
final class SmallScreenRoutes {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s,]+@[^@\\s,]+\\.[^@\\s,]+");

    private SmallScreenRoutes() {
    }

    static void add(StubServer s, Data data) {
        s.route("GET", "community/about", false, r -> page(data, "about"));
        s.route("GET", "community/legal", true, r -> page(data, "legal"));
        // DsApiShortenUrl: the community's invite link of the asked type (downloads unless named).
        s.route("GET", "invite/link", false, r -> {
            String type = r.str("type") == null ? "Downloads" : r.str("type");
            JsonObject o = new JsonObject();
            o.addProperty("shortUrl", "https://" + Data.str(data.community, "hostName") + "/invite/" + Data.str(data.community, "code") + "/" + type.toLowerCase());
            return o;
        });
        // Invites the comma-separated addresses; every one must be an email address of one of the community's domains.
        s.route("POST", "private/mobile/invitecontacts", false, r -> {
            JsonObject me = r.session.member();
            if (!me.has("invited")) me.add("invited", new JsonArray());
            List<String> emails = new ArrayList<>();
            for (String e : r.need("emails").split(",")) {
                String email = e.trim();
                if (!EMAIL.matcher(email).matches() || !data.matches(email))
                    throw new StubServer.ApiError(400, "bad_request", "Cannot invite " + email);
                emails.add(email);
            }
            for (String email : emails) me.getAsJsonArray("invited").add(email);
            return StubServer.SUCCESS;
        });
        // Every post the stand-in stores is published, so a member's approved posts are the ones they wrote.
        s.route("GET", "user/{id}/posts/approved", false, r -> approved(data, r));
        s.route("GET", "newsletters/{id}", false, r -> {
            for (JsonElement e : array(data, "newsletters"))
                if (r.var("id").equals(Data.str(e.getAsJsonObject(), "newsletterId"))) return e;
            throw StubServer.notFound("Newsletter");
        });
        // DsApiStartLiveStream: the host that streams the post, while its live stream runs.
        s.route("POST", "livestream/startview", false, r -> {
            JsonObject p = data.postById(r.need("id"));
            if (p == null) throw StubServer.notFound("Post");
            if (!p.has("isLiveStream") || !p.get("isLiveStream").getAsBoolean())
                throw new StubServer.ApiError(400, "bad_request", "Not a live stream");
            if (!"Running".equals(Data.str(p, "liveStreamState")))
                throw new StubServer.ApiError(400, "live_stream_not_running", "The live stream is not running");
            JsonObject o = new JsonObject();
            o.addProperty("host", BandwidthServer.host());
            return o;
        });
    }

    /** The member's own posts as DsApiPostsWithSocialComments, newest first, skip/take paged, each with the shares it got. */
    private static JsonObject approved(Data data, StubServer.Req r) {
        String me = Data.str(StubServer.self(r), "id");
        JsonObject o = data.stream(data.posts(p -> me.equals(Data.str(p, "authorId"))), StubServer.integer(r, "skip"), StubServer.integer(r, "take"));
        for (JsonElement post : o.getAsJsonArray("posts")) {
            JsonArray shares = new JsonArray();
            for (JsonElement e : data.shares)
                if (Data.str(post.getAsJsonObject(), "postId").equals(Data.str(e.getAsJsonObject(), "postId")) && SharingRoutes.due(e.getAsJsonObject()))
                    shares.add(SharingRoutes.comment(data, e.getAsJsonObject()));
            post.getAsJsonObject().add("socialComments", shares);
        }
        return o;
    }

    private static JsonElement page(Data data, String name) {
        JsonObject pages = data.seed.getAsJsonObject("communityPages");
        if (pages == null || !pages.has(name)) throw StubServer.notFound("Page");
        return pages.get(name);
    }

    private static JsonArray array(Data data, String key) {
        return data.seed.has(key) ? data.seed.getAsJsonArray(key) : new JsonArray();
    }
}
