/*
 * Forwards order-detail requests to the data source given at construction, passing the caller's
 * callback and paging values straight through. It adds no caching or transformation, so results
 * and errors reach the caller exactly as the source reports them. Injection builds it around
 * OrderDetailCloudDataSource.
 */
package calranex.business.payment.orderlist.data.repository;

import com.baidu.magirain.method.MagiRain;

public class OrderDetailsRepository implements OrderDetailDataSource {
    private OrderDetailDataSource dataSource;

    public OrderDetailsRepository(OrderDetailDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void getOrderDetails(GetOrderDetailsCallback callback, int pageNumber, int pageSize) {
        // A hot patch registered with MagiRain may take over the method body
        if (MagiRain.interceptMethod(this, new Object[]{callback, pageNumber, pageSize},
                "calranex/business/payment/orderlist/data/repository/OrderDetailsRepository", "getOrderDetails", "V",
                "Laiting/business/payment/orderlist/data/repository/OrderDetailDataSource$GetOrderDetailsCallback;II")) {
            MagiRain.doElseIfBody();
        } else {
            // A null source given to the constructor fails here with a NullPointerException.
            dataSource.getOrderDetails(callback, pageNumber, pageSize);
        }
    }
}
