/*
 * Use case that loads one page of liked items. executeUseCase reads the page number and size from
 * RequestValues and asks the MyLikeRepository for that page. A loaded PlayHistoryEntity is wrapped
 * in a ResponseValue for the UseCase success callback, and a failure goes to its error callback.
 * Both callbacks are fetched through getUseCaseCallback at the moment the result arrives, not when
 * the request starts.
 */
package calranex.business.usercenter.mylike.domain;

import calranex.business.usercenter.mylike.data.repository.MyLikeDataSource;
import calranex.business.usercenter.mylike.data.repository.MyLikeRepository;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

/**
 * @Title: GetMyLikeResult
 * @Description: 我的喜欢业务用例类
 */

public class GetMyLikeResult extends UseCase<GetMyLikeResult.RequestValues, GetMyLikeResult.ResponseValue> {

    private MyLikeRepository repository;

    public GetMyLikeResult(MyLikeRepository repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        if (MagiRain.interceptMethod(this, new Object[]{requestValues},
                "calranex/business/usercenter/mylike/domain/GetMyLikeResult", "executeUseCase", "V",
                "Laiting/business/usercenter/mylike/domain/GetMyLikeResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // pageNumber becomes the repository's pn and pageSize its rn, so RequestValues(1, 20) asks
        // for pn 1 and rn 20.
        repository.getMyLikeList(requestValues.pageNumber, requestValues.pageSize, new MyLikeDataSource.GetMyLikeListCallBack() {

            @Override
            public void onLoadMyLkeList(PlayHistoryEntity playHistory) {
                if (MagiRain.interceptMethod(this, new Object[]{playHistory},
                        "calranex/business/usercenter/mylike/domain/GetMyLikeResult$1", "onLoadMyLkeList", "V",
                        "Laiting/business/usercenter/mylisten/data/model/PlayHistoryEntity;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ResponseValue responseValue = new ResponseValue(playHistory);
                // The entity is wrapped without checks, so a null playHistory would reach
                // onSuccess as is.
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylike/domain/GetMyLikeResult$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The repository's exception is handed on unchanged.
                getUseCaseCallback().onError(e);
            }
        });
    }
    //请求参数
    public static final class RequestValues implements UseCase.RequestValues{
        /**
         * No range check is made here; both values go straight into the request parameters.
         */
        public int pageNumber;
        public int pageSize;

        public RequestValues(int pageNumber,int pageSize){
            this.pageNumber = pageNumber;
            this.pageSize = pageSize;
        }
    }

    //返回参数
    public static final class ResponseValue implements UseCase.ResponseValue{
        /**
         * The parsed reply, whose mData holds the page's list and the total count.
         */
        public PlayHistoryEntity playHistory;

        public ResponseValue(PlayHistoryEntity playHistory){
            this.playHistory = playHistory;
        }
    }
}
