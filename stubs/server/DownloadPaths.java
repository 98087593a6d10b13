package server;

/**
 * The backend stand-in's paths for downloads and app update, added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class DownloadPaths {
    private final Store store;

    DownloadPaths(PortalApi api) {
        this.store = api.store;
    }
}
