/*
 * Builds this module's use cases around one shared repository. The repository sits over a cloud
 * data source, which sits over the REST API implementation. Each getter returns a new use case,
 * but every use case gets its repository through getRepository.
 */
package calranex.business.doings.injection;

import calranex.business.doings.sendbook.data.net.RestApiImpl;
import calranex.business.doings.sendbook.data.repository.SendBookDoingsRepository;
import calranex.business.doings.sendbook.data.repository.source.SendBookDoingsCloudDataSource;
import calranex.business.doings.diversion.ReceiveDiversionBookUseCase;
import calranex.business.doings.diversion.ReceiveHuoDongBookUseCase;
import calranex.business.doings.diversion.TransferBookUseCase;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

public class Injection {

    // 仓库以弱引用缓存，被回收后重新创建
    private static WeakReference<SendBookDoingsRepository> repositoryInstance;

    public static SendBookDoingsRepository getRepository() {
        SendBookDoingsRepository repository;
        // The field is null until the first call, and get() returns null once the referent has
        // been collected. Both cases fall through to building a new repository.
        repository = repositoryInstance == null ? null : repositoryInstance.get();
        if (repository == null) {
            repository = new SendBookDoingsRepository(new SendBookDoingsCloudDataSource(new RestApiImpl()));
            // Only a weak reference is kept here, so the repository stays alive only while some
            // use case holds it.
            repositoryInstance = new WeakReference<>(repository);
        }

        return repository;
    }

    public static ReceiveDiversionBookUseCase getReceiveDiversionBookUseCase() {
        return new ReceiveDiversionBookUseCase(getRepository());

    }

    public static ReceiveHuoDongBookUseCase getReceiveHuoDongBookUseCase() {
        return new ReceiveHuoDongBookUseCase(getRepository());

    }

    public static TransferBookUseCase getTransferBookUseCase() {

        return new TransferBookUseCase(getRepository());
    }

    public static UseCaseHandler getUseCaseHandler() {

        return UseCaseHandler.getInstance();
    }

}
