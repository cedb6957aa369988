// Stand-in server routes of the categories, subscriptions and search screens: post search and type-ahead.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The categories and subscriptions routes stand in StubServer; these search the seed's posts (and members). */
final class CategoryRoutes {
    private CategoryRoutes() {
    }

    static void add(StubServer s, Data data) {
        // DsApiSearch: the posts matching the term, title matches first, then newest first; skip/take paged.
        s.route("POST", "search", false, r -> {
            if (!"Post".equals(r.need("type"))) throw new StubServer.ApiError(400, "bad_request", "Only posts are searched");
            List<JsonObject> hits = posts(data, r.need("term"));
            Integer skip = StubServer.integer(r, "skip"), take = StubServer.integer(r, "take");
            int from = Math.min(skip == null ? 0 : skip, hits.size()), to = take == null ? hits.size() : Math.min(from + take, hits.size());
            JsonArray out = new JsonArray();
            for (JsonObject p : hits.subList(from, to)) {
                JsonObject result = new JsonObject();
                result.add("post", data.post(p));
                out.add(result);
            }
            JsonObject o = new JsonObject();
            o.add("results", out);
            return o;
        });
        s.route("POST", "typeahead", false, r -> typeahead(data, r));
        s.route("POST", "manage/typeahead", false, r -> typeahead(data, r));
    }

    /** DsApiTypeAhead: up to take posts (by title) or members (by name or email) matching the term. */
    private static JsonObject typeahead(Data data, StubServer.Req r) {
        String term = r.need("term");
        Integer take = StubServer.integer(r, "take");
        JsonArray out = new JsonArray();
        if ("Post".equals(r.need("type"))) {
            for (JsonObject p : posts(data, term)) {
                JsonObject o = new JsonObject();
                o.add("id", p.get("postId"));
                o.add("name", p.get("title"));
                out.add(o);
            }
        } else {
            for (JsonElement e : data.members) {
                JsonObject m = e.getAsJsonObject();
                if (!matches(Data.str(m, "displayName") + " " + Data.str(m, "email"), term)) continue;
                if (!BroadcastRoutes.inScope(data, m, r)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", Data.str(m, "id"));
                o.add("name", m.get("displayName"));
                o.add("email", m.get("email"));
                o.addProperty("type", "User");
                out.add(o);
            }
        }
        while (take != null && out.size() > take) out.remove(out.size() - 1);
        JsonObject o = new JsonObject();
        o.add("results", out);
        return o;
    }

    /** The posts whose title or description holds every word of the term, those matching in the title first. */
    private static List<JsonObject> posts(Data data, String term) {
        List<JsonObject> inTitle = new ArrayList<>(), inText = new ArrayList<>();
        for (JsonObject p : data.posts(p -> matches(Data.str(p, "title") + " " + Data.str(p, "description"), term)))
            (matches(Data.str(p, "title"), term) ? inTitle : inText).add(p);
        inTitle.addAll(inText);
        return inTitle;
    }

    /** Whether text holds every word of the term, ignoring case; a blank term matches nothing. */
    private static boolean matches(String text, String term) {
        String[] words = term.trim().toLowerCase(Locale.ROOT).split("\\s+");
        if (term.isBlank()) return false;
        for (String w : words) if (!String.valueOf(text).toLowerCase(Locale.ROOT).contains(w)) return false;
        return true;
    }
}
