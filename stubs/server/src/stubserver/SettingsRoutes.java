// Stand-in server routes of the settings screens: notification read state and counts, notification preferences, the member's email, password and languages, devices and the usage-compliance gate.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import static stubserver.StubServer.ApiError;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.SUCCESS;
import static stubserver.StubServer.self;

final class SettingsRoutes {
    private SettingsRoutes() {
    }

    /** Paths a member who has not agreed to the community's usage terms may still call (their profile, the answer, signing out). */
    private static final Set<String> UNGATED = Set.of("GET user", "POST login/compliance", "POST logout", "GET community");

    static void add(StubServer s, Data data) {
        // Each member's own preference values, by member id and preference id; the seed's value until changed.
        Map<String, Map<String, Boolean>> preferences = new HashMap<>();
        Random pins = new Random();

        s.route("GET", "user/notifications/count", false, r -> {
            JsonObject totals = new JsonObject(), o = new JsonObject();
            totals.addProperty("New", mine(data, r).stream().filter(n -> !flag(n, "read")).count());
            o.add("totals", totals);
            return o;
        });
        s.route("GET", "user/notifications/summary", false, r -> {
            Map<String, JsonArray> byPriority = new HashMap<>();
            for (JsonObject n : mine(data, r))
                if (!flag(n, "read") || flag(n, "readConfirmationRequested") && !flag(n, "readConfirmed"))
                    byPriority.computeIfAbsent(priority(n), k -> new JsonArray()).add(n.get("id"));
            JsonArray list = new JsonArray();
            byPriority.forEach((priority, ids) -> {
                JsonObject p = new JsonObject();
                p.addProperty("priority", priority);
                p.add("ids", ids);
                list.add(p);
            });
            JsonObject o = new JsonObject();
            o.add("notifications", list);
            return o;
        });
        s.route("POST", "user/notifications/readconfirmation", false, r -> {
            for (JsonObject n : named(data, r)) {
                n.addProperty("read", true);
                n.addProperty("readConfirmed", true);
            }
            return SUCCESS;
        });

        s.route("GET", "user/{id}/notifications/preferences", false, r -> preferences(data, preferences, self(r)));
        s.route("POST", "user/{id}/notifications/preferences", false, r -> {
            Map<String, Boolean> mine = preferences.computeIfAbsent(Data.str(self(r), "id"), k -> new HashMap<>());
            String changes = r.str("preferences");
            if (changes != null)
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(changes).getAsJsonObject().entrySet()) {
                    if (definition(data, e.getKey()) == null) throw new ApiError(400, "bad_request", "No such preference: " + e.getKey());
                    mine.put(e.getKey(), e.getValue().getAsBoolean());
                }
            return preferences(data, preferences, self(r));
        });

