package stubs.backend;
// Part of the backend stand-in (BackendServer): ongoing medications, pharmacies, insurances and e-prescriptions.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Map;

class MedicationRoutes {

    static void register(final BackendServer server) {
        registerPharmacy(server);
        registerInsurance(server);
        registerPrescriptions(server);
        // medications: PatientMedicationId -> {PatientMedicationId, PatientRecordId, Medicine, Notes}
        server.route("Patient/PatientMedicationGetdata", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                String holderId = p.get("patientId");
                for (Map.Entry<String, JsonElement> e : server.table("medications").entrySet()) {
                    JsonObject row = e.getValue().getAsJsonObject().deepCopy();
                    String patientId = row.get("PatientRecordId").getAsString();
                    if (!patientId.equals(holderId) && FamilyRoutes.member(server, patientId, holderId) == null) continue;
                    JsonObject patient = server.table("patients").getAsJsonObject(patientId);
                    if (patient == null) row.add("PatientName", JsonNull.INSTANCE);
                    else row.addProperty("PatientName", DashboardRoutes.fullName(patient));
                    list.add(row);
                }
                JsonObject o = BackendServer.message("Success");
                o.addProperty("result", list.toString());
                return o;
            }
        });

        // an empty PatientMedicationId adds one
        server.route("Patient/PatientMedicationUpdate", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject table = server.table("medications");
                String id = p.get("PatientMedicationId");
                if (id.isEmpty()) id = nextId(table);
                else if (!table.has(id)) return BackendServer.message("No such medication");
                JsonObject row = new JsonObject();
                row.addProperty("PatientMedicationId", id);
                for (String key : new String[]{"PatientRecordId", "Medicine", "Notes"}) row.addProperty(key, p.get(key));
                table.add(id, row);
                return BackendServer.message("Success");
            }
        });

        server.route("Patient/PatientMedicationDelete", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonElement removed = server.table("medications").remove(p.get("PatientMedicationId"));
                return BackendServer.message(removed == null ? "No such medication" : "Success");
            }
        });
    }

    static void registerPharmacy(final BackendServer server) {
        // pharmacy: patient id -> the chosen pharmacy of the seed's "pharmacies" (Types: the sum of the type codes)
        server.route("Patient/GetPharamcyDetails", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject chosen = server.table("pharmacy").getAsJsonObject(p.get("PatientId"));
                if (chosen != null) return chosen;
                JsonObject none = new JsonObject();
                none.addProperty("PharmacyId", "0");
                return none;
            }
        });

        // by zip, by city when given, and of either type code
        server.route("Patient/GetPharmacyList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                int types = Integer.parseInt(p.get("specialty1")) | Integer.parseInt(p.get("specialty2"));
                String city = p.get("PharmacyCity");
                JsonArray list = new JsonArray();
                for (JsonElement e : server.state().getAsJsonArray("pharmacies")) {
                    JsonObject pharmacy = e.getAsJsonObject();
                    if (pharmacy.get("ZipCode").getAsString().equals(p.get("PharmacyZipCode"))
                            && (city.isEmpty() || pharmacy.get("City").getAsString().equalsIgnoreCase(city))
                            && (pharmacy.get("Types").getAsInt() & types) != 0) {
                        list.add(pharmacy);
                    }
                }
                return list;
            }
        });

        server.route("Patient/SavePharamcyDetails", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                for (JsonElement e : server.state().getAsJsonArray("pharmacies")) {
                    if (e.getAsJsonObject().get("PharmacyId").getAsString().equals(p.get("PharmacyId"))) {
                        server.table("pharmacy").add(p.get("PatientID"), e.deepCopy());
                        return BackendServer.message("Success");
                    }
                }
                return BackendServer.message("No such pharmacy");
            }
        });
    }

    static void registerInsurance(final BackendServer server) {
        // insurances: InsuranceId -> the posted fields, PatientRecordId and any ResultFiles [{url}] of the card
        server.route("Insurances/GetInsuranceList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String patientId = p.get("_path");
                JsonArray people = new JsonArray();
                for (JsonElement e : FamilyRoutes.family(server, patientId)) {
                    JsonObject person = new JsonObject();
                    person.add("PatientRecordID", e.getAsJsonObject().get("PatientRecordId"));
                    person.addProperty("PatientFullName", DashboardRoutes.fullName(e.getAsJsonObject()));
                    people.add(person);
                }
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : server.table("insurances").entrySet()) {
                    JsonObject insurance = e.getValue().getAsJsonObject().deepCopy();
                    if (!insurance.get("PatientRecordId").getAsString().equals(patientId)) continue;
                    insurance.add("FamilyMembers", people);
                    list.add(insurance);
                }
                return list;
            }
        });

        server.route("Insurances/AddInsurance", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject insurance = new JsonObject();
                String id = nextId(server.table("insurances"));
                insurance.addProperty("InsuranceId", id);
                insurance.addProperty("PatientRecordId", p.get("PatientRecordId"));
                server.table("insurances").add(id, insurance);
                return FamilyRoutes.update(insurance, p);
            }
        });

        server.route("Insurances/UpdateInsurance", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject insurance = server.table("insurances").getAsJsonObject(p.get("InsuranceId"));
                if (insurance == null || !insurance.get("PatientRecordId").getAsString().equals(p.get("PatientRecordId"))) {
                    return BackendServer.message("No such insurance");
                }
                return FamilyRoutes.update(insurance, p);
            }
        });
    }

    static void registerPrescriptions(final BackendServer server) {
        // prescriptions: MedicationId -> the posted fields (UserId = the patient, DoctorId = the prescriber); 20 a page
        server.route("Settings/MedicationList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                int skip = p.containsKey("count") ? Integer.parseInt(p.get("count")) : 0;
                JsonObject table = server.table("prescriptions");
                for (int id = 1; id < Integer.parseInt(nextId(table)) && list.size() < 20; id++) {
                    JsonObject row = table.getAsJsonObject(String.valueOf(id));
                    if (row != null && row.get("UserId").getAsString().equals(p.get("userId")) && skip-- <= 0) list.add(row);
                }
                return list;
            }
        });

        BackendServer.Handler save = new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject table = server.table("prescriptions");
                String id = p.get("MedicationId");
                if (id.isEmpty()) {
                    id = nextId(table);
                    table.add(id, new JsonObject());
                } else if (!table.has(id)) {
                    return BackendServer.message("No such prescription");
                }
                JsonObject row = table.getAsJsonObject(id);
                for (Map.Entry<String, String> e : p.entrySet()) row.addProperty(e.getKey(), e.getValue());
                row.addProperty("MedicationId", id);
                return BackendServer.message("Success");
            }
        };
        server.route("Settings/AddMedication", save);
        server.route("Settings/UpdateMedication", save);
    }

    static String nextId(JsonObject table) {
        int id = 1;
        while (table.has(String.valueOf(id))) id++;
        return String.valueOf(id);
    }
}
