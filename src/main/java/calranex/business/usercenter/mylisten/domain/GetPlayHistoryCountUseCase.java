/*
 * Fetches the number of play history records for a user. executeUseCase passes the request's
 * userId to repository.getPlayHistoryNum. The anonymous PlayHistoryCountCallback either wraps the
 * returned int in a GetPlayHistoryCountResponse for getUseCaseCallback().onSuccess or forwards the
 * exception to getUseCaseCallback().onError. Each of the three methods is guarded by
 * MagiRain.interceptMethod; when that returns true only MagiRain.doElseIfBody runs, and no result
 * or error is sent from that method.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetPlayHistoryCountUseCase extends UseCase<GetPlayHistoryCountUseCase.GetPlayHistoryCountRequest,GetPlayHistoryCountUseCase.GetPlayHistoryCountResponse>
{
    private MyListenRepository repository = null;

    public GetPlayHistoryCountUseCase(MyListenRepository repository)
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(GetPlayHistoryCountRequest request)
    {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/usercenter/mylisten/domain/GetPlayHistoryCountResult", "executeUseCase", "V", "Laiting/business/usercenter/mylisten/domain/GetPlayHistoryCountResult$RequestValues;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // userId is passed on unchecked, so a null id reaches the repository. A null request
            // throws NullPointerException here.
            repository.getPlayHistoryNum(request.userId, new MyListenDataSource.PlayHistoryCountCallback()
            {
                @Override
                public void onLoadPlayHistoryNum(int record_count)
                {
                    // record_count is autoboxed into an Integer so that it fits the Object array
                    // that interceptMethod takes.
                    if (MagiRain.interceptMethod(this, new Object[]{record_count}, "calranex/business/usercenter/mylisten/domain/GetPlayHistoryCountResult$1", "onLoadPlayHistoryCount", "V", "I"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        GetPlayHistoryCountResponse response = new GetPlayHistoryCountResponse(record_count);
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/domain/GetPlayHistoryCountResult$1", "onError", "V", "Ljava/lang/Exception;"))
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

    public static final class GetPlayHistoryCountResponse implements ResponseValue
    {
        /**
         * The initial 0 is always overwritten by the constructor, so count is exactly the value
         * given to onLoadPlayHistoryNum. No range check is made, so a negative value would be
         * passed on as it is.
         */
        public int count = 0;

        public GetPlayHistoryCountResponse(int count)
        {
            this.count = count;
        }
    }

    public static final class GetPlayHistoryCountRequest implements RequestValues
    {
        public String userId = null;

        public GetPlayHistoryCountRequest(String userId)
        {
            this.userId = userId;
        }
    }
}
