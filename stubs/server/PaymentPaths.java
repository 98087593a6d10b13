package server;

/**
 * The backend stand-in's paths for payment (packages, orders, vouchers, trades), added to the portal's table with
 * {@code api.on("/path", this::method)}; their state is kept here or in {@link Store}.
 */
final class PaymentPaths {
    private final Store store;

    PaymentPaths(PortalApi api) {
        this.store = api.store;
    }
}
