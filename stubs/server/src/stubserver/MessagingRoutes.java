// Stand-in server routes of messaging: conversations, the member type-ahead, and marking notifications read.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.StubServer.SUCCESS;
import static stubserver.StubServer.integer;
import static stubserver.StubServer.notFound;

/**
 * The conversation requests of api/requests/ConversationApi.kt (count of active conversations with
 * unread messages, read, archive, unarchive, reply, create), the member type-ahead, and marking
 * notifications read, over Data.
 */
final class MessagingRoutes {
    private MessagingRoutes() {}

    static void add(StubServer s, Data data) {
        s.route("GET", "conversations/count", false, r -> {
            int unread = 0;
            JsonObject m = r.session.member();
            for (JsonElement e : data.conversations) {
                JsonObject c = e.getAsJsonObject();
                boolean archived = c.has("archivedBy") && c.getAsJsonArray("archivedBy").contains(m.get("id"));
                if (data.inConversation(c, m) && !archived && data.unread(c, m) > 0) unread++;
            }
            JsonObject o = new JsonObject();
            o.addProperty("total", unread);
            return o;
        });
        s.route("POST", "conversations/{id}/read", false, r -> {
            JsonObject c = mine(data, r);
            data.readCounts.put(Data.str(r.session.member(), "id") + "/" + r.var("id"), c.getAsJsonArray("messages").size());
            return SUCCESS;
        });
        s.route("POST", "conversations/{id}/archive", false, r -> {
            JsonObject c = mine(data, r);
            if (!c.has("archivedBy")) c.add("archivedBy", new JsonArray());
            if (!c.getAsJsonArray("archivedBy").contains(r.session.member().get("id"))) c.getAsJsonArray("archivedBy").add(r.session.member().get("id"));
            return SUCCESS;
        });
        s.route("POST", "conversations/{id}/unarchive", false, r -> {
            JsonObject c = mine(data, r);
            if (c.has("archivedBy")) c.getAsJsonArray("archivedBy").remove(r.session.member().get("id"));
            return SUCCESS;
        });
        s.route("POST", "conversations/{id}/reply", false, r -> {
            JsonObject c = mine(data, r);
            return data.message(c, send(data, r, c));
        });
        s.route("POST", "conversations", false, r -> {
            JsonObject me = r.session.member(), c = new JsonObject();
            JsonArray members = new JsonArray();
            members.add(me.get("id"));
            String ids = r.str("userIds");
            if (ids != null)
                for (String id : ids.split(",")) {
                    if (id.isBlank()) continue;
                    JsonObject m = data.memberById(id.trim());
                    if (m == null) throw new ApiError(400, "bad_request", "No such member: " + id);
                    if (!members.contains(m.get("id"))) members.add(m.get("id"));
                }
            if (members.size() < 2) throw new ApiError(400, "bad_request", "No recipients");
            c.addProperty("id", "c-" + (data.conversations.size() + 1));
            c.addProperty("type", r.str("conversationType") != null ? r.str("conversationType") : "MemberToMember");
            c.add("members", members);
            c.add("messages", new JsonArray());
            send(data, r, c);
            data.conversations.add(c);
            return data.conversation(c, me, 0, integer(r, "take"));
        });
        s.route("POST", "user/notifications/read", false, r -> {
            String me = Data.str(r.session.member(), "id");
            for (String id : String.valueOf(r.need("ids")).split(",")) {
                JsonObject found = null;
                for (JsonElement e : data.notifications)
                    if (id.trim().equals(Data.str(e.getAsJsonObject(), "id")) && me.equals(Data.str(e.getAsJsonObject(), "to"))) found = e.getAsJsonObject();
                if (found == null) throw notFound("Notification " + id);
                found.addProperty("read", true);
            }
            return SUCCESS;
        });
    }

    /** The conversation named by the path's {id}, which the member must be in. */
    private static JsonObject mine(Data data, Req r) {
        JsonObject c = data.conversationById(r.var("id"));
        if (c == null || !data.inConversation(c, r.session.member())) throw notFound("Conversation");
        return c;
    }

    /** Adds the member's message (messageText or messageTextWithEntities, not blank unless a post is attached by postId) to the conversation, read by its sender. */
    private static JsonObject send(Data data, Req r, JsonObject c) {
        String text = r.str("messageTextWithEntities") != null ? r.str("messageTextWithEntities") : r.str("messageText"), postId = r.str("postId");
        if (postId != null && data.postById(postId) == null) throw notFound("Post");
        if (postId == null && (text == null || text.isBlank())) throw new ApiError(400, "bad_request", "Missing parameter: messageText");
        int count = 0;
        for (JsonElement e : data.conversations) count += e.getAsJsonObject().getAsJsonArray("messages").size();
        JsonObject msg = new JsonObject();
        msg.addProperty("id", "m-" + (count + 1));
        msg.add("from", r.session.member().get("id"));
        msg.addProperty("text", text);
        msg.addProperty("postId", postId);
        msg.addProperty("date", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        JsonArray msgs = c.getAsJsonArray("messages");
        msgs.add(msg);
        data.readCounts.put(Data.str(r.session.member(), "id") + "/" + Data.str(c, "id"), msgs.size());
        return msg;
    }
}
