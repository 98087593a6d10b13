/*
 * Loads one page of the purchase list. executeUseCase passes the page index and page size from a
 * GetMyPurchaseRequest to repository.getPurchaseList. The anonymous PurchaseListCallback either
 * wraps the returned PurchaseCollectionEntity in a GetMyPurchaseResponse for
 * getUseCaseCallback().onSuccess or forwards the exception to getUseCaseCallback().onError. Every
 * step is guarded by MagiRain.interceptMethod; when that returns true only MagiRain.doElseIfBody
 * runs, and that step delivers no result or error.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;
import calranex.business.usercenter.mylisten.data.model.PurchaseCollectionEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetMyPurchaseUseCase extends UseCase<GetMyPurchaseUseCase.GetMyPurchaseRequest,GetMyPurchaseUseCase.GetMyPurchaseResponse>
{
    private MyListenRepository repository = null;

    public GetMyPurchaseUseCase(MyListenRepository repository)
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(GetMyPurchaseRequest request)
    {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/usercenter/mylisten/domain/GetMyPurchaseResult", "executeUseCase", "V", "Laiting/business/usercenter/mylisten/domain/GetMyPurchaseResult$RequestValues;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // pageIndex and pageSize go to the repository unchecked. Zero or negative values are
            // not rejected here, and what the numbers mean, including where page counting starts,
            // is left to the repository.
            repository.getPurchaseList(request.pageIndex, request.pageSize, new MyListenDataSource.PurchaseListCallback()
            {
                @Override
                public void onLoadPurchaseList(PurchaseCollectionEntity entity)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/usercenter/mylisten/domain/GetMyPurchaseResult$1", "onLoadPurchaseList", "V", "Laiting/business/usercenter/mylisten/data/model/PurchaseCollectionEntity;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        GetMyPurchaseResponse response = new GetMyPurchaseResponse(entity);
                        // The use case callback is looked up when the page arrives, so the result
                        // goes to whichever callback is set at that moment.
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/domain/GetMyPurchaseResult$1", "onError", "V", "Ljava/lang/Exception;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static final class GetMyPurchaseResponse implements ResponseValue
    {
        /**
         * Holds the repository's entity by reference. A null entity is passed through without a
         * check.
         */
        public PurchaseCollectionEntity entity = null;

        public GetMyPurchaseResponse(PurchaseCollectionEntity entity)
        {
            this.entity = entity;
        }
    }

    public static final class GetMyPurchaseRequest implements RequestValues
    {
        public int pageIndex;
        public int pageSize;

        public GetMyPurchaseRequest(int pageIndex, int pageSize)
        {
            this.pageIndex = pageIndex;
            this.pageSize  = pageSize;
        }
    }
}
