// Stand-in server data: the seed loaded from seed.json plus sessions, all in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

/** The server's in-memory state: the seed (community, members, categories, posts) plus sessions and tokens. */
final class Data {
    static final long SESSION_SECONDS = 24 * 3600;

    /** A signed-in session, reached by its bearer token. */
    record Session(JsonObject member, String deviceId, Instant expires) {}

    /** A refresh or long token; login/token swaps it for a new session on the same device. */
    record Grant(JsonObject member, String deviceId) {}

    final JsonObject community;
    final JsonArray members, categories, posts, notifications, conversations;
    /** The whole seed, for the seed keys that routes files read themselves. */
    final JsonObject seed;
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Grant> grants = new HashMap<>();
    /** Password resets asked for: member email to reset code. */
    final Map<String, String> resets = new HashMap<>();
    /** The categories in each member's feed, by member id; every category until the member changes it. */
    final Map<String, Set<Long>> subscriptions = new HashMap<>();

    Data(Path seed) throws IOException {
        JsonObject s = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        this.seed = s;
        community = s.getAsJsonObject("community");
        members = s.getAsJsonArray("members");
        categories = s.getAsJsonArray("categories");
        posts = s.getAsJsonArray("posts");
        comments = s.has("comments") ? s.getAsJsonArray("comments") : new JsonArray();
        notifications = s.has("notifications") ? s.getAsJsonArray("notifications") : new JsonArray();
        conversations = s.has("conversations") ? s.getAsJsonArray("conversations") : new JsonArray();
        surveys = s.has("surveys") ? s.getAsJsonArray("surveys") : new JsonArray();
        pages = s.has("pages") ? s.getAsJsonArray("pages") : new JsonArray();
        links = s.has("links") ? s.getAsJsonObject("links") : new JsonObject();
    }

    /** SurveyRoutes: seed surveys, custom pages and links; each member's answers by "surveyId/memberId". */
    final JsonArray surveys, pages;
    final JsonObject links;
    final Map<String, SurveyRoutes.Taken> surveysTaken = new HashMap<>();

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** The community as DsApiAuthGetSphere JSON. */
    JsonObject sphere() {
        JsonObject o = community.deepCopy();
        o.remove("emailDomains");
        o.remove("settings");
        return o;
    }

    /** True when term is the community code, or an email address whose domain is one of the community's. */
    boolean matches(String term) {
        int at = term.lastIndexOf('@');
        if (at < 0) return term.equalsIgnoreCase(str(community, "code"));
        String domain = term.substring(at + 1);
        for (JsonElement d : community.getAsJsonArray("emailDomains"))
            if (d.getAsString().equalsIgnoreCase(domain)) return true;
        return false;
    }

