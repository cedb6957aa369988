// Stand-in server routes for sharing posts: shares now and scheduled, short links, who shared a post, the member's channels.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * A share is one post sent to one of the member's channels at a time (Data.shares: id, postId,
 * memberId, userChannelId, comment, date). It counts as shared once its time has come and as
 * scheduled before that, so a share moved to now is shared.
 */
final class SharingRoutes {
    /** The channel types the stand-in for the networks' sign-in can connect. */
    private static final Set<String> NETWORKS = Set.of("Twitter", "LinkedIn", "LinkedInPage", "LinkedInGroup", "Facebook", "FacebookPage");

    private SharingRoutes() {
    }

    static void add(StubServer s, Data data) {
        s.route("GET", "user/{id}/comments", false, r -> {
            String me = Data.str(StubServer.self(r), "id");
            List<JsonObject> mine = shares(data, me, true);
            mine.sort(Comparator.comparing((JsonObject x) -> Data.str(x, "date")).reversed());
            int skip = r.str("skip") == null ? 0 : StubServer.integer(r, "skip"), take = r.str("take") == null ? mine.size() : StubServer.integer(r, "take");
            JsonArray out = new JsonArray();
            for (JsonObject x : mine.subList(Math.min(skip, mine.size()), Math.min(skip + take, mine.size()))) out.add(comment(data, x));
            JsonObject o = new JsonObject();
            o.add("comments", out);
            return o;
        });
        s.route("GET", "share/scheduled", false, r -> {
            String me = Data.str(r.session.member(), "id");
            if (r.str("userId") != null && !r.str("userId").equals(me)) throw new StubServer.ApiError(403, "forbidden", "Not your shares");
            JsonArray out = new JsonArray();
            for (JsonObject x : shares(data, me, false)) out.add(scheduled(data, x));
            JsonObject o = new JsonObject();
            o.add("shares", out);
            return o;
        });
        s.route("POST", "share/scheduled/{id}", false, r -> {
            JsonObject x = scheduledShare(data, r);
            JsonElement dates = r.params.get("shareDates");
            if (dates == null || !dates.isJsonArray() || dates.getAsJsonArray().isEmpty())
                throw new StubServer.ApiError(400, "bad_request", "Missing parameter: shareDates");
            x.addProperty("date", date(dates.getAsJsonArray().get(0)));
            return scheduled(data, x);
        });
        s.route("POST", "share/{id}/delete", false, r -> {
            data.shares.remove(scheduledShare(data, r));
            return StubServer.SUCCESS;
        });
        s.route("GET", "post/{id}/shares/users", false, r -> {
            String postId = s.post(r);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : data.shares)
                if (postId.equals(Data.str(e.getAsJsonObject(), "postId")) && due(e.getAsJsonObject())) all.add(e.getAsJsonObject());
            all.sort(Comparator.comparing((JsonObject x) -> Data.str(x, "date")).reversed());
            List<String> who = new ArrayList<>();
            for (JsonObject x : all) if (!who.contains(Data.str(x, "memberId"))) who.add(Data.str(x, "memberId"));
            int skip = r.str("skip") == null ? 0 : StubServer.integer(r, "skip"), take = r.str("take") == null ? who.size() : StubServer.integer(r, "take");
            JsonArray out = new JsonArray();
            for (String id : who.subList(Math.min(skip, who.size()), Math.min(skip + take, who.size()))) out.add(Data.overview(data.memberById(id)));
            JsonObject o = new JsonObject();
            o.add("users", out);
            o.addProperty("next", skip + take < who.size() ? skip + take : 0);
            o.addProperty("total", who.size());
            return o;
        });
        s.route("POST", "post/{id}/shorten", false, r -> {
            String postId = s.post(r), type = String.valueOf(r.str("urlType"));
            String code = Integer.toString((postId + "/" + type + "/" + Data.str(r.session.member(), "id")).hashCode() & 0x7fffffff, 36);
            JsonObject o = new JsonObject();
            o.addProperty("shortUrl", "https://" + Data.str(data.community, "hostName") + "/s/" + code);
            return o;
        });
    }

    /**
     * Shares a post now (shareType Now or none), at the first of requestedShareDates (Manual) or at
     * the next full hour an hour on (Auto), to each of the member's channels in userChannelIds; the
     * reply is the share's DsApiPostComment.
     */
    static JsonObject share(Data data, StubServer.Req r) {
        String type = r.str("shareType") == null ? "Now" : r.str("shareType");
        JsonElement requested = r.params.get("requestedShareDates");
        String when = switch (type) {
            case "Now" -> Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            case "Auto" -> Instant.now().plus(2, ChronoUnit.HOURS).truncatedTo(ChronoUnit.HOURS).toString();
            case "Manual" -> {
                if (requested == null || !requested.isJsonArray() || requested.getAsJsonArray().isEmpty())
                    throw new StubServer.ApiError(400, "bad_request", "Missing parameter: requestedShareDates");
                yield date(requested.getAsJsonArray().get(0));
            }
            default -> throw new StubServer.ApiError(400, "bad_request", "Unknown shareType: " + type);
        };
        long id = 0;
        for (JsonElement e : data.shares) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        for (String channelId : r.need("userChannelIds").split(",")) {
            JsonObject x = new JsonObject();
            x.addProperty("id", ++id);
            x.addProperty("postId", r.var("id"));
            x.add("memberId", r.session.member().get("id"));
            x.addProperty("userChannelId", Long.parseLong(channelId.trim()));
            x.addProperty("comment", r.str("comment"));
            x.addProperty("date", when);
            data.shares.add(x);
        }
        JsonArray dates = new JsonArray();
        dates.add(when);
        JsonObject o = new JsonObject();
        o.addProperty("postId", r.var("id"));
        o.add("shareDate", dates);
        return o;
    }

    /**
     * What a post as DsApiPost JSON says about sharing: members may share it (unless the seed post
     * says "sharable": false), its suggested texts from the seed, the networks' text limits, how
     * often it was shared, and how often and when last the signed-in member shared it.
     */
    static void post(Data data, JsonObject seed, JsonObject o) {
        boolean sharable = !seed.has("sharable") || seed.get("sharable").getAsBoolean();
        o.addProperty("sharable", sharable);
        o.addProperty("userShareable", sharable);
        for (String k : new String[] {"suggestedShareText", "suggestedShareTextList", "shortSuggestedShareText", "shortSuggestedShareTextList"})
            if (seed.has(k)) o.add(k, seed.get(k));
        JsonArray rules = new JsonArray();
        JsonObject twitter = new JsonObject();
        twitter.addProperty("provider", "Twitter");
        twitter.addProperty("shareMaxCharacterLimit", 280);
        rules.add(twitter);
        o.add("shareCommentRules", rules);
        o.getAsJsonObject("statistics").addProperty("shareCount", sharedCount(data, Data.str(seed, "postId")));
        if (data.viewer == null) return;
        List<JsonObject> mine = shares(data, Data.str(data.viewer, "id"), true);
        mine.removeIf(x -> !Data.str(seed, "postId").equals(Data.str(x, "postId")));
        JsonObject info = new JsonObject();
        info.addProperty("shareCount", mine.size());
        mine.stream().map(x -> Data.str(x, "date")).max(String::compareTo).ifPresent(d -> info.addProperty("mostRecentShareDate", d));
        o.add("userShareInfo", info);
        o.addProperty("isSharedByUser", !mine.isEmpty());
    }

    /** How many times a post was shared (to one channel each). */
    static long sharedCount(Data data, String postId) {
        long n = 0;
        for (JsonElement e : data.shares)
            if (postId.equals(Data.str(e.getAsJsonObject(), "postId")) && due(e.getAsJsonObject())) n++;
        return n;
    }

    /**
     * The stand-in for a social network's sign-in, reached at {base}/Api/MobileSocialPopup: it connects
     * a channel of the asked type for the member of accessToken (as the network would after the
     * member allowed it) and sends the browser back to returnUrl with #VoiceStormSocialCallback and
     * the new userChannelId, or an error.
     */
    static void socialPopup(Data data, HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery(), channel = null, token = null, back = "";
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            String k = pair.substring(0, eq), v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (k.equals("channel")) channel = v;
            else if (k.equals("accessToken")) token = v;
            else if (k.equals("returnUrl")) back = v;
        }
        String result;
        synchronized (data) {
            Data.Session session = data.session(token);
            if (session == null) result = error("Not signed in");
            else if (!NETWORKS.contains(channel)) result = error("Unknown channel type: " + channel);
            else result = "userChannelId=" + connect(data, session.member(), channel);
        }
        ex.getResponseHeaders().set("Location", back + "#VoiceStormSocialCallback&" + result);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    private static String error(String message) {
        JsonObject o = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        o.add("messages", messages);
        return "error=" + URLEncoder.encode(o.toString(), StandardCharsets.UTF_8);
    }

    /** Adds a channel of this type to the member, named as the network names the member; the first one is shared to by default. */
    private static long connect(Data data, JsonObject member, String type) {
        long id = 7000;
        for (JsonElement m : data.members)
            if (m.getAsJsonObject().has("channels"))
                for (JsonElement c : m.getAsJsonObject().getAsJsonArray("channels")) id = Math.max(id, c.getAsJsonObject().get("userChannelId").getAsLong());
        if (!member.has("channels")) member.add("channels", new JsonArray());
        JsonArray own = member.getAsJsonArray("channels");
        JsonObject c = new JsonObject();
        c.addProperty("userChannelId", id + 1);
        c.addProperty("provider", type);
        c.addProperty("displayName", type.equals("Twitter") ? Data.str(member, "handle") : Data.str(member, "displayName"));
        c.addProperty("sharingDefault", own.isEmpty());
        own.add(c);
        return id + 1;
    }

    /** The member's shares that are due (shared) or not yet (scheduled). */
    private static List<JsonObject> shares(Data data, String memberId, boolean shared) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.shares) {
            JsonObject x = e.getAsJsonObject();
            if (memberId.equals(Data.str(x, "memberId")) && due(x) == shared) out.add(x);
        }
        return out;
    }

    static boolean due(JsonObject share) {
        return !Instant.parse(Data.str(share, "date")).isAfter(Instant.now());
    }

    /** The member's scheduled share named by the path's {id}. */
    private static JsonObject scheduledShare(Data data, StubServer.Req r) {
        for (JsonObject x : shares(data, Data.str(r.session.member(), "id"), false))
            if (r.var("id").equals(Data.str(x, "id"))) return x;
        throw StubServer.notFound("Scheduled share");
    }

    /** A share as DsApiPostComment JSON: the post, when it went out and its channel. */
    static JsonObject comment(Data data, JsonObject x) {
        JsonObject c = new JsonObject();
        c.add("postId", x.get("postId"));
        c.add("shareDate", dates(x));
        c.add("channel", channel(data, x));
        return c;
    }

    /** A share as DsApiScheduledShare JSON. */
    private static JsonObject scheduled(Data data, JsonObject x) {
        JsonObject o = new JsonObject();
        o.add("id", x.get("id"));
        o.add("nextShareDate", x.get("date"));
        o.add("postId", x.get("postId"));
        o.add("channel", channel(data, x));
        return o;
    }

    private static JsonArray dates(JsonObject x) {
        JsonArray a = new JsonArray();
        a.add(x.get("date"));
        return a;
    }

    /** The share's channel as DsApiPostCommentChannel JSON (provider and name). */
    private static JsonObject channel(Data data, JsonObject x) {
        JsonObject o = new JsonObject(), m = data.memberById(Data.str(x, "memberId"));
        if (m != null && m.has("channels"))
            for (JsonElement c : m.getAsJsonArray("channels"))
                if (c.getAsJsonObject().get("userChannelId").getAsLong() == x.get("userChannelId").getAsLong()) {
                    o.add("provider", c.getAsJsonObject().get("provider"));
                    o.add("displayName", c.getAsJsonObject().get("displayName"));
                }
        return o;
    }

    /** A date as the app's client sends it (Gson's default form) or as ISO text, in ISO form. */
    private static String date(JsonElement e) {
        String text = e.getAsString();
        try {
            return Instant.parse(text).toString();
        } catch (RuntimeException notIso) {
            return new Gson().fromJson(e, Date.class).toInstant().toString();
        }
    }
}