        // The member's profile: a new email address stays unverified until the mailed code comes back.
        s.route("POST", "user/{id}", false, r -> {
            JsonObject m = self(r);
            for (String key : new String[] {"firstName", "lastName", "title", "primaryLanguage", "timeZone", "location"})
                if (r.str(key) != null) m.addProperty(key, r.str(key));
            if (r.str("languages") != null) {
                JsonArray languages = new JsonArray();
                for (String code : r.str("languages").split(",")) if (!code.isBlank()) languages.add(code.trim());
                m.add("languages", languages);
            }
            String email = r.str("email");
            if (email != null && !email.equalsIgnoreCase(Data.str(m, "email"))) {
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "invalid_email", "Not an email address: " + email);
                m.addProperty("email", email);
                m.addProperty("isEmailVerified", false);
                mailPin(data, m, pins);
            }
            ProfileRoutes.save(data, m, r);
            return Data.user(m);
        });
        s.route("DELETE", "user/{id}/email", false, r -> {
            JsonObject m = self(r);
            m.remove("email");
            m.addProperty("isEmailVerified", false);
            return Data.user(m);
        });
        s.route("POST", "register/sendverifyemail", false, r -> {
            JsonObject m = member(r);
            String email = r.str("email");
            if (email != null && !email.equalsIgnoreCase(Data.str(m, "email"))) throw new ApiError(400, "bad_request", "Not the member's email address");
            if (Data.str(m, "email") == null) throw new ApiError(400, "bad_request", "The member has no email address");
            mailPin(data, m, pins);
            return SUCCESS;
        });
        s.route("POST", "register/verifyaccount", false, r -> {
            JsonObject m = member(r);
            String pin = data.pins.get(Data.str(m, "id"));
            if (pin == null || !pin.equalsIgnoreCase(r.need("verificationCode"))) throw new ApiError(400, "invalid_code", "Wrong verification code");
            if (!Boolean.parseBoolean(r.str("checkOnly"))) {
                m.addProperty("isEmailVerified", true);
                data.pins.remove(Data.str(m, "id"));
            }
            return SUCCESS;
        });
        s.route("POST", "login/changepassword", false, r -> {
            JsonObject m = r.session.member();
            if (!r.need("currentPassword").equals(Data.str(m, "password")))
                throw new ApiError(400, "invalid_password", "Your current password is not right");
            String password = r.need("newPassword");
            if (!complexEnough(data.community.getAsJsonObject("passwordComplexity"), password))
                throw new ApiError(400, "weak_password", "The new password does not follow the password policy");
            m.addProperty("password", password);
            return data.login(m, r.session.deviceId(), "");
        });
        s.route("GET", "community/security", false, r -> {
            JsonObject o = new JsonObject();
            o.add("passwordComplexity", data.community.get("passwordComplexity"));
            return o;
        });
        s.route("GET", "providers", false, r -> {
            JsonObject o = new JsonObject(), all = new JsonObject();
            JsonArray seed = data.community.getAsJsonArray("providers");
            if (seed != null)
                for (JsonElement p : seed) all.add(Data.str(p.getAsJsonObject(), "canonicalName"), p);
            o.add("providers", all);
            return o;
        });

        // Devices: the push registration of this app on the member's device (the device of the session; its FCM token).
        s.route("POST", "private/mobile/device", false, r -> {
            JsonObject device = new JsonObject();
            for (String k : new String[] {"deviceType", "token", "appId"}) device.addProperty(k, r.need(k));
            data.devices.computeIfAbsent(Data.str(r.session.member(), "id"), k -> new HashMap<>()).put(r.session.deviceId(), device);
            return SUCCESS;
        });
        s.route("POST", "private/mobile/device/remove", false, r -> {
            r.need("appId");
            Map<String, JsonObject> mine = data.devices.get(Data.str(r.session.member(), "id"));
            if (mine != null) mine.remove(r.session.deviceId());
            return SUCCESS;
        });

        s.route("POST", "login/compliance", false, r -> {
            if (Boolean.parseBoolean(r.need("accept"))) r.session.member().remove("usageCompliancePending");
            return SUCCESS;
        });
    }

    /** Refuses a member who has yet to agree to the community's usage terms, with the texts the gate shows. */
    static void gate(Data data, Req r, String method, String path) {
        JsonObject terms = data.community.getAsJsonObject("usageCompliance");
        if (terms == null || r.session == null || !flag(r.session.member(), "usageCompliancePending") || UNGATED.contains(method + " " + path)) return;
        ApiError e = new ApiError(403, "member_usage_compliance", "Agree to the community's usage terms first");
        e.data = terms;
        throw e;
    }

    /** Whether the password has the policy's least length and numbers of upper and lower case letters, digits and other characters. */
    private static boolean complexEnough(JsonObject policy, String password) {
        if (policy == null) return true;
        long upper = password.chars().filter(Character::isUpperCase).count(), lower = password.chars().filter(Character::isLowerCase).count(),
                digits = password.chars().filter(Character::isDigit).count(), special = password.length() - upper - lower - digits;
        return password.length() >= min(policy, "minLength") && upper >= min(policy, "minUpper") && lower >= min(policy, "minLower")
                && digits >= min(policy, "minNumber") && special >= min(policy, "minSpecial");
    }

    private static int min(JsonObject policy, String key) {
        return policy.has(key) ? policy.get(key).getAsInt() : 0;
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    private static String priority(JsonObject n) {
        return n.has("priority") ? Data.str(n, "priority") : "Normal";
    }

    /** The signed-in member's notifications. */
    private static List<JsonObject> mine(Data data, Req r) {
        String me = Data.str(r.session.member(), "id");
        return data.notifications.asList().stream().map(JsonElement::getAsJsonObject).filter(n -> me.equals(Data.str(n, "to"))).toList();
    }

    /** The member's notifications named by the ids parameter; an id that is not theirs is refused. */
    private static List<JsonObject> named(Data data, Req r) {
        Set<String> ids = new HashSet<>(List.of(r.need("ids").split(",")));
        List<JsonObject> found = mine(data, r).stream().filter(n -> ids.contains(Data.str(n, "id"))).toList();
        if (found.size() != ids.size()) throw StubServer.notFound("Notification");
        return found;
    }

    /** The member named by the id parameter, who must be the signed-in one. */
    private static JsonObject member(Req r) {
        JsonObject m = r.session.member();
        if (!r.need("id").equals(Data.str(m, "id"))) throw new ApiError(403, "forbidden", "Not your account");
        return m;
    }

    private static JsonObject definition(Data data, String id) {
        for (JsonElement e : data.community.getAsJsonArray("notificationPreferences"))
            if (id.equals(Data.str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        return null;
    }

    /** The community's notification preferences with the member's values, as DsApiUserNotificationPreferences JSON. */
    private static JsonObject preferences(Data data, Map<String, Map<String, Boolean>> values, JsonObject member) {
        Map<String, Boolean> mine = values.getOrDefault(Data.str(member, "id"), Map.of());
        JsonArray list = new JsonArray();
        for (JsonElement e : data.community.getAsJsonArray("notificationPreferences")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (mine.containsKey(Data.str(p, "id"))) p.addProperty("enabled", mine.get(Data.str(p, "id")));
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add("preferences", list);
        return o;
    }

    /** Mails the member a new six-character verification code for their email address. */
    private static void mailPin(Data data, JsonObject member, Random random) {
        String pin = String.format("%06d", random.nextInt(1_000_000));
        data.pins.put(Data.str(member, "id"), pin);
        data.mail.put(Data.str(member, "email"), "Your verification code is " + pin);
    }
}