    /** The member matching every given (non-null) email and handle, ignoring case; null if none. */
    JsonObject findMember(String email, String handle) {
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if ((email == null || email.equalsIgnoreCase(str(m, "email")))
                    && (handle == null || handle.equalsIgnoreCase(str(m, "handle")))) return m;
        }
        return null;
    }

    JsonObject memberById(String id) {
        for (JsonElement e : members)
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** A member as DsApiUser JSON (everything but the password). */
    static JsonObject user(JsonObject member) {
        JsonObject o = member.deepCopy();
        o.remove("password");
        return o;
    }

    Set<Long> subscriptions(JsonObject member) {
        return subscriptions.computeIfAbsent(str(member, "id"), k -> {
            Set<Long> all = new LinkedHashSet<>();
            for (JsonElement c : categories)
                if (!c.getAsJsonObject().has("subscribedByDefault") || c.getAsJsonObject().get("subscribedByDefault").getAsBoolean())
                    all.add(c.getAsJsonObject().get("id").getAsLong());
            return all;
        });
    }

    /** The category's id and those of its children (seed "parentId"). */
    List<Long> withChildren(long id) {
        List<Long> ids = new ArrayList<>(List.of(id));
        for (JsonElement c : categories)
            if (c.getAsJsonObject().has("parentId") && c.getAsJsonObject().get("parentId").getAsLong() == id) ids.add(c.getAsJsonObject().get("id").getAsLong());
        return ids;
    }

    JsonObject categoryById(long id) {
        for (JsonElement c : categories)
            if (c.getAsJsonObject().get("id").getAsLong() == id) return c.getAsJsonObject();
        return null;
    }

    boolean isPublic(long categoryId) {
        JsonObject c = categoryById(categoryId);
        return c != null && c.has("public") && c.get("public").getAsBoolean();
    }

    /** A category as DsApiCategory JSON, its children nested; isSubscribed when it is in subscribed (null: no member). */
    JsonObject category(JsonObject c, Set<Long> subscribed) {
        JsonObject o = new JsonObject();
        long id = c.get("id").getAsLong();
        o.addProperty("id", id);
        o.add("name", c.get("name"));
        o.add("description", c.get("description"));
        o.addProperty("isForced", c.has("forced") && c.get("forced").getAsBoolean());
        if (c.has("parentId")) o.add("parentCategoryId", c.get("parentId"));
        JsonArray children = new JsonArray();
        for (Long child : withChildren(id)) if (child != id) children.add(category(categoryById(child), subscribed));
        if (!children.isEmpty()) o.add("childCategories", children);
        o.addProperty("displayOrder", categories.asList().indexOf(c));
        o.addProperty("isUserSelectable", true);
        o.addProperty("isSubscribed", subscribed != null && subscribed.contains(id));
        return o;
    }

    /** The member's feed as DsApiCategories JSON: the category tree, the subscribed ones flagged, the first of them to land on. */
    JsonObject feed(JsonObject member) {
        Set<Long> subscribed = subscriptions(member);
        JsonArray list = new JsonArray();
        for (JsonElement c : categories) if (!c.getAsJsonObject().has("parentId")) list.add(category(c.getAsJsonObject(), subscribed));
        JsonObject o = new JsonObject();
        o.add("categories", list);
        o.addProperty("requireSubscriptionSelection", subscribed.isEmpty());
        o.addProperty("canManageSubscriptions", true);
        o.addProperty("landingPageDefaultCategory", subscribed.isEmpty() ? 0 : subscribed.iterator().next());
        return o;
    }

    JsonObject postById(String postId) {
        for (JsonElement e : posts)
            if (postId.equals(str(e.getAsJsonObject(), "postId"))) return e.getAsJsonObject();
        return null;
    }

    /** The seed posts that pass the test, newest first. */
    List<JsonObject> posts(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : posts) if (test.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject p) -> str(p, "startDate")).reversed());
        return out;
    }

    /** A post as DsApiPost JSON: its text, category, author and start date; members may like and comment. */
    JsonObject post(JsonObject p) {
        JsonObject o = new JsonObject();
        o.add("postId", p.get("postId"));
        o.add("title", p.get("title"));
        o.add("description", p.get("description"));
        o.addProperty("postType", p.has("postType") ? str(p, "postType") : "Article");
        o.addProperty("provider", p.has("provider") ? str(p, "provider") : "None");
        for (String k : new String[] {"content", "creatorComments", "permaLink", "images", "imageGallery"}) if (p.has(k)) o.add(k, p.get(k));
        o.add("startDate", p.get("startDate"));
        o.add("publishDate", p.get("startDate"));
        JsonObject c = categoryById(p.get("categoryId").getAsLong()), overview = new JsonObject();
        overview.add("id", c.get("id"));
        overview.add("name", c.get("name"));
        JsonArray cats = new JsonArray();
        cats.add(overview);
        o.add("categories", cats);
        JsonObject m = memberById(str(p, "authorId"));
        if (m != null) {
            JsonObject author = new JsonObject(), creator = new JsonObject();
            author.add("author", m.get("displayName"));
            creator.add("userId", m.get("id"));
            creator.add("displayName", m.get("displayName"));
            o.add("author", author);
            o.add("creatorInfo", creator);
        }
        for (String k : new String[] {"isLiveStream", "liveStreamState", "eventStartDate"}) if (p.has(k)) o.add(k, p.get(k));
        o.add("statistics", statistics(p));
        SharingRoutes.post(this, p, o);
        o.addProperty("internalDiscussionsEnabled", true);
        o.addProperty("userLikeable", true);
        o.addProperty("userCommentable", true);
        for (String k : new String[] {"tagLine", "content", "images", "imageGallery", "media", "documents"})
            if (p.has(k)) o.add(k, absolute(p.get(k).deepCopy()));
        if (!p.has("permaLink")) o.addProperty("permaLink", "https://" + str(community, "hostName") + "/posts/" + str(p, "postId"));
        o.addProperty("cleanPermaLink", str(o, "permaLink"));
        if (viewer != null) {
            o.addProperty("isLikedByUser", likes(p).contains(viewer.get("id")));
            o.addProperty("isBookmarkedByUser", bookmarks.getOrDefault(str(viewer, "id"), List.of()).contains(str(p, "postId")));
            o.addProperty("isCommentedByUser", comments.asList().stream().anyMatch(e -> str(p, "postId").equals(str(e.getAsJsonObject(), "postId"))
                    && viewer.get("id").equals(e.getAsJsonObject().get("authorId"))));
            o.addProperty("userTranslatable", translation(p, viewer) != null);
        }
        SurveyRoutes.addSurvey(this, o, p, viewer);
        return o;
    }

    /** The member the current request is made for (null: none); set per request, requests run one at a time. */
    JsonObject viewer;
    /** This server's own address (http://host:port), which seed media paths ("/media/...") are served under. */
    String base = "";

    /** Rewrites the "url" values that are paths on this server ("/media/...") to full addresses, in place. */
    JsonElement absolute(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::absolute);
        else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String url = o.has("url") && o.get("url").isJsonPrimitive() ? o.get("url").getAsString() : null;
            if (url != null && url.startsWith("/")) o.addProperty("url", base + url);
            o.entrySet().forEach(en -> absolute(en.getValue()));
        }
        return e;
    }

    /** The ids of the members who like the seed post (its "likes", made empty when missing). */
    static JsonArray likes(JsonObject p) {
        if (!p.has("likes")) p.add("likes", new JsonArray());
        return p.getAsJsonArray("likes");
    }

    /** DsApiPostStatistics JSON: the post's likes, all its comments, the members who shared it (seed "shares"). */
    JsonObject statistics(JsonObject p) {
        JsonObject s = new JsonObject();
        s.addProperty("likeCount", likes(p).size());
        s.addProperty("commentCount", comments.asList().stream().filter(e -> str(p, "postId").equals(str(e.getAsJsonObject(), "postId"))).count());
        s.addProperty("shareCount", p.has("shares") ? p.getAsJsonArray("shares").size() : 0);
        return s;
    }

    /** The seed post's translation into the member's primary language (its "translations" by language), when written in another. */
    static JsonObject translation(JsonObject p, JsonObject member) {
        String lang = str(member, "primaryLanguage");
        if (lang == null || !p.has("translations") || lang.equalsIgnoreCase(str(p, "language"))) return null;
        JsonElement t = p.getAsJsonObject("translations").get(lang);
        return t == null ? null : t.getAsJsonObject();
    }

    /** DsApiPostStream JSON: take posts from skip on (all of them when take is null). */
    JsonObject stream(List<JsonObject> list, Integer skip, Integer take) {
        int from = Math.min(skip == null ? 0 : skip, list.size());
        int to = take == null ? list.size() : Math.min(from + take, list.size());
        JsonArray out = new JsonArray();
        for (JsonObject p : list.subList(from, to)) out.add(post(p));
        JsonObject o = new JsonObject();
        o.add("posts", out);
        return o;
    }

    /** The live session for token, dropping it if expired; null if none. */
    Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s != null && s.expires().isBefore(Instant.now())) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    /**
     * Opens a session for member and returns it as DsApiLogin JSON. deviceId null means a new device;
     * refreshToken null means none is handed out, "" means a new one is made.
     */
    JsonObject login(JsonObject member, String deviceId, String refreshToken) {
        if (deviceId == null) deviceId = newToken();
        String token = newToken();
        Instant expires = Instant.now().plusSeconds(SESSION_SECONDS).truncatedTo(ChronoUnit.SECONDS);
        sessions.put(token, new Session(member, deviceId, expires));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("expiration", expires.toString());
        if (refreshToken != null) {
            if (refreshToken.isEmpty()) {
                refreshToken = newToken();
                grants.put(refreshToken, new Grant(member, deviceId));
            }
            o.addProperty("refreshToken", refreshToken);
        }
        o.addProperty("deviceId", deviceId);
        o.add("profileCompleted", member.get("profileCompleted"));
        o.add("user", user(member));
        return o;
    }

    /** A member as DsApiUserOverview JSON; null when no member has the id. */
    JsonObject overview(String memberId) {
        JsonObject m = memberById(memberId), o = new JsonObject();
        if (m == null) return null;
        o.add("userId", m.get("id"));
        o.add("displayName", m.get("displayName"));
        o.addProperty("isActive", true);
        return o;
    }

    /** A seed notification (id, to, from, type, headline, sentDate, read) as DsApiUserNotification JSON, shown as a broadcast. */
    JsonObject notification(JsonObject n) {
        JsonObject o = new JsonObject(), b = new JsonObject();
        JsonArray ids = new JsonArray();
        ids.add(n.get("id"));
        o.add("id", n.get("id"));
        o.add("notificationIds", ids);
        o.add("notificationType", n.get("type"));
        o.addProperty("priority", n.has("priority") ? str(n, "priority") : "Normal");
        o.add("readConfirmationRequested", n.get("readConfirmationRequested"));
        if (n.has("readConfirmed") && n.get("readConfirmed").getAsBoolean()) o.add("readConfirmationDate", n.get("sentDate"));
        o.add("sentDate", n.get("sentDate"));
        o.add("groupedCreatedDate", n.get("sentDate"));
        if (n.has("read") && n.get("read").getAsBoolean()) o.add("groupedReadDate", n.get("sentDate"));
        b.add("broadcastId", n.get("id"));
        b.add("applicationNotificationId", n.get("id"));
        b.add("headline", n.get("headline"));
        b.add("senderInfo", overview(str(n, "from")));
        if (n.has("newsletter")) b.add("newsletter", n.get("newsletter"));
        o.add("broadcast", b);
        BroadcastRoutes.decorate(this, n, o);
        return o;
    }

    /** How many messages of each conversation each member has read, by "memberId/conversationId". */
    final Map<String, Integer> readCounts = new HashMap<>();

    boolean inConversation(JsonObject c, JsonObject member) {
        return c.getAsJsonArray("members").contains(member.get("id"));
    }

    JsonObject conversationById(String id) {
        for (JsonElement e : conversations)
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** The conversation's members as DsApiConversationParticipant JSON, leaving out the member given (null: none). */
    JsonArray participants(JsonObject c, JsonObject except) {
        JsonArray out = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("members")) {
            if (except != null && id.equals(except.get("id"))) continue;
            JsonObject m = memberById(id.getAsString()), p = new JsonObject();
            p.add("userId", id);
            p.add("fullName", m == null ? null : m.get("displayName"));
            p.addProperty("isActive", m != null);
            out.add(p);
        }
        return out;
    }

    /** A seed message (id, from, text, date, postId) as DsApiConversationMessage JSON, with its post. */
    JsonObject message(JsonObject c, JsonObject msg) {
        JsonObject o = new JsonObject(), m = memberById(str(msg, "from"));
        o.add("conversationMessageId", msg.get("id"));
        o.add("conversationId", c.get("id"));
        o.add("userId", msg.get("from"));
        o.add("userDisplayName", m == null ? null : m.get("displayName"));
        o.add("messageText", msg.get("text"));
        if (str(msg, "postId") != null) o.add("post", post(postById(str(msg, "postId"))));
        return o;
    }

    /** The conversation as DsApiConversation JSON for the member: its messages newest first from skip on (all when take is null), next is the skip of the page after (0 at the end). */
    JsonObject conversation(JsonObject c, JsonObject member, int skip, Integer take) {
        JsonArray msgs = c.getAsJsonArray("messages"), out = new JsonArray();
        int n = take == null ? msgs.size() : take;
        for (int i = msgs.size() - 1 - skip; i >= 0 && i >= msgs.size() - skip - n; i--)
            out.add(message(c, msgs.get(i).getAsJsonObject()));
        JsonObject o = new JsonObject();
        o.add("conversationId", c.get("id"));
        o.add("conversationType", c.get("type"));
        o.addProperty("unreadMessageCount", unread(c, member));
        o.addProperty("next", skip + n < msgs.size() ? skip + n : 0);
        o.add("participants", participants(c, null));
        o.add("messages", out);
        return o;
    }

    int unread(JsonObject c, JsonObject member) {
        return c.getAsJsonArray("messages").size() - readCounts.getOrDefault(str(member, "id") + "/" + str(c, "id"), 0);
    }

    /** The conversation as the member sees it, as DsApiConversationSummary JSON: the others in it and the newest message. */
    JsonObject conversationSummary(JsonObject c, JsonObject member) {
        JsonArray msgs = c.getAsJsonArray("messages");
        JsonObject o = new JsonObject();
        o.add("conversationId", c.get("id"));
        o.add("conversationType", c.get("type"));
        o.addProperty("messageCount", msgs.size());
        o.addProperty("unreadMessageCount", unread(c, member));
        o.addProperty("isNew", unread(c, member) > 0);
        if (!msgs.isEmpty()) {
            JsonObject last = msgs.get(msgs.size() - 1).getAsJsonObject(), p = new JsonObject();
            p.add("userId", last.get("from"));
            p.add("messageTextPreview", last.get("text"));
            p.add("createdDate", last.get("date"));
            o.add("lastMessage", p);
        }
        o.add("participants", participants(c, member));
        return o;
    }

    /** Seed comments plus those added since: postId, commentId, parentCommentId (0: top level), authorId, text, createdDate, likes (member ids). */
    final JsonArray comments;

    /** The comments on postId under parent, newest first. */
    List<JsonObject> comments(String postId, long parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : comments) {
            JsonObject c = e.getAsJsonObject();
            if (postId.equals(str(c, "postId")) && c.get("parentCommentId").getAsLong() == parent) out.add(c);
        }
        out.sort(Comparator.comparing((JsonObject c) -> c.get("commentId").getAsLong()).reversed());
        return out;
    }

    JsonObject commentById(String postId, long id) {
        for (JsonElement e : comments) {
            JsonObject c = e.getAsJsonObject();
            if (postId.equals(str(c, "postId")) && c.get("commentId").getAsLong() == id) return c;
        }
        return null;
    }

    /** A comment as DsApiDiscussionComment JSON, as member sees it. */
    JsonObject comment(JsonObject c, JsonObject member) {
        JsonObject o = new JsonObject();
        long id = c.get("commentId").getAsLong();
        o.addProperty("commentId", id);
        o.add("parentCommentId", c.get("parentCommentId"));
        o.add("postId", c.get("postId"));
        o.add("commentText", c.get("text"));
        o.add("commentTextWithEntities", c.get("text"));
        o.add("createdDate", c.get("createdDate"));
        if (c.has("modifiedDate")) o.add("modifiedDate", c.get("modifiedDate"));
        o.add("creatorInfo", overview(memberById(str(c, "authorId"))));
        JsonArray likes = c.getAsJsonArray("likes");
        o.addProperty("numberOfLikes", likes.size());
        o.addProperty("isLikedByUser", likes.contains(member.get("id")));
        o.addProperty("numberOfReplies", comments(str(c, "postId"), id).size());
        o.addProperty("visibilityStatus", "Visible");
        return o;
    }

    /** A member as DsApiUserOverview JSON. */
    static JsonObject overview(JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("userId", m.get("id"));
        o.add("displayName", m.get("displayName"));
        o.addProperty("isActive", true);
        return o;
    }

    /**
     * One page (newest first) of ids, those older than before or newer than after when given,
     * with DsApiCursors: beforeId (afterId) is the page's oldest (newest) id while older (newer) ones remain, else 0.
     */
    static JsonObject page(List<Long> ids, Long before, Long after, int limit, JsonArray out, java.util.function.Function<Long, JsonElement> item) {
        List<Long> sel = new ArrayList<>();
        for (Long id : ids) if ((before == null || id < before) && (after == null || id > after)) sel.add(id);
        List<Long> take = after != null ? sel.subList(Math.max(0, sel.size() - limit), sel.size()) : sel.subList(0, Math.min(limit, sel.size()));
        for (Long id : take) out.add(item.apply(id));
        JsonObject cursors = new JsonObject();
        cursors.addProperty("beforeId", take.isEmpty() || take.get(take.size() - 1).equals(ids.get(ids.size() - 1)) ? 0 : take.get(take.size() - 1));
        cursors.addProperty("afterId", take.isEmpty() || take.get(0).equals(ids.get(0)) ? 0 : take.get(0));
        return cursors;
    }

    /** Posts shared and to be shared to members' channels (see SharingRoutes). */
    final JsonArray shares = new JsonArray();
    /** Email verification codes mailed, by member id, and the last mail sent to each address. */
    final Map<String, String> pins = new HashMap<>(), mail = new HashMap<>();

    /** Each member's bookmarked post ids, by member id; a bookmark's id is its post's place in the seed plus one. */
    final Map<String, List<String>> bookmarks = new HashMap<>();

    /** Each member's push registrations, by member id, then by the device of the session that registered (see SettingsRoutes). */
    final Map<String, Map<String, JsonObject>> devices = new HashMap<>();
}
