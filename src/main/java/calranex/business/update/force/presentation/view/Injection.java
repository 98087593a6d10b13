/*
 * Builds the force update objects: a repository over a cloud data source backed by the REST API, a
 * use case that wraps that repository, and the shared use case handler. The repository is cached
 * in a static weak reference, so repeated calls share one instance while something else still
 * holds it. Each method first asks MagiRain.interceptMethod whether to take over, and if it
 * returns true, the value from MagiRain.doReturnElseIfBody is returned instead of the body.
 */
package calranex.business.update.force.presentation.view;

import calranex.business.update.force.data.repository.RestApiImpl;
import calranex.business.update.force.data.repository.ForceUpdateDataSource;
import calranex.business.update.force.data.repository.ForceUpdateRepository;
import calranex.business.update.force.data.repository.source.ForceUpdateCloudDataSource;
import calranex.business.update.force.domain.GetForceUpdateInfoUseCase;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

/**
 * Supplies the {@link ForceUpdateDataSource}, the force update use case and the use case handler.
 */
public class Injection {
	/**
	 * Null until the first provideTasksRepository call; after the garbage collector clears it,
	 * get() yields null and a new repository is built.
	 */
	public static WeakReference<ForceUpdateRepository> tasksRepositoryRef;

	public static ForceUpdateDataSource provideTasksRepository() {
		if (MagiRain.interceptMethod(null, new Object[]{
		}, "calranex/business/update/force/presentation/view/Injection", "provideTasksRepository", "Laiting/business/update/force/data/repository/ForceUpdateDataSource;", "")) {
			return (ForceUpdateDataSource) MagiRain.doReturnElseIfBody();
		}
		// Treats a never-created reference and a cleared one the same way, so either leads to a
		// rebuild.
		ForceUpdateRepository repository = tasksRepositoryRef == null ? null : tasksRepositoryRef.get();
		if (repository == null) {
			repository = new ForceUpdateRepository(
				new ForceUpdateCloudDataSource(new RestApiImpl()));
			// Only a weak reference is kept, so this cache never keeps the repository alive.
			tasksRepositoryRef = new WeakReference<>(repository);
		}
		return repository;
	}

	/**
	 * Builds a new use case on each call, while the repository under it is the cached one.
	 */
	public static GetForceUpdateInfoUseCase provideGetForceUpdateInfo() {
		return MagiRain.interceptMethod(null, new Object[]{
		}, "calranex/business/update/force/presentation/view/Injection", "provideGetForceUpdateInfo", "Laiting/business/update/force/domain/GetForceUpdateInfoResult;", "") ? (GetForceUpdateInfoUseCase) MagiRain
			.doReturnElseIfBody() : new GetForceUpdateInfoUseCase(provideTasksRepository());
	}

	/**
	 * Returns the handler's own singleton rather than building one.
	 */
	public static UseCaseHandler provideUseCaseHandler() {
		return MagiRain.interceptMethod(null, new Object[]{
		}, "calranex/business/update/force/presentation/view/Injection", "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "") ? (UseCaseHandler) MagiRain
			.doReturnElseIfBody() : UseCaseHandler.getInstance();
	}
}
