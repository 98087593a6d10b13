package server;

/**
 * The backend stand-in's paths for the app's own screens (splash, pop window, interests), added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class ScreenPaths {
    private final Store store;

    ScreenPaths(PortalApi api) {
        this.store = api.store;
    }
}
