/*
 * Loads one page of the subscribe list. executeUseCase passes the page index and page size from a
 * GetMySubScribeRequest to repository.getSubScribeList. The anonymous SubscribeListCallback either
 * wraps the returned PlayHistoryEntity in a GetMySubScribeResponse for
 * getUseCaseCallback().onSuccess or forwards the exception to getUseCaseCallback().onError. Each
 * step first asks MagiRain.interceptMethod; when that returns true only MagiRain.doElseIfBody
 * runs, and nothing is delivered from that step.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetMySubScribeUseCase extends UseCase<GetMySubScribeUseCase.GetMySubScribeRequest,GetMySubScribeUseCase.GetMySubScribeResponse>
{
    private MyListenRepository repository = null;

    public GetMySubScribeUseCase(MyListenRepository repository)
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(GetMySubScribeRequest request)
    {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/usercenter/mylisten/domain/GetMySubScribeResult", "executeUseCase", "V", "Laiting/business/usercenter/mylisten/domain/GetMySubScribeResult$RequestValues;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // A null request throws NullPointerException here once interception is declined. Page
            // values are passed on without any range check, so zero or negative numbers reach the
            // repository as they are.
            repository.getSubScribeList(request.pageIndex, request.pageSize, new MyListenDataSource.SubscribeListCallback()
            {
                @Override
                public void onLoadSubScribeList(PlayHistoryEntity entity)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/usercenter/mylisten/domain/GetMySubScribeResult$1", "onLoadSubScribeList", "V", "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        GetMySubScribeResponse response = new GetMySubScribeResponse(entity);
                        // The callback is fetched at delivery time rather than when the use case
                        // starts, so a callback replaced in between receives the result.
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/domain/GetMySubScribeResult$1", "onError", "V", "Ljava/lang/Exception;"))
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

    public static final class GetMySubScribeResponse implements ResponseValue
    {
        /**
         * The subscribe list is carried in a PlayHistoryEntity, the same model type that
         * GetPlayHistoryUseCase returns, so readers of either response deal with one type.
         */
        public PlayHistoryEntity entity = null;

        public GetMySubScribeResponse(PlayHistoryEntity entity)
        {
            this.entity = entity;
        }
    }

    public static final class GetMySubScribeRequest implements RequestValues
    {
        public int pageIndex;
        public int pageSize;

        public GetMySubScribeRequest(int pageIndex, int pageSize)
        {
            this.pageIndex = pageIndex;
            this.pageSize  = pageSize;
        }
    }
}
