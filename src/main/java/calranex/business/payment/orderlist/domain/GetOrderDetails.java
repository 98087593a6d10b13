/*
 * Use case that fetches one page of order details from the repository and reports the result
 * through UseCase's callback. UseCaseHandler runs executeUseCase with the RequestValues. The
 * anonymous repository callback then wraps a loaded entity in a ResponseValue and passes it to
 * onSuccess, or forwards an exception to onError. getUseCaseCallback is read only when the
 * repository answers, not when the request starts.
 */
package calranex.business.payment.orderlist.domain;

import calranex.business.payment.orderlist.data.repository.OrderDetailDataSource;
import calranex.business.payment.orderlist.data.repository.OrderDetailsRepository;
import calranex.business.payment.orderlist.data.model.OrderDetailEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetOrderDetails extends UseCase<GetOrderDetails.RequestValues, GetOrderDetails.ResponseValue> {
    private final OrderDetailsRepository repository;

    public GetOrderDetails(OrderDetailsRepository repository) {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        // A hot patch registered with MagiRain may take over the method body
        if (MagiRain.interceptMethod(this, new Object[]{values}, "calranex/business/payment/orderlist/domain/GetOrderDetails",
                "executeUseCase", "V", "Laiting/business/payment/orderlist/domain/GetOrderDetails$RequestValues;")) {
            MagiRain.doElseIfBody();
        } else {
            // The paging values come from RequestValues fields that are package-private, so only
            // code in this package can read them.
            repository.getOrderDetails(new OrderDetailDataSource.GetOrderDetailsCallback() {
                @Override
                public void onOrderDetailsLoaded(OrderDetailEntity entity) {
                    if (MagiRain.interceptMethod(this, new Object[]{entity},
                            "calranex/business/payment/orderlist/domain/GetOrderDetails$1", "onOrderDetailsLoaded", "V",
                            "Laiting/business/payment/orderlist/data/model/OrderDetailEntity;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // A null entity is still wrapped, so receivers must check response.entity
                        // themselves.
                        ResponseValue responseValue = new ResponseValue(entity);
                        getUseCaseCallback().onSuccess(responseValue);
                    }
                }

                @Override
                public void onError(Exception e) {
                    if (MagiRain.interceptMethod(this, new Object[]{e},
                            "calranex/business/payment/orderlist/domain/GetOrderDetails$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        getUseCaseCallback().onError(e);
                    }
                }
            }, values.pageNumber, values.pageSize);
        }
    }

    /**
     * Carries the 1-based page number and the page size; OrderListPresenter sends page 1 on
     * refresh and a fixed size of 20.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        int pageNumber;
        int pageSize;

        public RequestValues(int pageNumber, int pageSize) {
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        /**
         * Can be null, since the repository callback wraps whatever entity it receives;
         * OrderListPresenter checks for that.
         */
        public OrderDetailEntity entity;

        public ResponseValue(OrderDetailEntity entity) {
            this.entity = entity;
        }
    }
}
