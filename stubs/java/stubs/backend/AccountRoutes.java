package stubs.backend;
// Part of the backend stand-in (BackendServer): sign-up, one-time codes, sign-in, appointment lists, tracker types.
// One-time codes go to the console (the stand-in for e-mail/SMS) and stay in table("otps") by e-mail.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;

class AccountRoutes {

    static void register(final BackendServer server) {
        BackendServer.Handler sendCode = new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String email = p.get("Email");
                if (patientByEmail(server, email) == null && providerByEmail(server, email) == null) {
                    return BackendServer.message("This email is not registered");
                }
                newCode(server, email);
                return BackendServer.message("success");
            }
        };
        server.route("User/sendOTPSMSAsyncPatient", sendCode);
        server.route("User/sendOTPSMSAsyncDoctor", sendCode);

        // A patient's Status: "pending" after Signup, "new" once validateOTP takes the code, "active" after a sign-in.
        server.route("User/Signup", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject patient = patientByEmail(server, p.get("EmailId"));
                if (patient == null) {
                    JsonObject patients = server.table("patients");
                    int id = 1;
                    while (patients.has(String.valueOf(id))) id++;
                    patient = new JsonObject();
                    for (Map.Entry<String, String> e : p.entrySet()) patient.addProperty(e.getKey(), e.getValue());
                    patient.addProperty("PatientRecordId", String.valueOf(id));
                    patient.addProperty("Status", "pending");
                    patients.add(String.valueOf(id), patient);
                }
                String status = patient.get("Status").getAsString();
                if (status.equals("pending")) {
                    newCode(server, p.get("EmailId"));
                    return status("1000", "success");
                }
                return status.equals("deactivated") ? status("1003", "Your account has been deactivated")
                        : status("1004", "An account with this email already exists");
            }
        });

        server.route("User/validateOTP", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonObject patient = patientByEmail(server, p.get("Email"));
                if (patient == null || !useCode(server, p.get("Email"), p.get("OTP"))) {
                    return BackendServer.message("The OTP is wrong or has expired");
                }
                if (patient.get("Status").getAsString().equals("pending")) patient.addProperty("Status", "new");
                return BackendServer.message("success");
            }
        });

        // 1006 unknown email or wrong password (1004 if the email is a provider's), 1010 wrong code, then by Status:
        // active 1000, new 1007, deactivated 1003, restricted 1008, pending 1005.
        server.route("User/Signin", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String email = p.get("EmailId");
                JsonObject patient = patientByEmail(server, email);
                if (patient == null) return status(providerByEmail(server, email) != null ? "1004" : "1006", "");
                if (!patient.get("Password").getAsString().equals(p.get("Password"))) return status("1006", "");
                if (!codeMatches(server, email, p.get("OTP"))) return status("1010", "");
                String state = patient.get("Status").getAsString();
                String code = state.equals("active") ? "1000" : state.equals("new") ? "1007"
                        : state.equals("deactivated") ? "1003" : state.equals("restricted") ? "1008" : "1005";
                if (!code.equals("1000") && !code.equals("1007")) return status(code, "");
                useCode(server, email, p.get("OTP"));
                patient.addProperty("Status", "active");
                patient.addProperty("DeviceId", p.get("DeviceId"));
                JsonObject data = patient.deepCopy();
                data.remove("Password");
                data.remove("Status");
                JsonObject practice = hospitalProvider(server, patient.get("HospitalId").getAsString());
                data.add("ThemeColor", practice == null ? JsonNull.INSTANCE : practice.get("ThemeColor"));
                data.add("ButtonColor", practice == null ? JsonNull.INSTANCE : practice.get("ButtonColor"));
                JsonObject answer = status(code, "success");
                answer.addProperty("PatientData", data.toString());
                return answer;
            }
        });

        server.route("User/DoctorLogin", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                String email = p.get("UserName");
                JsonObject provider = providerByEmail(server, email);
                if (provider == null || !provider.get("Password").getAsString().equals(p.get("Password"))) {
                    return BackendServer.message("Invalid user name or password");
                }
                if (!useCode(server, email, p.get("OTP"))) return BackendServer.message("The OTP is wrong or has expired");
                if (!provider.get("Status").getAsString().equals("active")) {
                    return BackendServer.message("Your account has been deactivated");
                }
                String id = provider.get("DoctorId").getAsString();
                server.table("doctorSessions").addProperty(id, p.get("DeviceId"));
                server.table("doctorDeviceTokens").addProperty(id, p.get("DeviceToken"));
                JsonObject data = provider.deepCopy();
                data.remove("Password");
                data.remove("Status");
                String name = DashboardRoutes.fullName(provider);
                data.addProperty("UserName", provider.get("EmailId").getAsString());
                data.addProperty("FullName", name);
                data.addProperty("DoctorName", name);
                JsonObject answer = BackendServer.message("Success");
                answer.add("IsCheckedAgreement", data.remove("IsCheckedAgreement"));
                answer.add("data", data);
                return answer;
            }
        });

        // The patient's appointments with their provider's name, department, practice, phone and place, and the encounter once made.
        server.route("Appointment/AppointmentList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                JsonElement booked = server.table("appointments").get(p.get("PatientId"));
                for (JsonElement a : booked == null ? new JsonArray() : booked.getAsJsonArray()) {
                    JsonObject row = withProvider(server, a.getAsJsonObject().deepCopy());
                    EncounterRoutes.addVisit(server, row);
                    list.add(row);
                }
                return list;
            }
        });

        server.route("DoctorLogin/AppointmentList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, JsonElement> e : server.table("appointments").entrySet()) {
                    for (JsonElement a : e.getValue().getAsJsonArray()) {
                        JsonElement doctor = a.getAsJsonObject().get("DoctorId");
                        if (doctor != null && doctor.getAsString().equals(p.get("DoctorId"))) list.add(withProvider(server, PracticeRoutes.withPatient(server, a, e.getKey())));
                    }
                }
                return list;
            }
        });

        server.route("HealthTracker/TrackerTypeList", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return server.state().get("trackerTypes");
            }
        });
    }

    /** The row with its booked provider's name, department, practice, phone and place. */
    static JsonObject withProvider(BackendServer server, JsonObject row) {
        JsonObject provider = DashboardRoutes.provider(server, DashboardRoutes.text(row, "DoctorId", ""));
        if (provider != null) {
            row.addProperty("DoctorName", DashboardRoutes.fullName(provider));
            for (String key : new String[]{"DepartmentName", "HospitalName", "PhoneNumber", "Latitude", "Longitude"}) {
                row.add(key, provider.get(key));
            }
        }
        return row;
    }

    static JsonObject patientByEmail(BackendServer server, String email) {
        for (Map.Entry<String, JsonElement> e : server.table("patients").entrySet()) {
            JsonObject patient = e.getValue().getAsJsonObject();
            if (patient.get("EmailId").getAsString().equalsIgnoreCase(email)) return patient;
        }
        return null;
    }

    static JsonObject providerByEmail(BackendServer server, String email) {
        for (JsonElement e : server.state().getAsJsonArray("providers")) {
            if (e.getAsJsonObject().get("EmailId").getAsString().equalsIgnoreCase(email)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject hospitalProvider(BackendServer server, String hospitalId) {
        for (JsonElement e : server.state().getAsJsonArray("providers")) {
            if (e.getAsJsonObject().get("HospitalId").getAsString().equals(hospitalId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static void newCode(BackendServer server, String email) {
        String code = String.valueOf(100000 + new SecureRandom().nextInt(900000));
        server.table("otps").addProperty(email.toLowerCase(), code);
        System.out.println("[stand-in mail to " + email + "] Your one-time code is " + code);
    }

    private static boolean codeMatches(BackendServer server, String email, String code) {
        JsonElement sent = server.table("otps").get(email.toLowerCase());
        return sent != null && sent.getAsString().equals(code);
    }

    private static boolean useCode(BackendServer server, String email, String code) {
        boolean ok = codeMatches(server, email, code);
        if (ok) server.table("otps").remove(email.toLowerCase());
        return ok;
    }

    private static JsonObject status(String code, String message) {
        JsonObject o = BackendServer.message(message);
        o.addProperty("Status", code);
        return o;
    }
}
