package stubs.backend;
// Part of the backend stand-in (BackendServer): whether a patient's or provider's account is active, and the provider's log-out.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class DashboardRoutes {

    static void register(final BackendServer server) {
        // IsActive: 1006 no such patient, 1003 deactivated, 1002 signed in on another device, else 1000.
        server.route("Register/IsActive", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject patient = server.table("patients").getAsJsonObject(p.get("PatientId"));
                String code = "1000";
                if (patient == null) {
                    code = "1006";
                } else if ("deactivated".equals(text(patient, "Status", ""))) {
                    code = "1003";
                } else if (!text(patient, "DeviceId", p.get("deviceId")).equals(p.get("deviceId"))) {
                    code = "1002";
                }
                JsonObject o = new JsonObject();
                o.addProperty("IsActive", code);
                o.addProperty("IsHavingInsurance", patient == null ? "false" : text(patient, "IsHavingInsurance", "false"));
                o.add("announcement", server.state().get("announcement"));
                return o;
            }
        });

        server.route("DoctorLogin/DoctorIsActive", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject doctor = provider(server, p.get("DoctorId"));
                JsonObject o = new JsonObject();
                o.addProperty("Status", String.valueOf(doctor != null && !"deactivated".equals(text(doctor, "Status", ""))));
                o.addProperty("IsSecondOpinion", doctor == null ? "false" : text(doctor, "IsSecondOpinion", "false"));
                o.addProperty("AppointmentTypeId", doctor == null ? "" : text(doctor, "AppointmentTypeId", ""));
                return o;
            }
        });

        // Ends the provider's session on this device (table doctorSessions: DoctorId -> DeviceId).
        server.route("DoctorLogin/LogOut", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                server.table("doctorSessions").remove(p.get("DoctorId"));
                return BackendServer.message("Success");
            }
        });
    }

    static JsonObject provider(BackendServer server, String id) {
        for (JsonElement e : server.state().getAsJsonArray("providers")) {
            if (e.getAsJsonObject().get("DoctorId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** "FirstName LastName" of a patient or provider record. */
    static String fullName(JsonObject person) {
        return text(person, "FirstName", "") + " " + text(person, "LastName", "");
    }

    static String text(JsonObject o, String key, String def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }
}
