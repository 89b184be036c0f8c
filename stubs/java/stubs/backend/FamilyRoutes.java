package stubs.backend;
// Part of the backend stand-in (BackendServer): family members. A member is a record of table("patients") whose
// ParentRecordId is the account holder's PatientRecordId.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class FamilyRoutes {

    static void register(final BackendServer server) {
        // index 0 is the holder, then the holder's members
        server.route("Appointment/FamilyMemeberList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return family(server, p.get("PatientId"));
            }
        });

        server.route("Patient/SaveFamilyMember", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject patients = server.table("patients");
                String id = MedicationRoutes.nextId(patients);
                JsonObject member = new JsonObject();
                member.addProperty("PatientRecordId", id);
                member.addProperty("PatientRecordNumber", "MRN-" + id);
                member.addProperty("ParentRecordId", p.get("ConnectedPatientId"));
                member.addProperty("EmailId", "");
                member.addProperty("Status", "dependent");
                patients.add(id, member);
                return update(member, p);
            }
        });

        server.route("Patient/UpdateFamilyMember", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject member = member(server, p.get("PatientRecordId"), p.get("ConnectedPatientId"));
                return member == null ? BackendServer.message("No such family member") : update(member, p);
            }
        });

        // portal access: the member's own e-mail, unless another account has it
        server.route("Patient/UpdateEmail", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject member = server.table("patients").getAsJsonObject(p.get("PatientId"));
                String email = p.get("Email");
                if (member == null || !member.has("ParentRecordId")) return BackendServer.message("No such family member");
                JsonObject owner = AccountRoutes.patientByEmail(server, email);
                if (owner != null && owner != member) return BackendServer.message("This email is already registered");
                member.addProperty("EmailId", email);
                return BackendServer.message("Portal access has been sent to " + email);
            }
        });
    }

    static JsonArray family(BackendServer server, String holderId) {
        JsonArray list = new JsonArray();
        JsonObject holder = server.table("patients").getAsJsonObject(holderId);
        list.add(record(holder == null ? new JsonObject() : holder, holderId));
        for (Map.Entry<String, JsonElement> e : server.table("patients").entrySet()) {
            JsonObject patient = e.getValue().getAsJsonObject();
            if (patient.has("ParentRecordId") && patient.get("ParentRecordId").getAsString().equals(holderId)) {
                list.add(record(patient, e.getKey()));
            }
        }
        return list;
    }

    /** The holder's member with that id, or null. */
    static JsonObject member(BackendServer server, String id, String holderId) {
        JsonObject patient = id == null ? null : server.table("patients").getAsJsonObject(id);
        boolean ok = patient != null && patient.has("ParentRecordId") && patient.get("ParentRecordId").getAsString().equals(holderId);
        return ok ? patient : null;
    }

    private static JsonObject record(JsonObject patient, String id) {
        JsonObject o = patient.deepCopy();
        o.remove("Password");
        o.addProperty("PatientRecordId", id);
        return o;
    }

    // copies the posted fields into a record; record ids and numbers are the server's (the app sends PatientRecordNumber empty)
    private static final List<String> SERVER_KEYS = Arrays.asList("PatientRecordId", "PatientRecordNumber", "InsuranceId", "ConnectedPatientId", "_path");

    static JsonObject update(JsonObject member, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!SERVER_KEYS.contains(e.getKey())) {
                member.addProperty(e.getKey(), e.getKey().equals("DateOfBirth") ? serverDate(e.getValue()) : e.getValue());
            }
        }
        return BackendServer.message("Success");
    }

    /** The app sends MM/dd/yyyy and reads dates back as yyyy-MM-dd'T'HH:mm:ss. */
    static String serverDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(new SimpleDateFormat("MM/dd/yyyy").parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
