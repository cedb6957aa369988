// Stand-in server routes of broadcasts: sending, the manager's list, a broadcast's report and recipients, a member's view and acknowledgement, and what the pop-up reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.StubServer.ApiError;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.SUCCESS;

/**
 * A broadcast (seed "broadcasts", and those sent here) is kept as: id, from (the sender shown; -1
 * for the community), sentBy, headline, message, priority, readConfirmationRequested, sentDate,
 * recipients (member ids), postIds, surveyIds, images, delivered, and what each recipient did: views,
 * confirmations and postViews (member id to date). Sending one adds an ArticleBroadcast
 * notification for each recipient once its date has come.
 */
final class BroadcastRoutes {
    private BroadcastRoutes() {
    }

    /** How the app writes a java.util.Date into a query (Date.toString()). */
    private static final DateTimeFormatter DATE_STRING = DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
    private static final Pattern HIERARCHY = Pattern.compile("managerId=(\\d+).*searchType=(\\w+)");

    static void add(StubServer s, Data data) {
        // Uploaded broadcast pictures by identifier, as data URLs.
        Map<String, String> images = new HashMap<>();

        s.route("POST", "manage/broadcast", false, r -> send(data, r, images));
        s.route("PUT", "manage/broadcast/image", false, r -> {
            if (r.bytes == null || r.bytes.length == 0) throw new ApiError(400, "bad_request", "No image");
            String id = Data.newToken();
            images.put(id, "data:" + r.type + ";base64," + Base64.getEncoder().encodeToString(r.bytes));
            JsonObject o = new JsonObject();
            o.addProperty("imageIdentifier", id);
            return o;
        });
        // DsApiBroadcastInfoList: the broadcasts the member sent, newest first, skip/take paged.
        s.route("GET", "manage/broadcasts", false, r -> {
            String me = me(r);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : all(data)) if (me.equals(Data.str(e.getAsJsonObject(), "sentBy"))) mine.add(e.getAsJsonObject());
            mine.sort(Comparator.comparing((JsonObject b) -> Data.str(b, "sentDate")).reversed());
            int skip = r.str("skip") == null ? 0 : StubServer.integer(r, "skip"), take = r.str("take") == null ? mine.size() : StubServer.integer(r, "take");
            JsonArray out = new JsonArray();
            for (JsonObject b : mine.subList(Math.min(skip, mine.size()), Math.min(skip + take, mine.size()))) out.add(info(data, b, null));
            JsonObject o = new JsonObject();
            o.add("broadcasts", out);
            return o;
        });
        s.route("GET", "manage/broadcast/{id}", false, r -> details(data, sent(data, r)));
        s.route("GET", "manage/broadcast/{id}/recipients", false, r -> recipients(data, sent(data, r), r));
        // What a recipient (or the sender) sees of a broadcast.
        s.route("GET", "broadcast/{id}", false, r -> info(data, received(data, r), me(r)));
        s.route("POST", "broadcast/{id}/view", false, r -> {
            mark(received(data, r), "views", me(r));
            return SUCCESS;
        });
        s.route("POST", "broadcast/{id}/readconfirmation", false, r -> {
            JsonObject b = received(data, r);
            if (!b.get("readConfirmationRequested").getAsBoolean()) throw new ApiError(400, "bad_request", "No read confirmation was asked for");
            mark(b, "confirmations", me(r));
            for (JsonElement e : data.notifications) {
                JsonObject n = e.getAsJsonObject();
                if (me(r).equals(Data.str(n, "to")) && b.get("id").equals(broadcastIdOf(n))) {
                    n.addProperty("read", true);
                    n.addProperty("readConfirmed", true);
                }
            }
            return SUCCESS;
        });
        // How many members report to the member directly, at any depth, and in the member's whole organization (the member included).
        s.route("GET", "user/{id}/organization/counts", false, r -> {
            if (data.memberById(r.var("id")) == null) throw StubServer.notFound("Member");
            JsonObject o = new JsonObject();
            o.addProperty("directReports", reports(data, r.var("id"), false).size());
            o.addProperty("extendedReports", reports(data, r.var("id"), true).size());
            o.addProperty("fullOrganization", reports(data, r.var("id"), true).size() + 1);
            return o;
        });
        // One of the member's notifications.
        s.route("GET", "user/notifications/{id}", false, r -> {
            for (JsonElement e : data.notifications)
                if (r.var("id").equals(Data.str(e.getAsJsonObject(), "id")) && me(r).equals(Data.str(e.getAsJsonObject(), "to")))
                    return data.notification(e.getAsJsonObject());
            throw StubServer.notFound("Notification");
        });
    }

    /**
     * Called for every signed-in request: delivers the broadcasts whose date has come, and counts a
     * recipient opening a broadcast's post (GET post/{id}) as a view of that post.
     */
    static void seen(Data data, Data.Session session, String method, String[] path) {
        for (JsonElement e : all(data)) {
            JsonObject b = e.getAsJsonObject();
            if (!flag(b, "delivered") && !Instant.parse(Data.str(b, "sentDate")).isAfter(Instant.now())) deliver(data, b);
        }
        if (session == null || !method.equals("GET") || path.length != 2 || !path[0].equals("post")) return;
        String me = Data.str(session.member(), "id");
        for (JsonElement e : all(data)) {
            JsonObject b = e.getAsJsonObject();
            if (flag(b, "delivered") && ids(b, "postIds").contains(path[1]) && ids(b, "recipients").contains(me)) mark(b, "postViews", me);
        }
    }

    /** Gives a notification (Data.notification's JSON) what its broadcast says: message, post, survey (as the member sees it), priority and the member's read confirmation. */
    static void decorate(Data data, JsonObject n, JsonObject o) {
        JsonObject b = byId(data, broadcastIdOf(n).getAsLong());
        if (b == null) return;
        JsonObject nb = o.getAsJsonObject("broadcast");
        nb.add("broadcastId", b.get("id"));
        nb.add("customMessage", b.get("message"));
        nb.add("applicationNotificationId", n.get("id"));
        List<String> posts = ids(b, "postIds");
        if (!posts.isEmpty() && data.postById(posts.get(0)) != null) nb.add("post", data.post(data.postById(posts.get(0))));
        List<String> surveys = ids(b, "surveyIds");
        JsonObject survey = surveys.isEmpty() ? null : SurveyRoutes.surveyById(data, Long.parseLong(surveys.get(0)));
        if (survey != null) nb.add("survey", SurveyRoutes.survey(data, survey, data.memberById(Data.str(n, "to"))));
        o.add("priority", b.get("priority"));
        o.add("readConfirmationRequested", b.get("readConfirmationRequested"));
        JsonObject confirmations = b.getAsJsonObject("confirmations");
        if (confirmations != null && confirmations.has(Data.str(n, "to"))) o.add("readConfirmationDate", confirmations.get(Data.str(n, "to")));
    }

    /** Stores the broadcast the manager composed, for the recipients chosen by id, division or organization; one with none chosen is refused. */
    private static Object send(Data data, Req r, Map<String, String> images) {
        String me = me(r), heading = r.need("heading");
        Set<String> to = new LinkedHashSet<>();
        boolean chosen = false;
        for (String key : new String[] {"userIds", "groupIds", "divisionIds", "tagIds"}) chosen |= !csv(r.str(key)).isEmpty();
        for (String id : csv(r.str("userIds"))) {
            if (data.memberById(id) == null) throw StubServer.notFound("Member " + id);
            to.add(id);
        }
        List<String> divisions = csv(r.str("divisionIds"));
        for (JsonElement e : data.members) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("divisions"))
                for (JsonElement d : m.getAsJsonArray("divisions"))
                    if (divisions.contains(Data.str(d.getAsJsonObject(), "divisionId"))) to.add(Data.str(m, "id"));
        }
        String hierarchy = r.str("organizationalHierarchyRecipients");
        if (hierarchy != null) {
            Matcher h = HIERARCHY.matcher(hierarchy);
            if (!h.find()) throw new ApiError(400, "bad_request", "Unreadable organizationalHierarchyRecipients");
            chosen = true;
            switch (h.group(2)) {
                case "DirectReports" -> to.addAll(reports(data, h.group(1), false));
                case "ExtendedReports" -> to.addAll(reports(data, h.group(1), true));
                case "FullOrganization" -> {
                    to.add(h.group(1));
                    to.addAll(reports(data, h.group(1), true));
                }
                default -> throw new ApiError(400, "bad_request", "Unknown search type: " + h.group(2));
            }
        }
        if (!chosen) throw new ApiError(400, "no_recipients", "The broadcast has no recipients");
        String postId = r.str("postId");
        if (postId != null && data.postById(postId) == null) throw StubServer.notFound("Post");

        long id = 9000;
        for (JsonElement e : all(data)) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        for (JsonElement e : data.notifications) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        JsonObject b = new JsonObject();
        b.addProperty("id", id + 1);
        String sender = r.str("senderId");
        b.addProperty("from", sender == null ? me : sender);
        b.addProperty("sentBy", me);
        b.addProperty("headline", heading);
        b.addProperty("message", r.str("message"));
        b.addProperty("priority", r.str("priority") == null ? "Normal" : r.str("priority"));
        b.addProperty("readConfirmationRequested", Boolean.parseBoolean(r.str("readConfirmationRequested")));
        b.addProperty("sentDate", r.str("sendDate") == null ? now() : date(r.str("sendDate")));
        JsonArray recipients = new JsonArray(), posts = new JsonArray();
        to.forEach(recipients::add);
        b.add("recipients", recipients);
        if (postId != null) posts.add(postId);
        b.add("postIds", posts);
        String image = r.str("imageIdentifier");
        if (image != null) {
            if (!images.containsKey(image)) throw StubServer.notFound("Image");
            JsonObject original = new JsonObject(), all = new JsonObject();
            original.addProperty("url", images.get(image));
            all.add("Original", original);
            b.add("images", all);
        }
        b.addProperty("delivered", false);
        all(data).add(b);
        if (!Instant.parse(Data.str(b, "sentDate")).isAfter(Instant.now())) deliver(data, b);
        return info(data, b, null);
    }

    /** Each recipient gets the broadcast's notification. */
    private static void deliver(Data data, JsonObject b) {
        long id = 0;
        for (JsonElement e : data.notifications) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        for (String member : ids(b, "recipients")) {
            JsonObject n = new JsonObject();
            n.addProperty("id", ++id);
            n.addProperty("to", Long.parseLong(member));
            n.add("from", b.get("from"));
            n.addProperty("type", "ArticleBroadcast");
            n.add("headline", b.get("headline"));
            n.add("sentDate", b.get("sentDate"));
            n.add("broadcastId", b.get("id"));
            n.add("priority", b.get("priority"));
            n.add("readConfirmationRequested", b.get("readConfirmationRequested"));
            data.notifications.add(n);
        }
        b.addProperty("delivered", true);
    }

    /** DsApiBroadcastInfo JSON; readConfirmationDate is the given member's (null: none). */
    private static JsonObject info(Data data, JsonObject b, String member) {
        JsonObject o = new JsonObject();
        o.add("id", b.get("id"));
        o.add("headline", b.get("headline"));
        o.add("customMessage", b.get("message"));
        o.add("priority", b.get("priority"));
        o.add("sentDate", b.get("sentDate"));
        o.add("senderInfo", data.overview(Data.str(b, "from")));
        o.add("readConfirmationRequested", b.get("readConfirmationRequested"));
        JsonObject confirmations = b.getAsJsonObject("confirmations");
        if (member != null && confirmations != null && confirmations.has(member)) o.add("readConfirmationDate", confirmations.get(member));
        if (!ids(b, "postIds").isEmpty()) o.add("posts", posts(data, b));
        if (b.has("surveyIds")) o.add("surveyIds", b.get("surveyIds"));
        if (b.has("images")) o.add("images", b.get("images"));
        return o;
    }

    /** DsApiBroadcastDetails JSON: the broadcast with its recipient count and the stats counted from what recipients did. */
    private static JsonObject details(Data data, JsonObject b) {
        JsonObject o = info(data, b, null), recipients = new JsonObject(), stats = new JsonObject();
        List<String> to = ids(b, "recipients");
        recipients.add("recipients", new JsonArray());
        recipients.addProperty("total", to.size());
        o.add("recipients", recipients);
        stats.addProperty("views", done(b, "views", to).size());
        stats.addProperty("readConfirmations", done(b, "confirmations", to).size());
        stats.addProperty("uniquePostShares", shared(data, b).size());
        stats.addProperty("uniquePostViews", done(b, "postViews", to).size());
        o.add("stats", stats);
        if (!o.has("posts")) o.add("posts", new JsonArray());
        return o;
    }

    /** DsApiBroadcastRecipientList: the recipients matching each filter given (has or has not viewed, confirmed, viewed or shared the post), skip/take paged. */
    private static JsonObject recipients(Data data, JsonObject b, Req r) {
        List<String> to = ids(b, "recipients"), matching = new ArrayList<>();
        Set<String> viewed = done(b, "views", to), confirmed = done(b, "confirmations", to), viewedPost = done(b, "postViews", to), shared = shared(data, b);
        for (String m : to)
            if (wanted(r, "hasViewed", viewed.contains(m)) && wanted(r, "hasReadConfirmed", confirmed.contains(m))
                    && wanted(r, "hasViewedPost", viewedPost.contains(m)) && wanted(r, "hasSharedPost", shared.contains(m))) matching.add(m);
        int skip = r.str("skip") == null ? 0 : StubServer.integer(r, "skip"), take = r.str("take") == null ? matching.size() : StubServer.integer(r, "take");
        JsonArray out = new JsonArray();
        for (String m : matching.subList(Math.min(skip, matching.size()), Math.min(skip + take, matching.size()))) {
            JsonObject recipient = new JsonObject();
            recipient.add("user", data.overview(m));
            out.add(recipient);
        }
        JsonObject o = new JsonObject();
        o.add("recipients", out);
        o.addProperty("total", matching.size());
        o.addProperty("next", skip + take < matching.size() ? skip + take : 0);
        return o;
    }

    private static boolean wanted(Req r, String filter, boolean value) {
        return r.str(filter) == null || Boolean.parseBoolean(r.str(filter)) == value;
    }

    /** The recipients who shared the broadcast's post since it was sent, the share's time having come. */
    private static Set<String> shared(Data data, JsonObject b) {
        Set<String> out = new LinkedHashSet<>();
        List<String> to = ids(b, "recipients"), posts = ids(b, "postIds");
        Instant sent = Instant.parse(Data.str(b, "sentDate"));
        for (JsonElement e : data.shares) {
            JsonObject x = e.getAsJsonObject();
            Instant at = Instant.parse(Data.str(x, "date"));
            if (posts.contains(Data.str(x, "postId")) && to.contains(Data.str(x, "memberId")) && !at.isBefore(sent) && !at.isAfter(Instant.now()))
                out.add(Data.str(x, "memberId"));
        }
        return out;
    }

    /** The recipients recorded under the key (views, confirmations or postViews). */
    private static Set<String> done(JsonObject b, String key, List<String> to) {
        Set<String> out = new LinkedHashSet<>();
        if (b.has(key)) for (String m : b.getAsJsonObject(key).keySet()) if (to.contains(m)) out.add(m);
        return out;
    }

    /** Records when the member first did it (views, confirmations or postViews). */
    private static void mark(JsonObject b, String key, String member) {
        if (!b.has(key)) b.add(key, new JsonObject());
        if (!b.getAsJsonObject(key).has(member)) b.getAsJsonObject(key).addProperty(member, now());
    }

    /** The members reporting to the manager: directly, or at any depth (seed "managerUserId"). */
    private static List<String> reports(Data data, String manager, boolean deep) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : data.members) {
            JsonObject m = e.getAsJsonObject();
            if (manager.equals(Data.str(m, "managerUserId")) && !out.contains(Data.str(m, "id"))) {
                out.add(Data.str(m, "id"));
                if (deep) for (String below : reports(data, Data.str(m, "id"), true)) if (!out.contains(below)) out.add(below);
            }
        }
        return out;
    }

    /** Whether a type-ahead member suits the managed search: in one of limitToDivisionIds, and a manager when isOrganizationalManager is asked. */
    static boolean inScope(Data data, JsonObject m, Req r) {
        List<String> divisions = csv(r.str("limitToDivisionIds"));
        if (!divisions.isEmpty()) {
            boolean in = false;
            if (m.has("divisions")) for (JsonElement d : m.getAsJsonArray("divisions")) in |= divisions.contains(Data.str(d.getAsJsonObject(), "divisionId"));
            if (!in) return false;
        }
        return !Boolean.parseBoolean(r.str("isOrganizationalManager")) || !reports(data, Data.str(m, "id"), false).isEmpty();
    }

    private static JsonArray posts(Data data, JsonObject b) {
        JsonArray out = new JsonArray();
        for (String id : ids(b, "postIds")) if (data.postById(id) != null) out.add(data.post(data.postById(id)));
        return out;
    }

    /** The broadcast named by the path's {id}, which the member sent. */
    private static JsonObject sent(Data data, Req r) {
        JsonObject b = byId(data, Long.parseLong(r.var("id")));
        if (b == null || !me(r).equals(Data.str(b, "sentBy"))) throw StubServer.notFound("Broadcast");
        return b;
    }

    /** The broadcast named by the path's {id}, delivered to the member (or sent by them). */
    private static JsonObject received(Data data, Req r) {
        JsonObject b = byId(data, Long.parseLong(r.var("id")));
        if (b == null || !(flag(b, "delivered") && ids(b, "recipients").contains(me(r)) || me(r).equals(Data.str(b, "sentBy"))))
            throw StubServer.notFound("Broadcast");
        return b;
    }

    private static JsonObject byId(Data data, long id) {
        for (JsonElement e : all(data)) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonArray all(Data data) {
        if (!data.seed.has("broadcasts")) data.seed.add("broadcasts", new JsonArray());
        return data.seed.getAsJsonArray("broadcasts");
    }

    /** A notification's broadcast: its broadcastId, or for the seed's own notifications their id. */
    private static JsonElement broadcastIdOf(JsonObject n) {
        return n.has("broadcastId") ? n.get("broadcastId") : n.get("id");
    }

    private static List<String> ids(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    private static List<String> csv(String value) {
        List<String> out = new ArrayList<>();
        if (value != null) for (String v : value.split(",")) if (!v.isBlank()) out.add(v.trim());
        return out;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    private static String me(Req r) {
        return Data.str(r.session.member(), "id");
    }

    private static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }

    /** A send date as the app writes it (Date.toString()), or ISO-8601. */
    private static String date(String text) {
        try {
            return ZonedDateTime.parse(text, DATE_STRING).toInstant().toString();
        } catch (DateTimeParseException e) {
            try {
                return Instant.parse(text).toString();
            } catch (DateTimeParseException e2) {
                throw new ApiError(400, "bad_request", "Unreadable sendDate: " + text);
            }
        }
    }
}
