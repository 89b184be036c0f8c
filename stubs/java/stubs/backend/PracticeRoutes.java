package stubs.backend;
// Part of the backend stand-in (BackendServer): the provider's practice: patients, call-backs, online state, call history, charges.
// A patient is "busy" while in a connected instant call (a provider too, in the provider list), "online" once the app
// registered a device token, else "offline".

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PracticeRoutes {

    static void register(final BackendServer server) {
        // The provider's patients: those who booked (appointments, instant calls) or chatted with the provider; pages of 20.
        server.route("DoctorLogin/PatientList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String doctor = p.get("DoctorId");
                Set<String> ids = new LinkedHashSet<String>();
                for (Map.Entry<String, JsonElement> e : server.table("appointments").entrySet()) {
                    for (JsonElement a : e.getValue().getAsJsonArray()) {
                        if (doctor.equals(DashboardRoutes.text(a.getAsJsonObject(), "DoctorId", ""))) ids.add(e.getKey());
                    }
                }
                for (JsonObject call : records(server, "instantCalls", "DoctorId", doctor)) {
                    ids.add(DashboardRoutes.text(call, "PatientRecordId", ""));
                }
                for (JsonElement e : ProfileRoutes.list(server.table("conversations"), doctor)) {
                    JsonObject c = e.getAsJsonObject();
                    boolean fromPatient = "Patient".equalsIgnoreCase(DashboardRoutes.text(c, "FromUserType", ""));
                    ids.add(DashboardRoutes.text(c, fromPatient ? "FromUserId" : "ToUserId", ""));
                }
                String search = p.containsKey("Search") ? p.get("Search").toLowerCase() : "";
                int skip = p.containsKey("count") ? Integer.parseInt(p.get("count")) : 0;
                JsonArray list = new JsonArray();
                for (String id : ids) {
                    JsonObject patient = server.table("patients").getAsJsonObject(id);
                    if (patient == null || list.size() == 20) continue;
                    String name = DashboardRoutes.fullName(patient);
                    if (!name.toLowerCase().contains(search) || skip-- > 0) continue;
                    JsonObject row = patient.deepCopy();
                    row.remove("Password");
                    row.addProperty("PatientRecordId", id);
                    row.addProperty("OnlineStatus", onlineStatus(server, id));
                    list.add(row);
                }
                return list;
            }
        });

        server.route("DoctorLogin/CallPatient", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return callBack(server, p.get("DoctorId"), p.get("PatientId"));
            }
        });

        // Calls back the patient of a past instant call; the call's ShowCallback then turns "true".
        server.route("DoctorLogin/Callback", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                List<JsonObject> calls = records(server, "callHistory", "OpenTokInstantId", p.get("OpenTokId"));
                if (calls.isEmpty()) return BackendServer.message("No such call");
                JsonObject call = calls.get(0);
                JsonObject answer = callBack(server, DashboardRoutes.text(call, "DoctorId", ""), DashboardRoutes.text(call, "PatientRecordId", ""));
                if (answer.has("txtAlert")) call.addProperty("ShowCallback", "true");
                return answer;
            }
        });

        // Status 1 online, 2 offline; an AppointmentTypeId other than 0 becomes the provider's appointment type.
        server.route("DoctorLogin/DoctorTypeStatus", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject doctor = DashboardRoutes.provider(server, p.get("DoctorId"));
                if (doctor == null) return BackendServer.message("No such provider");
                doctor.addProperty("OnlineStatus", "1".equals(p.get("Status")) ? "online" : "offline");
                if (!"0".equals(p.get("AppointmentTypeId"))) doctor.addProperty("AppointmentTypeId", p.get("AppointmentTypeId"));
                return BackendServer.message("Success");
            }
        });

        server.route("DoctorLogin/ChargeInstant", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return charge(server, records(server, "callHistory", "OpenTokInstantId", p.get("Id")));
            }
        });

        server.route("DoctorLogin/ChargeScheduled", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return charge(server, records(server, "callHistory", "AppointmentId", p.get("Id")));
            }
        });

        // The calls of a provider (UserType Doctor) or a patient, newest first, with the patient's online state now,
        // Charge "true" only while the call is chargeable and not charged yet, the provider's name and image, and the
        // call's encounter once made.
        server.route("Settings/CallHistory", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                boolean doctor = "Doctor".equalsIgnoreCase(p.get("UserType"));
                JsonArray list = new JsonArray();
                for (JsonObject call : records(server, "callHistory", doctor ? "DoctorId" : "PatientRecordId", p.get("UserId"))) {
                    JsonObject row = call.deepCopy();
                    row.addProperty("Onlinestatus", onlineStatus(server, DashboardRoutes.text(call, "PatientRecordId", "")));
                    row.addProperty("Charge", String.valueOf(chargeable(call)));
                    JsonObject provider = DashboardRoutes.provider(server, DashboardRoutes.text(call, "DoctorId", ""));
                    if (provider != null) {
                        row.addProperty("DoctorName", DashboardRoutes.fullName(provider));
                        row.add("DoctorImage", provider.get("Image"));
                    }
                    EncounterRoutes.addVisit(server, row);
                    list.add(row);
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
                return newestFirst;
            }
        });
    }

    /** An appointment of the provider's list with the name, image and e-mail of its patient. */
    static JsonObject withPatient(BackendServer server, JsonElement appointment, String patientId) {
        JsonObject row = appointment.getAsJsonObject().deepCopy();
        row.addProperty("PatientId", patientId);
        JsonObject patient = server.table("patients").getAsJsonObject(patientId);
        if (patient != null) {
            row.addProperty("PatientName", DashboardRoutes.fullName(patient));
            row.addProperty("PatientImage", DashboardRoutes.text(patient, "Image", ""));
            row.addProperty("PatientEmail", DashboardRoutes.text(patient, "EmailId", ""));
        }
        return row;
    }

    static String onlineStatus(BackendServer server, String patientId) {
        if (inCall(server, "PatientRecordId", patientId)) return "busy";
        return server.table("deviceTokens").has(patientId) ? "online" : "offline";
    }

    /** Whether the patient (key PatientRecordId) or provider (key DoctorId) is in a connected call. */
    static boolean inCall(BackendServer server, String key, String id) {
        for (JsonObject call : records(server, "instantCalls", key, id)) {
            if ("connected".equals(DashboardRoutes.text(call, "Status", ""))) return true;
        }
        return false;
    }

    /** A call-back: a new waiting-room entry in instantCalls for the provider and an online patient. */
    private static JsonObject callBack(BackendServer server, String doctorId, String patientId) {
        JsonObject patient = server.table("patients").getAsJsonObject(patientId);
        if (patient == null) return BackendServer.message("No such patient");
        if (!onlineStatus(server, patientId).equals("online")) return BackendServer.message("The patient is not online");
        JsonObject calls = server.table("instantCalls");
        int id = 1;
        while (calls.has(String.valueOf(id))) id++;
        JsonObject call = new JsonObject();
        call.addProperty("AppointmentId", String.valueOf(id));
        call.addProperty("PatientRecordId", patientId);
        call.addProperty("DoctorId", doctorId);
        call.addProperty("Status", "waiting");
        call.addProperty("SessionId", "session-" + id);
        call.addProperty("Token", "token-" + id);
        call.addProperty("CallType", "callback");
        call.addProperty("AppointmentDate", BookingRoutes.now());
        calls.add(String.valueOf(id), call);
        JsonObject answer = BackendServer.message("Success");
        answer.addProperty("txtAlert", DashboardRoutes.text(patient, "FirstName", "The patient")
                + " has been asked to join you. Please wait in the waiting room.");
        return answer;
    }

    private static JsonObject charge(BackendServer server, List<JsonObject> calls) {
        JsonObject answer = BackendServer.message("Failed");
        if (calls.isEmpty() || !chargeable(calls.get(0))) {
            answer.addProperty("response", calls.isEmpty() ? "No such call" : "This call cannot be charged");
            return answer;
        }
        JsonObject call = calls.get(0);
        call.addProperty("Charged", "true");
        answer.addProperty("Message", "Success");
        answer.addProperty("response", "The patient has been charged " + DashboardRoutes.text(call, "Amount", "0"));
        return answer;
    }

    private static boolean chargeable(JsonObject call) {
        return "true".equals(DashboardRoutes.text(call, "Charge", "")) && !"true".equals(DashboardRoutes.text(call, "Charged", ""));
    }

    private static List<JsonObject> records(BackendServer server, String table, String key, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (Map.Entry<String, JsonElement> e : server.table(table).entrySet()) {
            if (DashboardRoutes.text(e.getValue().getAsJsonObject(), key, "").equals(value)) found.add(e.getValue().getAsJsonObject());
        }
        return found;
    }
}
