package stubs.backend;
// Part of the backend stand-in (BackendServer): the patient's profile (view and update) and text alerts.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ProfileRoutes {

    static final String[] PROFILE_KEYS = {"FirstName", "LastName", "EmailId", "MobileNumber", "DateOfBirth", "Gender"};

    static void register(final BackendServer server) {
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
