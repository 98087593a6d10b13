/*
 * Keeps a growing list of order items for the view and loads it page by page through
 * GetOrderDetails on UseCaseHandler. refreshOrderDetails resets to page 1 and clears the list,
 * while loadMoreOrderDetails moves on to the next page. Each successful page keeps only items
 * whose status is "1", appends them to the shared list and hands the whole list to the view. A
 * page shorter than the page size, or one with no items, tells the view there is no more data.
 * Errors go to the view unchanged.
 */
package calranex.business.payment.orderlist.presentation.presenter;

import calranex.business.payment.orderlist.domain.GetOrderDetails;
import calranex.business.payment.orderlist.data.model.OrderDetailEntity;
import calranex.business.payment.orderlist.presentation.view.callback.OrderDataListener;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

public class OrderListPresenter {
    private OrderDataListener view;
    private UseCaseHandler useCaseHandler;
    private GetOrderDetails getOrderDetails;
    /**
     * Fixed page size; a page with fewer raw items than this marks the end of the data.
     */
    private final int pageSize = 20;
    private List<OrderDetailEntity.OrderItem> orderDetails = new ArrayList<>();
    /**
     * 1-based current page, changed only by refreshOrderDetails and loadMoreOrderDetails before
     * their request starts.
     */
    private int pageNumber = 1;

    public OrderListPresenter(OrderDataListener view, UseCaseHandler useCaseHandler, GetOrderDetails getOrderDetails) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.getOrderDetails = getOrderDetails;
    }

    private void loadOrderDetails(final int pageNumber, int pageSize) {
        // A hot patch registered with MagiRain may take over the method body
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize},
                "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter", "getOrderDetails", "V",
                "II")) {
            MagiRain.doElseIfBody();
            // Returns early instead of using else, so a patched body replaces the whole request.
            return;
        }
        GetOrderDetails.RequestValues values = new GetOrderDetails.RequestValues(pageNumber, pageSize);
        useCaseHandler.execute(getOrderDetails, values, new UseCase.ResponseCallback<GetOrderDetails.ResponseValue>() {
            @Override
            public void onSuccess(GetOrderDetails.ResponseValue response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter$1",
                        "onSuccess", "V",
                        "Laiting/business/payment/orderlist/domain/GetOrderDetails$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                } else if (null != view) {
                    // A null entity, a null list or an empty list all count as the end of the
                    // data, and the view gets no list update.
                    if (response.entity != null && response.entity.list != null && response.entity.list.size() > 0) {
                        List<OrderDetailEntity.OrderItem> list = new ArrayList<>();
                        for (OrderDetailEntity.OrderItem item : response.entity.list) {
                            // Items with any other status, or a null status, are dropped; the
                            // constant is on the left so a null status does not throw.
                            if ("1".equals(item.status)) {
                                list.add(item);
                            }
                        }
                        orderDetails.addAll(list);
                        // The view receives the full accumulated list rather than only this page,
                        // so earlier pages are delivered again on every load.
                        view.onOrderDataReturn(orderDetails);
                        // The check uses the raw list, not the filtered one: with a page size of
                        // 20, a page of 20 items of which 5 have status "1" adds 5 items and still
                        // allows more pages.
                        if (response.entity.list.size() < pageSize) {
                            view.noMoreData();
                        }
                    } else {
                        view.noMoreData();
                    }

                }
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter$1", "onError",
                        "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                } else if (null != view) {
                    view.onOrderDataError(e);
                }
            }
        });

    }

    public void refreshOrderDetails() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter", "refreshOrderDetails",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            pageNumber = 1;
            // The list is cleared before the request is sent, so the new page 1 starts a fresh
            // list.
            orderDetails.clear();
            loadOrderDetails(pageNumber, pageSize);
        }
    }

    public void loadMoreOrderDetails() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/payment/orderlist/presentation/presenter/OrderListPresenter", "loadMoreOrderDetails",
                "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // The page number advances before the request is sent and is not changed by the
            // response.
            pageNumber += 1;
            loadOrderDetails(pageNumber, pageSize);
        }
    }
}
