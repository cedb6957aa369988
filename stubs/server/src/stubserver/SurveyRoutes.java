// Stand-in server routes of surveys and quick polls (answers, completion, results), custom pages and the community's links.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

/**
 * Seed "surveys" (id, title, description, type, settings, showResultsAfterCompletion, questions with
 * id, text, type, isRequired and options), "pages" (id, scriptExecutionToken, sections; a post list
 * section names its posts by postIds) and "links" (menu, quickLinks).
 * Each member's answers are kept per survey and question; a completed survey counts in the results.
 */
final class SurveyRoutes {
    private SurveyRoutes() {}

    /** A member's answers: question id to option ids in the order given; and when the member completed it. */
    record Taken(Map<Long, JsonArray> answers, String[] completed) {}

    static void add(StubServer s, Data data) {
        s.route("GET", "surveys/{id}", false, r -> survey(data, survey(data, r), r.session.member()));
        s.route("GET", "surveys/{id}/results", false, r -> results(data, survey(data, r)));
        s.route("POST", "surveys/{id}/answers", false, r -> {
            JsonObject survey = survey(data, r);
            Taken taken = taken(data, survey, r.session.member());
            JsonObject settings = survey.getAsJsonObject("settings");
            if (taken.completed()[0] != null && (settings == null || !bool(settings, "isEditableAfterComplete")))
                throw new StubServer.ApiError(400, "bad_request", "Survey already completed");
            JsonObject question = question(survey, r.need("questionId"));
            JsonElement given = r.params.get("answers");
            if (given == null || !given.isJsonArray() || given.getAsJsonArray().isEmpty())
                throw new StubServer.ApiError(400, "bad_request", "Missing parameter: answers");
            JsonArray ids = new JsonArray();
            for (JsonElement id : given.getAsJsonArray()) {
                if (option(question, id.getAsLong()) == null) throw StubServer.notFound("Option " + id.getAsLong());
                ids.add(id.getAsLong());
            }
            taken.answers().put(question.get("id").getAsLong(), ids);
            JsonObject o = new JsonObject();
            o.add("answers", answers(question, ids));
            return o;
        });
        s.route("POST", "surveys/{id}/complete", false, r -> {
            JsonObject survey = survey(data, r);
            Taken taken = taken(data, survey, r.session.member());
            for (JsonElement q : survey.getAsJsonArray("questions")) {
                JsonObject question = q.getAsJsonObject();
                if (bool(question, "isRequired") && !taken.answers().containsKey(question.get("id").getAsLong()))
                    throw new StubServer.ApiError(400, "bad_request", "Required question not answered: " + Data.str(question, "text"));
            }
            if (taken.completed()[0] == null) taken.completed()[0] = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
            return StubServer.SUCCESS;
        });
        s.route("GET", "pages/{id}/sections", false, r -> {
            for (JsonElement p : data.pages) {
                if (!r.var("id").equals(Data.str(p.getAsJsonObject(), "id"))) continue;
                // A post list section names its posts by id; they go out as DsApiPost JSON.
                JsonObject page = p.getAsJsonObject().deepCopy();
                for (JsonElement section : page.getAsJsonArray("sections")) {
                    JsonArray ids = section.getAsJsonObject().getAsJsonArray("postIds"), posts = new JsonArray();
                    if (ids == null) continue;
                    for (JsonElement id : ids) {
                        JsonObject post = data.postById(id.getAsString());
                        if (post != null) posts.add(data.post(post));
                    }
                    section.getAsJsonObject().remove("postIds");
                    section.getAsJsonObject().add("posts", posts);
                }
                return page;
            }
            throw StubServer.notFound("Page");
        });
        s.route("GET", "community/links", false, r -> data.links);
    }

    /** Adds the survey of a seed post that has one (surveyId) to its DsApiPost JSON, as the member sees it. */
    static void addSurvey(Data data, JsonObject post, JsonObject seedPost, JsonObject member) {
        if (!seedPost.has("surveyId")) return;
        JsonObject survey = surveyById(data, seedPost.get("surveyId").getAsLong());
        if (survey == null) return;
        post.addProperty("postType", "Survey");
        post.add("surveyId", survey.get("id"));
        post.add("survey", survey(data, survey, member));
    }

