package server;

/**
 * The backend stand-in's paths for search, developer mode and crowdfunding, added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class SearchPaths {
    private final Store store;

    SearchPaths(PortalApi api) {
        this.store = api.store;
    }
}
