/*
 * Uploads play history that is already serialized as a JSON string. executeUseCase passes the
 * request's playHistoryJson and syncAll flag to repository.upLoadPlayHistory. The anonymous
 * UploadPlayHistoryCallback either wraps the returned CommonHeaderEntity in an
 * UploadPlayHistoryResponse for getUseCaseCallback().onSuccess or forwards the exception to
 * getUseCaseCallback().onError. Every step first consults MagiRain.interceptMethod, and when that
 * returns true only MagiRain.doElseIfBody runs, so that step delivers nothing.
 */
package calranex.business.usercenter.mylisten.domain;

import calranex.business.usercenter.mylisten.data.repository.MyListenDataSource;
import calranex.business.usercenter.mylisten.data.repository.MyListenRepository;

import com.baidu.magirain.method.MagiRain;

import service.frame.data.model.CommonHeaderEntity;
import service.frame.executor.UseCase;

public class UploadPlayHistoryUseCase extends UseCase<UploadPlayHistoryUseCase.UploadPlayHistoryRequest,UploadPlayHistoryUseCase.UploadPlayHistoryResponse>
{

    private MyListenRepository repository = null;

    public UploadPlayHistoryUseCase(MyListenRepository repository)
    {
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(UploadPlayHistoryRequest request)
    {
        if (MagiRain.interceptMethod(this, new Object[]{request}, "calranex/business/usercenter/mylisten/domain/UploadPlayHistoryResult", "executeUseCase", "V", "Laiting/business/usercenter/mylisten/domain/UploadPlayHistoryResult$RequestValues;"))
        {
            MagiRain.doElseIfBody();
        }
        else
        {
            // The JSON string is neither parsed nor validated here, so a null or malformed string
            // reaches the repository unchanged. A null request throws NullPointerException once
            // interception is declined.
            repository.upLoadPlayHistory(request.playHistoryJson, request.syncAll, new MyListenDataSource.UploadPlayHistoryCallback()
            {
                @Override
                public void onUploadPlayHistory(CommonHeaderEntity entity)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{entity}, "calranex/business/usercenter/mylisten/domain/UploadPlayHistoryResult$1", "onUploadPlayHistory", "V", "Lservice/frame/data/model/CommonHeaderEntity;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        UploadPlayHistoryResponse response = new UploadPlayHistoryResponse(entity);
                        getUseCaseCallback().onSuccess(response);
                    }
                }

                @Override
                public void onError(Exception e)
                {
                    if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/usercenter/mylisten/domain/UploadPlayHistoryResult$1", "onError", "V", "Ljava/lang/Exception;"))
                    {
                        MagiRain.doElseIfBody();
                    }
                    else
                    {
                        // The upload error is passed on unchanged, and no retry is attempted here.
                        getUseCaseCallback().onError(e);
                    }
                }
            });
        }
    }

    public static final class UploadPlayHistoryResponse implements ResponseValue
    {
        /**
         * The response carries only the CommonHeaderEntity from the upload reply and holds no play
         * history data of its own.
         */
        public CommonHeaderEntity entity = null;

        public UploadPlayHistoryResponse(CommonHeaderEntity entity)
        {
            this.entity = entity;
        }
    }

    public static final class UploadPlayHistoryRequest implements RequestValues
    {
        public String  playHistoryJson = null;
        public boolean syncAll         = false;

        public UploadPlayHistoryRequest(String playHistoryJson, boolean syncAll)
        {
            this.playHistoryJson = playHistoryJson;
            this.syncAll         = syncAll;
        }
    }
}
