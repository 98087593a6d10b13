/*
 * Contract shared by the repository and the cloud source, so the repository can delegate to any
 * source and pass callbacks through.
 */
package calranex.business.payment.orderlist.data.repository;

import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

public interface OrderDetailDataSource {
    void getOrderDetails(GetOrderDetailsCallback callback, int pageNumber, int pageSize);

    interface GetOrderDetailsCallback {
        void onOrderDetailsLoaded(OrderDetailEntity orderDetails);

        void onError(Exception e);
    }

}
