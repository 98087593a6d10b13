/*
 * Adapts the network RestApi to the OrderDetailDataSource contract by wrapping the caller's
 * callback in a RestApi callback. The two callback interfaces have the same two methods but are
 * separate types, so this wrapper carries results from the network layer to the repository layer.
 * Each wrapper method can be replaced by a MagiRain hot patch; otherwise it relays its argument
 * unchanged.
 */
package calranex.business.payment.orderlist.data.repository.source;

import calranex.business.payment.orderlist.data.net.RestApi;
import calranex.business.payment.orderlist.data.repository.OrderDetailDataSource;
import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import com.baidu.magirain.method.MagiRain;

public class OrderDetailCloudDataSource implements OrderDetailDataSource {
    private final RestApi api;

    public OrderDetailCloudDataSource(RestApi api) {
        this.api = api;
    }

    @Override
    public void getOrderDetails(final GetOrderDetailsCallback callback, int pageNumber, int pageSize) {
        // A hot patch registered with MagiRain may take over the method body
        if (MagiRain.interceptMethod(this, new Object[]{callback, pageNumber, pageSize},
                "calranex/business/payment/orderlist/data/repository/source/OrderDetailCloudDataSource",
                "getOrderDetails", "V",
                "Laiting/business/payment/orderlist/data/repository/OrderDetailDataSource$GetOrderDetailsCallback;II")) {
            MagiRain.doElseIfBody();
        } else {
            // A new wrapper is built for each request and captures the caller's callback, which is
            // why that parameter is final.
            api.getOrderDetails(new RestApi.GetOrderDetailsCallback() {
                @Override
                public void onOrderDetailsLoaded(OrderDetailEntity orderDetail) {
                    if (MagiRain.interceptMethod(this, new Object[]{orderDetail},
                            "calranex/business/payment/orderlist/data/repository/source/OrderDetailCloudDataSource$1",
                            "onOrderDetailsLoaded", "V",
                            "Laiting/business/payment/orderlist/data/model/OrderDetailEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The entity is passed on as is, null included, with no filtering; status
                        // filtering happens later in OrderListPresenter.
                        callback.onOrderDetailsLoaded(orderDetail);
                    }

                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/payment/orderlist/data/repository/source/OrderDetailCloudDataSource$1",
                            "onError", "V", "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // The exception from RestApiImpl is relayed without wrapping.
                        callback.onError(e);
                    }
                }
            }, pageNumber, pageSize);
        }
    }
}
