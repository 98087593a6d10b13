/*
 * Declares an asynchronous paged fetch of order details whose outcome arrives through one of the
 * callback's two methods.
 */
package calranex.business.payment.orderlist.data.net;

import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

public interface RestApi {
    void getOrderDetails(GetOrderDetailsCallback callback, int pageNum, int pageSize);

    interface GetOrderDetailsCallback {
        void onOrderDetailsLoaded(OrderDetailEntity orderDetail);

        void onError(Exception e);
    }

}
