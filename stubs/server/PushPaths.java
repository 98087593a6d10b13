package server;

/**
 * The backend stand-in's paths for push messages, send-book activities and comments, added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class PushPaths {
    private final Store store;

    PushPaths(PortalApi api) {
        this.store = api.store;
    }
}
