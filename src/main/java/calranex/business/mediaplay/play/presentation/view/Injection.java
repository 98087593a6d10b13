/*
 * Builds the play screen's repository and use-case objects by hand. provideMediaPlayerRepository
 * keeps the repository behind a static weak reference. As long as some caller still holds that
 * repository strongly, every use-case provider is built on the same instance. Once it has been
 * collected, a new one with fresh cloud and local data sources is created. Each provider first
 * offers the call to MagiRain.interceptMethod; when that returns true, the value from
 * MagiRain.doReturnElseIfBody is returned and the normal body is skipped.
 */
package calranex.business.mediaplay.play.presentation.view;

import calranex.business.mediaplay.play.data.api.RestApiImpl;
import calranex.business.mediaplay.play.data.repository.MediaPlayerRepository;
import calranex.business.mediaplay.play.data.repository.source.MediaPlayerCloudDataSource;
import calranex.business.mediaplay.play.data.repository.source.MediaPlayerLocalDataSource;
import calranex.business.mediaplay.play.usecase.FollowHeartUseCase;
import calranex.business.mediaplay.play.usecase.PlayListUseCase;
import calranex.business.mediaplay.play.usecase.UnitStateUseCase;
import calranex.business.mediaplay.play.usecase.UpdateSubscribeStateUseCase;
import calranex.business.mediaplay.play.usecase.UpdateSubscribeStateTwoUseCase;
import calranex.business.mediaplay.play.usecase.UploadPlayNumUseCase;
import calranex.business.mediaplay.play.usecase.UploadPlayStatusUseCase;

import com.baidu.magirain.method.MagiRain;

import java.lang.ref.WeakReference;

import service.frame.executor.UseCaseHandler;

public class Injection {

  /**
   * Weak, so this cache alone does not keep the repository alive. It is null until the first call
   * to provideMediaPlayerRepository, and the garbage collector may clear its referent at any later
   * point.
   */
  public static WeakReference<MediaPlayerRepository> repositoryRef;

  public static MediaPlayerRepository provideMediaPlayerRepository() {
    // When the interceptor takes the call, its value is cast and returned, and nothing is built or
    // cached.
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideTasksRepository", "Laiting/business/mediaplay/play/data/repository/MediaPlayerRepository;", "")) {
      return (MediaPlayerRepository) MagiRain.doReturnElseIfBody();
    }
    // The referent is read once into a local so the null check and the return see the same object.
    // Reading repositoryRef.get() twice could give null the second time if a collection ran in
    // between.
    MediaPlayerRepository repository = repositoryRef == null ? null : repositoryRef.get();
    if (repository == null) {
      // The cloud and local sources each get their own RestApiImpl instance rather than sharing
      // one.
      repository = new MediaPlayerRepository(
          new MediaPlayerCloudDataSource(new RestApiImpl()),
          new MediaPlayerLocalDataSource(new RestApiImpl()));
      // Replaces the empty or cleared reference, so later calls reuse this instance while
      // something else still holds it strongly.
      repositoryRef = new WeakReference<>(repository);
    }
    return repository;
  }

  public static PlayListUseCase provideGetPlayAudioList() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideGetPlayAudioList", "Laiting/business/mediaplay/play/domain/GetPlayListResult;", "")) {
      return (PlayListUseCase) MagiRain.doReturnElseIfBody();
    }
    // Every use-case provider here returns a new use case on each call; only the repository passed
    // in can be shared between them.
    return new PlayListUseCase(provideMediaPlayerRepository());
  }

  public static UploadPlayStatusUseCase provideUploadPlayStatus() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideUploadPlayStatus", "Laiting/business/mediaplay/play/domain/UploadPlayStatusResult;", "")) {
      return (UploadPlayStatusUseCase) MagiRain.doReturnElseIfBody();
    }
    return new UploadPlayStatusUseCase(provideMediaPlayerRepository());
  }

  public static UploadPlayNumUseCase provideUploadPlayNum() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideUploadPlayNum", "Laiting/business/mediaplay/play/domain/UploadPlayNumResult;", "")) {
      return (UploadPlayNumUseCase) MagiRain.doReturnElseIfBody();
    }
    return new UploadPlayNumUseCase(provideMediaPlayerRepository());
  }

  public static UpdateSubscribeStateUseCase provideUpdateSubscribeState() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideUpdateSubscribeState", "Laiting/business/mediaplay/play/domain/UpdateSubscribeStateResult;", "")) {
      return (UpdateSubscribeStateUseCase) MagiRain.doReturnElseIfBody();
    }
    return new UpdateSubscribeStateUseCase(provideMediaPlayerRepository());
  }

  //作品是否关注、喜欢
  public static FollowHeartUseCase provideGetFollowHeart() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideGetFollowHeart", "Laiting/business/mediaplay/play/domain/GetFollowHeartResult;", "")) {
      return (FollowHeartUseCase) MagiRain.doReturnElseIfBody();
    }
    return new FollowHeartUseCase(provideMediaPlayerRepository());
  }

  public static UnitStateUseCase provideGetUnitState() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideGetUnitState", "Laiting/business/mediaplay/play/domain/GetUnitStateResult;", "")) {
      return (UnitStateUseCase) MagiRain.doReturnElseIfBody();
    }
    return new UnitStateUseCase(provideMediaPlayerRepository());
  }

  public static UpdateSubscribeStateTwoUseCase provideUpdateSubscribeTwoState() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideUpdateSubscribeTwoState", "Laiting/business/mediaplay/play/domain/UpdateSubscribeStateTwoResult;", "")) {
      return (UpdateSubscribeStateTwoUseCase) MagiRain.doReturnElseIfBody();
    }
    return new UpdateSubscribeStateTwoUseCase(provideMediaPlayerRepository());
  }

  public static UseCaseHandler provideUseCaseHandler() {
    if (MagiRain.interceptMethod(null, new Object[]{}, "calranex/business/mediaplay/play/presentation/view/Injection", "provideUseCaseHandler", "Lservice/frame/executor/UseCaseHandler;", "")) {
      return (UseCaseHandler) MagiRain.doReturnElseIfBody();
    }
    // Unlike the other providers, this returns UseCaseHandler.getInstance() instead of
    // constructing an object, and it never touches the repository.
    return UseCaseHandler.getInstance();
  }

}
