package stubs.backend;
// Part of the backend stand-in (BackendServer): ongoing medications, pharmacies, insurances and e-prescriptions.

import com.google.gson.JsonElement;

import java.util.Map;

class MedicationRoutes {

    static void register(final BackendServer server) {
    }
}
