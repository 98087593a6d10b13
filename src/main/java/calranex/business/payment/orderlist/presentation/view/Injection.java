/*
 * Builds the order-list object graph: a repository over OrderDetailCloudDataSource over
 * RestApiImpl, a GetOrderDetails use case around it, and the shared UseCaseHandler. The repository
 * is cached only through a weak reference, so callers share one instance while something holds it,
 * and a new one is built after it has been collected. Each provideOrderDetails call creates a new
 * use case. Each provider can have its return value supplied by a MagiRain hot patch.
 */
package calranex.business.payment.orderlist.presentation.view;

import calranex.business.payment.orderlist.domain.GetOrderDetails;
import calranex.business.payment.orderlist.data.net.RestApiImpl;
import calranex.business.payment.orderlist.data.repository.OrderDetailsRepository;
import calranex.business.payment.orderlist.data.repository.source.OrderDetailCloudDataSource;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

public class Injection {
    /**
     * Public, so code outside this class can replace or clear the cached reference.
     */
    public static WeakReference<OrderDetailsRepository> repository;

    private static OrderDetailsRepository provideTasksRepository() {
        // A hot patch registered with MagiRain may supply the return value instead
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/Injection", "provideTasksRepository",
                "Laiting/business/payment/orderlist/data/repository/OrderDetailsRepository;", "")) {
            return (OrderDetailsRepository) MagiRain.doReturnElseIfBody();
        }
        // Both cases, no reference yet or a referent already collected, give null and lead to a
        // rebuild.
        OrderDetailsRepository repo = repository == null ? null : repository.get();
        if (repo == null) {
            repo = new OrderDetailsRepository(new OrderDetailCloudDataSource(new RestApiImpl()));
            // The new repository is held only weakly here; it stays alive through the
            // GetOrderDetails that the caller keeps.
            repository = new WeakReference<>(repo);
        }
        return repo;
    }

    public static GetOrderDetails provideOrderDetails() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/Injection", "provideOrderDetails",
                "Laiting/business/payment/orderlist/domain/GetOrderDetails;", "")) {
            return (GetOrderDetails) MagiRain.doReturnElseIfBody();
        }
        return new GetOrderDetails(provideTasksRepository());
    }

    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/orderlist/presentation/view/Injection", "provideUseCaseHandler",
                "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        return UseCaseHandler.getInstance();
    }
}
