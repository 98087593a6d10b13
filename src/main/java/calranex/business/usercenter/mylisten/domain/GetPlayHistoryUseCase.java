/*
 * Loads one page of a user's play history. executeUseCase passes the request's userId, page index,
 * page size and refresh flag to repository.getPlayHistory. The anonymous PlayHistoryListCallback
 * either turns the returned PlayHistoryEntity into a GetPlayHistoryResponse for
 * getUseCaseCallback().onSuccess or forwards the exception to getUseCaseCallback().onError. The
 * two callback methods are each gated by MagiRain.interceptMethod in the same way as
 * executeUseCase, running only MagiRain.doElseIfBody when it returns true.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetPlayHistoryUseCase extends UseCase<GetPlayHistoryUseCase.GetPlayHistoryRequest,GetPlayHistoryUseCase.GetPlayHistoryResponse>
{
    private MyListenRepository repository = null;

    public GetPlayHistoryUseCase(MyListenRepository repository)
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(GetPlayHistoryRequest request)
    {
        // When interceptMethod returns true, only doElseIfBody runs and neither onSuccess nor
        // onError is called from this method.
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/usercenter/mylisten/domain/GetPlayHistoryResult", "executeUseCase", "V", "Laiting/business/usercenter/mylisten/domain/GetPlayHistoryResult$RequestValues;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // All four request values are read at this point and passed on unchecked, so a null
            // userId or a zero or negative page value reaches the repository unchanged. A null
            // request throws NullPointerException here.
            repository.getPlayHistory(request.userId, request.pageIndex, request.pageSize, request.refresh, new MyListenDataSource.PlayHistoryListCallback()
            {
                @Override
                public void onLoadPlayHistory(PlayHistoryEntity entity)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/usercenter/mylisten/domain/GetPlayHistoryResult$1", "onLoadPlayHistory", "V", "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        GetPlayHistoryResponse response = new GetPlayHistoryResponse(entity);
                        // Each onLoadPlayHistory call that is not intercepted produces exactly one
                        // onSuccess call with a new response object. The entity itself is passed
                        // by reference, not copied.
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/domain/GetPlayHistoryResult$1", "onError", "V", "Ljava/lang/Exception;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        // The repository's exception is forwarded as is, without wrapping.
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static final class GetPlayHistoryResponse implements ResponseValue
    {
        public PlayHistoryEntity entity = null;

        public GetPlayHistoryResponse(PlayHistoryEntity entity)
        {
            this.entity = entity;
        }
    }

    public static final class GetPlayHistoryRequest implements RequestValues
    {
        public String  userId    = null;
        public int     pageIndex;
        public int     pageSize;
        /**
         * refresh is only stored and passed on; nothing in this use case behaves differently
         * because of it.
         */
        public boolean refresh;

        public GetPlayHistoryRequest(String userId, int pageIndex, int pageSize, boolean refresh)
        {
            this.userId    = userId;
            this.pageIndex = pageIndex;
            this.pageSize  = pageSize;
            this.refresh   = refresh;
        }
    }
}