    private static boolean bool(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    static JsonObject surveyById(Data data, long id) {
        for (JsonElement e : data.surveys)
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject survey(Data data, StubServer.Req r) {
        JsonObject survey = surveyById(data, Long.parseLong(r.var("id")));
        if (survey == null) throw StubServer.notFound("Survey");
        return survey;
    }

    private static Taken taken(Data data, JsonObject survey, JsonObject member) {
        return data.surveysTaken.computeIfAbsent(survey.get("id").getAsLong() + "/" + Data.str(member, "id"),
                k -> new Taken(new HashMap<>(), new String[1]));
    }

    private static JsonObject question(JsonObject survey, String id) {
        for (JsonElement q : survey.getAsJsonArray("questions"))
            if (id.equals(Data.str(q.getAsJsonObject(), "id"))) return q.getAsJsonObject();
        throw StubServer.notFound("Question");
    }

    private static JsonObject option(JsonObject question, long id) {
        for (JsonElement o : question.getAsJsonArray("options"))
            if (o.getAsJsonObject().get("optionId").getAsLong() == id) return o.getAsJsonObject();
        return null;
    }

    /** The option ids as DsApiAnswer JSON, in the order given. */
    private static JsonArray answers(JsonObject question, JsonArray ids) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject a = new JsonObject();
            a.add("questionId", question.get("id"));
            a.add("optionId", ids.get(i));
            a.add("text", option(question, ids.get(i).getAsLong()).get("text"));
            a.addProperty("displayOrder", i);
            out.add(a);
        }
        return out;
    }

    /** The survey as DsApiSurveyWithAnswers JSON: the seed survey with the member's answers, dates and the completed count. */
    static JsonObject survey(Data data, JsonObject survey, JsonObject member) {
        JsonObject o = survey.deepCopy();
        JsonArray questions = o.getAsJsonArray("questions"), mine = new JsonArray();
        Taken taken = member == null ? null : data.surveysTaken.get(survey.get("id").getAsLong() + "/" + Data.str(member, "id"));
        for (JsonElement q : questions) {
            JsonArray ids = taken == null ? null : taken.answers().get(q.getAsJsonObject().get("id").getAsLong());
            if (ids != null) mine.addAll(answers(q.getAsJsonObject(), ids));
        }
        o.add("surveyId", survey.get("id"));
        o.addProperty("questionCount", questions.size());
        o.add("answers", mine);
        o.addProperty("totalCompleted", completed(data, survey));
        if (taken != null && !taken.answers().isEmpty()) o.addProperty("userStartDate", "2026-06-01T00:00:00Z");
        if (taken != null && taken.completed()[0] != null) o.addProperty("userCompleteDate", taken.completed()[0]);
        return o;
    }

    private static int completed(Data data, JsonObject survey) {
        int n = 0;
        for (Map.Entry<String, Taken> e : data.surveysTaken.entrySet())
            if (e.getKey().startsWith(survey.get("id").getAsLong() + "/") && e.getValue().completed()[0] != null) n++;
        return n;
    }

    /** DsApiSurveyResults JSON: per question, each option (in order) with how many completed surveys chose it. */
    private static JsonObject results(Data data, JsonObject survey) {
        JsonArray questions = new JsonArray();
        int participants = 0;
        for (Map.Entry<String, Taken> e : data.surveysTaken.entrySet())
            if (e.getKey().startsWith(survey.get("id").getAsLong() + "/") && !e.getValue().answers().isEmpty()) participants++;
        for (JsonElement qe : survey.getAsJsonArray("questions")) {
            JsonObject q = qe.getAsJsonObject(), out = new JsonObject();
            JsonArray counts = new JsonArray();
            for (JsonElement oe : q.getAsJsonArray("options")) {
                long optionId = oe.getAsJsonObject().get("optionId").getAsLong();
                int count = 0;
                for (Map.Entry<String, Taken> e : data.surveysTaken.entrySet()) {
                    JsonArray ids = e.getValue().answers().get(q.get("id").getAsLong());
                    if (e.getKey().startsWith(survey.get("id").getAsLong() + "/") && e.getValue().completed()[0] != null
                            && ids != null && ids.contains(oe.getAsJsonObject().get("optionId"))) count++;
                }
                JsonObject c = new JsonObject();
                c.addProperty("optionId", optionId);
                c.add("text", oe.getAsJsonObject().get("text"));
                c.addProperty("count", count);
                counts.add(c);
            }
            out.add("id", q.get("id"));
            out.add("text", q.get("text"));
            out.add("answers", counts);
            questions.add(out);
        }
        JsonObject o = new JsonObject();
        o.add("questions", questions);
        o.addProperty("participants", participants);
        o.addProperty("totalCompleted", completed(data, survey));
        return o;
    }
}
