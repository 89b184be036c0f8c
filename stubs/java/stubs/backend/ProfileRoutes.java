package stubs.backend;
// Part of the backend stand-in (BackendServer): the endpoints of one area of the app.

class ProfileRoutes {

    static void register(final BackendServer server) {
    }
}
