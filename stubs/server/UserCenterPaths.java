package server;

/**
 * The backend stand-in's paths for the user centre (user info, starred and paid collections, read history, likes), added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class UserCenterPaths {
    private final Store store;

    UserCenterPaths(PortalApi api) {
        this.store = api.store;
    }
}
