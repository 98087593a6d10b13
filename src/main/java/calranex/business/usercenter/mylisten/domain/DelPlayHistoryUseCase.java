/*
 * Deletes play history through MyListenRepository. executeUseCase copies the user id, session
 * token, device id and clearAll flag from a DelPlayHistoryRequest into repository.delPlayHistory.
 * The anonymous DelPlayHistoryCallback then either wraps the reply in a DelPlayHistoryResponse for
 * getUseCaseCallback().onSuccess or hands the exception to getUseCaseCallback().onError. Each of
 * these three methods first passes its own arguments to MagiRain.interceptMethod, and when that
 * returns true it runs only MagiRain.doElseIfBody. The repository given to the constructor is the
 * only state kept between calls.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;
import calranex.business.usercenter.mylisten.data.model.DelPlayHistoryEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class DelPlayHistoryUseCase extends UseCase<DelPlayHistoryUseCase.DelPlayHistoryRequest,DelPlayHistoryUseCase.DelPlayHistoryResponse>
{
    /**
     * Set once by the constructor and used by every executeUseCase call. A null here is not caught
     * until a request reaches the repository call, where it fails with NullPointerException.
     */
    private MyListenRepository repository = null;

    public DelPlayHistoryUseCase(MyListenRepository repository)
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(DelPlayHistoryRequest request)
    {
        // When interceptMethod returns true, only doElseIfBody runs. The repository is then never
        // called, and neither onSuccess nor onError fires from this method.
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/usercenter/mylisten/domain/DelPlayHistoryResult", "executeUseCase", "V", "Laiting/business/usercenter/mylisten/domain/DelPlayHistoryResult$RequestValues;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // A null request gets past the interceptMethod check, because it is only boxed into
            // the array, but throws NullPointerException here when its fields are read. The
            // request values are read at this moment, so later changes to the request's public
            // fields never reach the repository.
            repository.delPlayHistory(request.userId, request.sessionToken, request.deviceId, request.clearAll, new MyListenDataSource.DelPlayHistoryCallback()
            {
                @Override
                public void onDelPlayHistory(DelPlayHistoryEntity entity)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/usercenter/mylisten/domain/DelPlayHistoryResult$1", "onDelPlayHistory", "V", "Laiting/business/usercenter/mylisten/data/model/DelPlayHistoryEntity;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        DelPlayHistoryResponse response = new DelPlayHistoryResponse(entity);
                        // getUseCaseCallback() is looked up when the repository answers, so the result
                        // goes to whichever callback is set at that moment.
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/domain/DelPlayHistoryResult$1", "onError", "V", "Ljava/lang/Exception;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        // The exception is passed on unchanged, with no wrapping or retry, so the
                        // caller sees the repository's own error.
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static final class DelPlayHistoryResponse implements ResponseValue
    {
        public DelPlayHistoryEntity entity = null;

        public DelPlayHistoryResponse(DelPlayHistoryEntity entity)
        {
            this.entity = entity;
        }
    }

    public static final class DelPlayHistoryRequest implements RequestValues
    {
        public String  userId       = null;
        public String  sessionToken = null;
        public String  deviceId     = null;
        public boolean clearAll     = false;

        public DelPlayHistoryRequest(String userId, String sessionToken, String deviceId, boolean clearAll)
        {
            this.userId       = userId;
            this.sessionToken = sessionToken;
            this.deviceId     = deviceId;
            this.clearAll     = clearAll;
        }
    }
}
