/*
 * Receives the outcome of loading order items: a list of items on success, an exception on
 * failure, or a signal that no more data exists.
 */
package calranex.business.payment.orderlist.presentation.view.callback;

import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import java.util.List;

public interface OrderDataListener {
    void onOrderDataReturn(List<OrderDetailEntity.OrderItem> orderDetailEntities);

    void onOrderDataError(Exception e);

    void noMoreData();
}
