/*
 * Use case that fetches a recognition result for an audio key and a session id from
 * RecognitionRepository. executeUseCase passes both values to the repository with a callback. A
 * loaded result is wrapped in ResponseValues and sent to the use case callback's onSuccess, and an
 * exception goes to its onError. Nothing is returned directly, so callers get the outcome only
 * through the callback set on the UseCase.
 */
package calranex.business.mediaplay.recognition.domain;

import calranex.business.mediaplay.recognition.data.repository.RecognitionDataSource;
import calranex.business.mediaplay.recognition.data.repository.RecognitionRepository;
import calranex.business.mediaplay.recognition.data.model.RecognitionResult;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;

public class GetRecognitionResult extends UseCase<GetRecognitionResult.RequestValues, GetRecognitionResult.ResponseValues> {
    private final RecognitionRepository repository;

    public GetRecognitionResult(RecognitionRepository repository){
        this.repository = repository;
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        // If interceptMethod returns true, the repository is never asked and no callback fires.
        if (MagiRain.interceptMethod(this, new Object[]{requestValues},
                "calranex/business/mediaplay/recognition/domain/GetRecognitionResult", "executeUseCase", "V",
                "Laiting/business/mediaplay/recognition/domain/GetRecognitionResult$RequestValues;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // getUseCaseCallback is read when the repository answers, not now, so it must still be set
        // then.
        repository.getRecognitionResult(requestValues.audioKey, requestValues.sessionId, new RecognitionDataSource.RecognitionCallback() {
            @Override
            public void onRecognitionResultLoaded(RecognitionResult result) {
                if (MagiRain.interceptMethod(this, new Object[]{result},
                        "calranex/business/mediaplay/recognition/domain/GetRecognitionResult$1",
                        "onRecognitionResultLoaded", "V",
                        "Laiting/business/mediaplay/recognition/data/model/RecognitionResult;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                ResponseValues values = new ResponseValues(result);
                // The result is passed on as received, with no null check.
                GetRecognitionResult.this.getUseCaseCallback().onSuccess(values);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/mediaplay/recognition/domain/GetRecognitionResult$1", "onError", "V",
                        "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The exception is forwarded unchanged.
                GetRecognitionResult.this.getUseCaseCallback().onError(e);
            }
        });
    }

    /**
     * Its fields are read when the use case runs, so changes made before execution are the ones
     * sent.
     */
    public static final class RequestValues implements UseCase.RequestValues {
        public String audioKey;
        public String sessionId;

        public RequestValues(String audioKey, String sessionId) {
            this.audioKey = audioKey;
            this.sessionId = sessionId;
        }
    }



    /**
     * Holds the repository result unchanged for onSuccess.
     */
    public static final class ResponseValues implements UseCase.ResponseValue {
        public RecognitionResult result;

        public ResponseValues(RecognitionResult result) {
            this.result = result;
        }
    }
}
