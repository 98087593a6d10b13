/*
 * Supplies the recognition screen with its use case, repository and use-case handler. The
 * repository is cached through a static weak reference. Callers share one instance while something
 * else still holds it, and a new one is built over a RecognitionCloudDataSource and RestApiImpl
 * once it has been collected. Each method first calls MagiRain.interceptMethod. When that returns
 * true, the value from MagiRain.doReturnElseIfBody is returned instead of running the body.
 */
package calranex.business.mediaplay.recognition.presentation.view;

import calranex.business.mediaplay.recognition.data.net.RestApiImpl;
import calranex.business.mediaplay.recognition.data.repository.RecognitionRepository;
import calranex.business.mediaplay.recognition.data.repository.source.RecognitionCloudDataSource;
import calranex.business.mediaplay.recognition.domain.GetRecognitionResult;

import android.content.Context;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

public class Injection {
    /**
     * Null until the first provideTasksRepository call; get() also yields null after the
     * repository has been garbage-collected.
     */
    public static WeakReference<RecognitionRepository> repositoryRef;

    public static RecognitionRepository provideTasksRepository(Context context) {
        if(MagiRain.interceptMethod( null, new Object[]{context}, "calranex/business/mediaplay/recognition/presentation/view/Injection", "provideTasksRepository", "Laiting/business/mediaplay/recognition/data/repository/RecognitionRepository;", "Landroid/content/Context;")){
            return (RecognitionRepository)MagiRain.doReturnElseIfBody();
        }else {
            // A missing reference and a collected referent are treated alike, so both lead to
            // building a new repository.
            RecognitionRepository repository = null == repositoryRef ? null : repositoryRef.get();
            if (null == repository) {
                repository = new RecognitionRepository(new
                        RecognitionCloudDataSource(new RestApiImpl(context)));
                // Only a weak reference is kept, so this static field alone does not keep the
                // repository alive; the next call after collection builds another one.
                repositoryRef = new WeakReference<>(repository);
            }
            return repository;
        }

    }

    /**
     * Builds a new GetRecognitionResult on every call, each over the shared repository from
     * provideTasksRepository.
     */
    public static GetRecognitionResult provideGetPlayAudioList(Context context) {
        return MagiRain.interceptMethod( null, new Object[]{context}, "calranex/business/mediaplay/recognition/presentation/view/Injection", "provideGetPlayAudioList", "Laiting/business/mediaplay/recognition/domain/GetRecognitionResult;", "Landroid/content/Context;") ? (GetRecognitionResult) MagiRain.doReturnElseIfBody() : new GetRecognitionResult(provideTasksRepository(context));
    }

    /**
     * Returns whatever UseCaseHandler.getInstance gives, unless MagiRain takes over.
     */
    public static UseCaseHandler provideUseCaseHandler() {
        return MagiRain.interceptMethod( null, new Object[0], "calranex/business/mediaplay/recognition/presentation/view/Injection", "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "") ? (UseCaseHandler) MagiRain.doReturnElseIfBody() : UseCaseHandler.getInstance();
    }
}
