/*
 * Builds the chapter payment use cases and the handler that runs them. All three use-case
 * providers receive one ChapterPaymentProxy, built as a chain of RestApiImpl,
 * ChapterPaymentCloudFacade and the proxy. That proxy is cached through a weak reference and
 * rebuilt once it has been collected. Every method first calls MagiRain.interceptMethod, and when
 * that returns true it returns the value of MagiRain.doReturnElseIfBody instead of running its own
 * body.
 */
package calranex.business.payment.chapterpayment.presentation.view;

import calranex.business.payment.chapterpayment.data.net.RestApiImpl;
import calranex.business.payment.chapterpayment.data.facade.ChapterPaymentProxy;
import calranex.business.payment.chapterpayment.data.facade.cloud.ChapterPaymentCloudFacade;
import calranex.business.payment.chapterpayment.domain.GetChapterConfirmResult;
import calranex.business.payment.chapterpayment.domain.GetChapterInfoResult;
import calranex.business.payment.chapterpayment.domain.GetChapterOrderBuyResult;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCaseHandler;

import java.lang.ref.WeakReference;

/**
 * UseCase类实例注入器
 */
public class Injection {
    /**
     * 以弱引用缓存的仓库实例
     */
    public static WeakReference<ChapterPaymentProxy> repositoryRef;

    /**
     * 获取任务管理仓库，缓存已被回收时重新创建
     *
     * @return {@link ChapterPaymentProxy}
     */
    private static ChapterPaymentProxy provideTaskRepository() {
        // When interceptMethod reports true, the cast result of doReturnElseIfBody is returned and
        // no repository is looked up or built.
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/Injection", "provideTaskRepository",
                "Laiting/business/payment/chapterpayment/data/repository/ChapterPaymentRepository;", "")) {
            return (ChapterPaymentProxy) MagiRain.doReturnElseIfBody();
        }
        // repositoryRef is null on the first call, and get() turns null once the proxy has been
        // collected after nothing else holds it. The proxy is read once and held while returned.
        ChapterPaymentProxy repository = repositoryRef == null ? null : repositoryRef.get();
        // The chain is built only when nothing is cached, and the weak reference is then replaced.
        // Later calls reuse this instance for as long as something else still holds it.
        if (repository == null) {
            repository = new ChapterPaymentProxy(new ChapterPaymentCloudFacade(new RestApiImpl()));
            repositoryRef = new WeakReference<>(repository);
        }

        return repository;
    }

    /**
     * 提供用以获取专辑付费信息的UseCase
     */
    public static GetChapterInfoResult provideChapter() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/Injection", "provideChapter",
                "Laiting/business/payment/chapterpayment/domain/GetChapterInfoResult;", "")) {
            return (GetChapterInfoResult) MagiRain.doReturnElseIfBody();
        }
        // Each call returns a new use case, but the info, confirm and order-buy providers all pass
        // in the same cached proxy while it is alive.
        return new GetChapterInfoResult(provideTaskRepository());
    }

    /**
     * 获取专辑付费订单信息
     */
    public static GetChapterConfirmResult provideChapterConfirm() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/Injection", "provideChapterConfirm",
                "Laiting/business/payment/chapterpayment/domain/GetChapterConfirmResult;", "")) {
            return (GetChapterConfirmResult) MagiRain.doReturnElseIfBody();
        }
        return new GetChapterConfirmResult(provideTaskRepository());
    }

    /**
     * 获取专辑付款成功订单信息场景
     */
    public static GetChapterOrderBuyResult provideChapterOrderBuyInfo() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/Injection", "provideChapterOrderBuyInfo",
                "Laiting/business/payment/chapterpayment/domain/GetChapterOrderBuyResult;", "")) {
            return (GetChapterOrderBuyResult) MagiRain.doReturnElseIfBody();
        }
        return new GetChapterOrderBuyResult(provideTaskRepository());
    }

    /**
     * 提供UseCase处理器
     */
    public static UseCaseHandler provideUseCaseHandler() {
        if (MagiRain.interceptMethod(null, new Object[0],
                "calranex/business/payment/chapterpayment/presentation/view/Injection", "provideUseCaseHandler",
                "Lservice/frame/executor/UseCaseHandler;", "")) {
            return (UseCaseHandler) MagiRain.doReturnElseIfBody();
        }
        // Delegates to UseCaseHandler.getInstance(), so no handler is created in this class.
        return UseCaseHandler.getInstance();
    }
}
