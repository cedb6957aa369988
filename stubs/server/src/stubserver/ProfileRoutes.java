// Stand-in server routes of the profile, profile editing, leaderboards, awards and user directory screens.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Over the seed's profileQuestions, targets, timeZones, divisions, leaderboards and awards, and each
 * member's profile data (seed "profiles" by member id: phone, time zone, divisions, manager, answers,
 * targets), merged into the members at start. Leaderboards rank members by points counted from the
 * posts, comments and likes the server holds; awards are granted from the same counts.
 */
final class ProfileRoutes {
    private ProfileRoutes() {
    }

    static void add(StubServer s, Data data) {
        JsonObject profiles = obj(data.seed, "profiles");
        for (JsonElement e : data.members) {
            JsonObject m = e.getAsJsonObject(), p = obj(profiles, Data.str(m, "id"));
            p.entrySet().forEach(f -> m.add(f.getKey(), f.getValue().deepCopy()));
        }

        s.route("GET", "user/{id}/profile", false, r -> profile(data, member(data, r)));
        s.route("PUT", "user/{id}/profileimage", false, r -> {
            JsonObject m = StubServer.self(r);
            if (r.bytes == null || r.bytes.length == 0) throw new StubServer.ApiError(400, "bad_request", "No image");
            m.addProperty("profileImageBytes", r.bytes.length);
            JsonObject images = new JsonObject();
            images.addProperty("Original", "https://" + Data.str(data.community, "hostName") + "/images/users/" + Data.str(m, "id") + "-" + r.bytes.length + ".jpg");
            m.add("profilePictureImages", images);
            return StubServer.SUCCESS;
        });

        // Profile questions and the member's answers (DsApiProfileAnswer: questionId, answerId, answer text).
        s.route("GET", "profilequestions", false, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement q : arr(data.seed, "profileQuestions")) out.add(question(q.getAsJsonObject()));
            JsonObject o = new JsonObject();
            o.add("questions", out);
            return o;
        });
        s.route("GET", "user/{id}/profilequestions", false, r -> answers(StubServer.self(r)));
        // Replaces the member's answers to each question named; an answer with answerId 0 only clears its question.
        s.route("POST", "user/profilequestions/{id}", false, r -> {
            JsonObject m = StubServer.self(r);
            JsonArray given = r.params.has("answers") ? r.params.getAsJsonArray("answers") : new JsonArray(), kept = new JsonArray();
            List<Long> questions = new ArrayList<>();
            for (JsonElement a : given) questions.add(a.getAsJsonObject().get("questionId").getAsLong());
            for (JsonElement a : arr(m, "profileAnswers"))
                if (!questions.contains(a.getAsJsonObject().get("questionId").getAsLong())) kept.add(a);
            for (JsonElement e : given) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("answerId").getAsLong() == 0) continue;
                JsonObject q = questionById(data, a.get("questionId").getAsLong());
                if (q == null || answerById(q, a.get("answerId").getAsLong()) == null) throw new StubServer.ApiError(400, "bad_request", "No such answer");
                kept.add(a);
            }
            m.add("profileAnswers", kept);
            return answers(m);
        });

        // Targets: the definitions, the member's targets, and setting them within definitions.
        s.route("GET", "targets", false, r -> {
            JsonObject o = new JsonObject();
            o.add("targetDefinitions", arr(data.seed, "targets"));
            return o;
        });
        s.route("GET", "user/{id}/targets", false, r -> {
            JsonObject o = new JsonObject();
            o.add("targetIds", arr(StubServer.self(r), "targetIds"));
            return o;
        });
        s.route("PUT", "user/{id}/targets", false, r -> {
            JsonObject m = StubServer.self(r);
            List<Long> within = new ArrayList<>();
            for (String d : r.need("definitionIds").split(",")) {
                JsonObject def = byId(arr(data.seed, "targets"), Long.parseLong(d.trim()));
                if (def == null) throw StubServer.notFound("Target definition");
                targetIds(def.getAsJsonArray("childTargets"), within);
            }
            JsonArray ids = new JsonArray();
            for (JsonElement t : arr(m, "targetIds")) if (!within.contains(t.getAsLong())) ids.add(t);
            for (String t : r.need("targetIds").split(",")) {
                if (t.isBlank()) continue;
                if (!within.contains(Long.parseLong(t.trim()))) throw new StubServer.ApiError(400, "bad_request", "Target " + t + " is not in the definitions");
                ids.add(Long.parseLong(t.trim()));
            }
            m.add("targetIds", ids);
            return StubServer.SUCCESS;
        });
        s.route("GET", "utility/timezones", false, r -> {
            JsonObject o = new JsonObject();
            o.add("timeZones", arr(data.seed, "timeZones"));
            return o;
        });
        s.route("GET", "divisions", false, r -> obj(data.seed, "divisions"));

        // Leaderboards, ranked from the server's posts, comments and likes.
        s.route("GET", "leaderboards", false, r -> {
            JsonObject map = new JsonObject(), o = new JsonObject();
            for (JsonElement e : arr(data.seed, "leaderboards")) map.add(Data.str(e.getAsJsonObject(), "id"), leaderboard(e.getAsJsonObject()));
            o.add("leaderboards", map);
            return o;
        });
        s.route("GET", "leaderboard/{id}/rankings", false, r -> {
            JsonObject board = byId(arr(data.seed, "leaderboards"), Long.parseLong(r.var("id")));
            if (board == null) throw StubServer.notFound("Leaderboard");
            List<JsonObject> ranked = ranking(data, board);
            Integer skip = StubServer.integer(r, "skip"), take = StubServer.integer(r, "take");
            int from = Math.min(skip == null ? 0 : skip, ranked.size()), to = take == null ? ranked.size() : Math.min(from + take, ranked.size());
            JsonArray out = new JsonArray();
            for (JsonObject m : ranked.subList(from, to)) {
                JsonObject u = new JsonObject();
                u.addProperty("points", points(data, board, m));
                u.add("user", Data.user(m));
                out.add(u);
            }
            JsonObject o = new JsonObject();
            o.add("rankings", out);
            o.addProperty("next", to < ranked.size() ? to : 0);
            return o;
        });
        s.route("GET", "user/{id}/rankings", false, r -> {
            JsonObject m = member(data, r);
            JsonArray out = new JsonArray();
            for (JsonElement e : arr(data.seed, "leaderboards")) {
                int rank = ranking(data, e.getAsJsonObject()).indexOf(m) + 1;
                if (rank == 0) continue;
                JsonObject o = new JsonObject();
                o.add("leaderboardId", e.getAsJsonObject().get("id"));
                o.addProperty("rank", rank);
                out.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("leaderboards", out);
            return o;
        });

        // The user directory: members by last name, all of them, those matching a text, or those whose last name starts with a letter.
        s.route("POST", "directory/search", false, r -> {
            String term = r.str("term") == null ? "" : r.str("term").trim().toLowerCase(Locale.ROOT);
            boolean startsWith = "StartsWith".equals(r.str("searchType"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : data.members) {
                JsonObject m = e.getAsJsonObject();
                String last = String.valueOf(Data.str(m, "lastName")).toLowerCase(Locale.ROOT);
                String all = (Data.str(m, "displayName") + " " + Data.str(m, "email")).toLowerCase(Locale.ROOT);
                if (startsWith ? last.startsWith(term) : all.contains(term)) found.add(m);
            }
            found.sort(Comparator.comparing((JsonObject m) -> String.valueOf(Data.str(m, "lastName"))).thenComparing(m -> String.valueOf(Data.str(m, "firstName"))));
            Integer skip = StubServer.integer(r, "skip"), take = StubServer.integer(r, "take");
            int from = Math.min(skip == null ? 0 : skip, found.size()), to = take == null ? found.size() : Math.min(from + take, found.size());
            JsonArray out = new JsonArray();
            for (JsonObject m : found.subList(from, to)) {
                JsonObject u = new JsonObject(), email = new JsonObject();
                JsonArray details = new JsonArray();
                u.add("userId", m.get("id"));
                u.add("firstName", m.get("firstName"));
                u.add("lastName", m.get("lastName"));
                email.addProperty("type", "Email");
                email.add("email", m.get("email"));
                details.add(email);
                u.add("details", details);
                out.add(u);
            }
            JsonObject o = new JsonObject();
            o.add("users", out);
            o.addProperty("next", to < found.size() ? to : 0);
            return o;
        });
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) ? o.getAsJsonObject(key) : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o.has(key) ? o.getAsJsonArray(key) : new JsonArray();
    }

    private static JsonObject byId(JsonArray list, long id) {
        for (JsonElement e : list) if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    /** Saves the member's own profile fields that SettingsRoutes' POST user/{id} hands on: the display name, phone and divisions (the app sends them as query values, lists and objects as their text). */
    static void save(Data data, JsonObject m, StubServer.Req r) {
        m.addProperty("displayName", (Data.str(m, "firstName") + " " + Data.str(m, "lastName")).trim());
        if (r.str("phoneNumber") != null) {
            Matcher pm = Pattern.compile("primaryNumber=(.*)\\)$").matcher(r.str("phoneNumber"));
            JsonObject phone = new JsonObject();
            phone.addProperty("primaryNumber", pm.find() && !pm.group(1).equals("null") ? pm.group(1) : null);
            m.add("phoneNumber", phone);
        }
        if (r.str("divisions") != null) {
            JsonArray divisions = new JsonArray();
            for (String id : r.str("divisions").replaceAll("[\\[\\]\\s]", "").split(",")) {
                if (id.isEmpty()) continue;
                JsonObject d = division(data, Long.parseLong(id));
                if (d == null) throw new StubServer.ApiError(400, "bad_request", "No division " + id);
                divisions.add(d);
            }
            m.add("divisions", divisions);
        }
    }

    /** The member named by the path's {id}. */
    private static JsonObject member(Data data, StubServer.Req r) {
        JsonObject m = data.memberById(r.var("id"));
        if (m == null) throw StubServer.notFound("User");
        return m;
    }

    private static JsonObject division(Data data, long id) {
        for (JsonElement d : arr(obj(data.seed, "divisions"), "divisions"))
            if (d.getAsJsonObject().get("divisionId").getAsLong() == id) return d.getAsJsonObject().deepCopy();
        return null;
    }

    private static JsonObject questionById(Data data, long id) {
        return byId(arr(data.seed, "profileQuestions"), id);
    }

    private static JsonObject answerById(JsonObject question, long id) {
        return byId(arr(question, "answers"), id);
    }

    /** A seed question (id, name, type, required, public, answers of id and text) as DsApiProfileQuestion JSON. */
    private static JsonObject question(JsonObject q) {
        JsonObject o = new JsonObject(), details = new JsonObject();
        details.add("questionId", q.get("id"));
        details.add("name", q.get("name"));
        details.add("questionType", q.get("type"));
        details.addProperty("required", q.has("required") && q.get("required").getAsBoolean());
        details.addProperty("isPubliclyVisible", q.has("public") && q.get("public").getAsBoolean());
        JsonArray answers = new JsonArray();
        for (JsonElement e : arr(q, "answers")) {
            JsonObject a = new JsonObject();
            a.add("questionId", q.get("id"));
            a.add("answerId", e.getAsJsonObject().get("id"));
            a.add("answer", e.getAsJsonObject().get("text"));
            answers.add(a);
        }
        o.add("question", details);
        o.add("answers", answers);
        return o;
    }

    private static JsonObject answers(JsonObject m) {
        JsonObject o = new JsonObject();
        o.add("answers", arr(m, "profileAnswers"));
        return o;
    }

    private static void targetIds(JsonArray targets, List<Long> out) {
        if (targets == null) return;
        for (JsonElement t : targets) {
            out.add(t.getAsJsonObject().get("id").getAsLong());
            targetIds(t.getAsJsonObject().getAsJsonArray("childTargets"), out);
        }
    }

    private static void targetNames(JsonArray targets, JsonArray selected, JsonArray out) {
        if (targets == null) return;
        for (JsonElement t : targets) {
            if (selected.contains(t.getAsJsonObject().get("id"))) out.add(t.getAsJsonObject().get("name"));
            targetNames(t.getAsJsonObject().getAsJsonArray("childTargets"), selected, out);
        }
    }

    private static JsonObject detail(String type) {
        JsonObject d = new JsonObject();
        d.addProperty("type", type);
        return d;
    }

    /** The member's profile as DsApiProfile JSON: the details that are set, then the awards. */
    private static JsonObject profile(Data data, JsonObject m) {
        JsonArray details = new JsonArray();
        if (!"Never".equals(Data.str(m, "emailVisibility"))) details.add(withValue(detail("Email"), "email", m.get("email")));
        if (m.has("phoneNumber") && Data.str(m.getAsJsonObject("phoneNumber"), "primaryNumber") != null) {
            JsonArray phones = new JsonArray();
            phones.add(m.getAsJsonObject("phoneNumber").get("primaryNumber"));
            details.add(withValue(detail("PhoneNumber"), "phoneNumbers", phones));
        }
        JsonArray divisions = new JsonArray();
        for (JsonElement d : arr(m, "divisions")) divisions.add(d.getAsJsonObject().get("name"));
        if (!divisions.isEmpty()) details.add(withValue(detail("Division"), "divisions", divisions));
        JsonObject manager = m.has("managerUserId") ? data.memberById(Data.str(m, "managerUserId")) : null;
        if (manager != null) {
            JsonObject d = withValue(detail("OrganizationalManager"), "displayName", manager.get("displayName"));
            d.add("userId", manager.get("id"));
            details.add(d);
        }
        for (JsonElement e : arr(data.seed, "profileQuestions")) {
            JsonObject q = e.getAsJsonObject();
            if (!q.has("public") || !q.get("public").getAsBoolean()) continue;
            JsonArray texts = new JsonArray();
            for (JsonElement a : arr(m, "profileAnswers")) {
                JsonObject answer = a.getAsJsonObject();
                if (answer.get("questionId").getAsLong() != q.get("id").getAsLong()) continue;
                JsonObject option = answerById(q, answer.get("answerId").getAsLong());
                texts.add("FreeText".equals(Data.str(q, "type")) ? answer.get("answer") : option.get("text"));
            }
            if (texts.isEmpty()) continue;
            JsonObject d = withValue(detail("ProfileQuestion"), "answers", texts);
            d.add("id", q.get("id"));
            d.add("name", q.get("name"));
            details.add(d);
        }
        for (JsonElement e : arr(data.seed, "targets")) {
            JsonArray names = new JsonArray();
            targetNames(e.getAsJsonObject().getAsJsonArray("childTargets"), arr(m, "targetIds"), names);
            if (names.isEmpty()) continue;
            JsonObject d = withValue(detail("Target"), "values", names);
            d.add("id", e.getAsJsonObject().get("id"));
            d.add("name", e.getAsJsonObject().get("name"));
            details.add(d);
        }
        for (JsonElement z : arr(data.seed, "timeZones"))
            if (z.getAsJsonObject().get("id").getAsString().equals(Data.str(m, "timeZone")))
                details.add(withValue(detail("TimeZone"), "timeZone", z.getAsJsonObject().get("fullName")));
        JsonArray awards = new JsonArray();
        for (JsonElement e : arr(data.seed, "awards")) awards.add(award(data, e.getAsJsonObject(), m));
        JsonObject o = new JsonObject();
        o.add("details", details);
        o.add("awards", awards);
        return o;
    }

    private static JsonObject withValue(JsonObject o, String key, JsonElement value) {
        o.add(key, value);
        return o;
    }

    /**
     * A seed award as the member's DsApiUserAward JSON. A Manual one is granted on its grantedTo dates
     * for the member; an Engagement one is granted once the member's comments reach its count, on the
     * date of the comment that reached it.
     */
    private static JsonObject award(Data data, JsonObject a, JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"title", "description", "color", "timeFrame"}) o.add(k, a.get(k));
        o.add("awardType", a.get("type"));
        List<String> dates = new ArrayList<>();
        for (JsonElement d : arr(obj(a, "grantedTo"), Data.str(m, "id"))) dates.add(d.getAsString());
        if ("Engagement".equals(Data.str(a, "type"))) {
            JsonArray requirements = new JsonArray();
            List<String> commented = commentDates(data, m);
            boolean met = true;
            for (JsonElement e : arr(a, "requirements")) {
                JsonObject req = e.getAsJsonObject(), out = new JsonObject();
                int need = req.get("value").getAsInt(), have = "ArticleComment".equals(Data.str(req, "type")) ? commented.size() : 0;
                out.add("type", req.get("type"));
                out.addProperty("currentValue", Math.min(have, need));
                out.addProperty("requirementValue", need);
                requirements.add(out);
                met &= have >= need;
                if (have >= need && need > 0) dates = List.of(commented.get(need - 1));
            }
            if (!met) dates = List.of();
            o.add("requirements", requirements);
        }
        o.addProperty("granted", !dates.isEmpty());
        o.addProperty("grantedCount", dates.size());
        if (!dates.isEmpty()) o.addProperty("grantedDate", dates.stream().max(String::compareTo).get());
        return o;
    }

    /** The dates of the member's comments, oldest first. */
    private static List<String> commentDates(Data data, JsonObject m) {
        List<String> dates = new ArrayList<>();
        for (JsonElement e : data.comments)
            if (m.get("id").equals(e.getAsJsonObject().get("authorId"))) dates.add(Data.str(e.getAsJsonObject(), "createdDate"));
        dates.sort(String::compareTo);
        return dates;
    }

    /** A seed leaderboard as DsApiLeaderboard JSON; its ranks are counted at each request. */
    private static JsonObject leaderboard(JsonObject b) {
        JsonObject o = new JsonObject();
        o.add("leaderboardId", b.get("id"));
        o.add("title", b.get("title"));
        o.add("modifiedDate", b.get("modifiedDate"));
        o.addProperty("userRanksLastUpdateDate", Instant.now().toString());
        return o;
    }

    /** Points on the board: its weight ("posts", "comments", "likes") times how many of each the member has made. */
    private static long points(Data data, JsonObject board, JsonObject m) {
        long posts = 0, comments = 0, likes = 0;
        for (JsonElement e : data.posts) if (m.get("id").equals(e.getAsJsonObject().get("authorId"))) posts++;
        for (JsonElement e : data.comments) {
            JsonObject c = e.getAsJsonObject();
            if (m.get("id").equals(c.get("authorId"))) comments++;
            if (c.getAsJsonArray("likes").contains(m.get("id"))) likes++;
        }
        long total = 0;
        for (Map.Entry<String, JsonElement> w : obj(board, "weights").entrySet()) {
            long count = w.getKey().equals("posts") ? posts : w.getKey().equals("comments") ? comments : w.getKey().equals("likes") ? likes : 0;
            total += count * w.getValue().getAsLong();
        }
        return total;
    }

    /** The members with points on the board, most first (ties by id). */
    private static List<JsonObject> ranking(Data data, JsonObject board) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.members) if (points(data, board, e.getAsJsonObject()) > 0) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject m) -> -points(data, board, m)).thenComparing(m -> m.get("id").getAsLong()));
        return out;
    }
}
