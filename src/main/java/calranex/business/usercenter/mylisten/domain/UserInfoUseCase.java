/*
 * Loads the user's info. executeUseCase passes the request's forceRefresh flag to
 * repository.loadUserInfo. The anonymous UserInfoCallback either wraps the returned UserInfoEntity
 * in a UserInfoResponse for getUseCaseCallback().onSuccess or forwards the exception to
 * getUseCaseCallback().onError. Each of the three methods first asks MagiRain.interceptMethod and,
 * when it returns true, runs only MagiRain.doElseIfBody, so no result or error comes from that
 * method.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;
import calranex.business.usercenter.mylisten.data.model.UserInfoEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class UserInfoUseCase extends UseCase<UserInfoUseCase.UserInfoRequest,UserInfoUseCase.UserInfoResponse>
{
    private MyListenRepository repository = null;

    public UserInfoUseCase(MyListenRepository repository)
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(UserInfoRequest request)
    {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/usercenter/mylisten/domain/UserInfoResult", "executeUseCase", "V", "Laiting/business/usercenter/mylisten/domain/UserInfoResult$RequestValues;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // forceRefresh is the only value sent. No user id or token is passed from this use
            // case, and a null request throws NullPointerException here.
            repository.loadUserInfo(request.forceRefresh, new MyListenDataSource.UserInfoCallback()
            {
                @Override
                public void onLoadUserInfo(UserInfoEntity entity)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/usercenter/mylisten/domain/UserInfoResult$1", "onLoadUserInfo", "V", "Laiting/business/usercenter/mylisten/data/model/UserInfoEntity;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        UserInfoResponse response = new UserInfoResponse(entity);
                        // getUseCaseCallback() is read when the info arrives, not when the use case
                        // starts.
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/domain/UserInfoResult$1", "onError", "V", "Ljava/lang/Exception;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        // The exception is forwarded as is, so callers see the repository's error
                        // type.
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static final class UserInfoResponse implements ResponseValue
    {
        public UserInfoEntity entity = null;

        public UserInfoResponse(UserInfoEntity entity)
        {
            this.entity = entity;
        }
    }

    public static final class UserInfoRequest implements RequestValues
    {
        /**
         * The initial false is replaced by the constructor argument, and the field is read only at
         * the repository call.
         */
        public boolean forceRefresh = false;

        public UserInfoRequest(boolean forceRefresh)
        {
            this.forceRefresh = forceRefresh;
        }
    }
}
