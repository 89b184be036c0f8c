package stubs.backend;
// Part of the backend stand-in (BackendServer): the endpoints of one area of the app.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ProfileRoutes {

    static final String[] PROFILE_KEYS = {"FirstName", "LastName", "EmailId", "MobileNumber", "DateOfBirth", "Gender"};

    static void register(final BackendServer server) {
        // conversations: user id -> GetChatInitialList rows; messages: user id -> message rows (with ChatDialogId)
        server.route("Messages/GetChatInitialList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject o = new JsonObject();
                o.add("result", list(server.table("conversations"), p.get("userId")));
                return o;
            }
        });

        server.route("Messages/GetUnreadChatData", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray kept = new JsonArray(), deleted = new JsonArray();
                long last = Long.parseLong(p.get("lastChatlogId"));
                for (JsonElement e : list(server.table("messages"), p.get("fromUserId"))) {
                    JsonObject m = e.getAsJsonObject();
                    if (!m.get("ChatDialogId").getAsString().equals(p.get("chatDialogId"))) continue;
                    if (m.has("IsDeleted") && m.get("IsDeleted").getAsString().equals("true")) deleted.add(m);
                    else if (m.get("chatlogid").getAsLong() > last) kept.add(m);
                }
                JsonObject result = new JsonObject();
                result.add("ChatConversationModel", kept);
                result.add("DeletedChatConversationModel", deleted);
                JsonObject o = BackendServer.message("Success");
                o.add("result", result);
                return o;
            }
        });

        server.route("Settings/UserProfileView", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject patient = server.table("patients").getAsJsonObject(p.get("userId"));
                JsonObject o = patient == null ? new JsonObject() : patient.deepCopy();
                o.remove("Password");
                o.addProperty("PatientRecordId", p.get("userId"));
                // PatientDetailActivity parses both coordinates as numbers: a patient with no location answers 0.
                if (!o.has("Latitude")) o.addProperty("Latitude", "0");
                if (!o.has("Longitude")) o.addProperty("Longitude", "0");
                return o;
            }
        });

        server.route("Settings/UpdateProfile", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject patient = server.table("patients").getAsJsonObject(p.get("PatientRecordId"));
                if (patient == null) return BackendServer.message("No such patient");
                for (String key : PROFILE_KEYS) {
                    if (p.containsKey(key)) patient.addProperty(key, p.get(key));
                }
                return BackendServer.message("Success");
            }
        });

        // alerts: user id -> alert objects {Title, Message, CreateTime}, added by the booking and call endpoints
        server.route("Notification/TextAlertList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return list(server.table("alerts"), p.get("userId"));
            }
        });
    }

    static JsonArray list(JsonObject table, String userId) {
        return table.has(userId) ? table.getAsJsonArray(userId) : new JsonArray();
    }
}
