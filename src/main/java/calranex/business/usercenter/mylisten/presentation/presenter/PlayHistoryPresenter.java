/*
 * Fetches pages of play history and sends deletions through two use cases that share one
 * UseCaseHandler. Both paths read login state and uid from PassportManager at call time, so a
 * login change between calls changes what the next request carries. Loaded rows go to the
 * PlayHistoryListener view, and the latest full reply is kept in a field, while delete results are
 * only written to the log and never reach the view. Each method defers to MagiRain.interceptMethod
 * first and skips its body when that returns true.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.domain.DelPlayHistoryUseCase;
import calranex.business.usercenter.mylisten.domain.GetPlayHistoryUseCase;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.view.panel.PlayHistoryListener;

import com.baidu.magirain.method.MagiRain;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.passport.utils.PassportManager;

import uniform.custom.utils.Logger2;

/**
 * Loads and deletes play history rows, passing the current uid and whether isLogin reports no
 * login.
 */
public class PlayHistoryPresenter {
    private final PlayHistoryListener view;

    private final UseCaseHandler useCaseExecutor;

    private final GetPlayHistoryUseCase useCase;

    private final DelPlayHistoryUseCase delUseCase;


    /**
     * Replaced by every successful load, so it holds only the most recently returned page rather
     * than an accumulation of pages.
     */
    private PlayHistoryEntity playHistory;

    public PlayHistoryPresenter(PlayHistoryListener view, UseCaseHandler excutor,GetPlayHistoryUseCase useCase,DelPlayHistoryUseCase delUseCase) {
        this.useCaseExecutor = excutor;
        this.view = view;
        this.useCase = useCase;
        this.delUseCase = delUseCase;
    }

    public void loadPlayHistoryList(int pageSize, int pageNumber) {
        if (MagiRain.interceptMethod(this, new Object[]{pageSize, pageNumber},
                "calranex/business/usercenter/mylisten/presentation/presenter/PlayHistoryPresenter",
                "loadPlayHistoryList", "V", "II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // noUid is the negation of isLogin and is evaluated before getUid is read for the same
        // request.
        boolean noUid = !PassportManager.getInstance().isLogin();
        useCaseExecutor.execute(useCase, new GetPlayHistoryUseCase.GetPlayHistoryRequest(PassportManager.getInstance().getUid(), pageSize, pageNumber,noUid), new UseCase.ResponseCallback<GetPlayHistoryUseCase.GetPlayHistoryResponse>() {
            @Override
            public void onSuccess(GetPlayHistoryUseCase.GetPlayHistoryResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/usercenter/mylisten/presentation/presenter/PlayHistoryPresenter$1",
                        "onSuccess", "V",
                        "Laiting/business/usercenter/mylisten/domain/GetPlayHistoryResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The entity is stored before the view is notified; the view then receives
                // mData.mList, which requires the reply to contain a data block.
                playHistory = response.entity;
                view.onLoadPlayHistory(playHistory.mData.mList);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylisten/presentation/presenter/PlayHistoryPresenter$1",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // A failed load leaves playHistory holding the previous successful page.
                view.onLoadPlayHistoryFailed(e);
            }
        });
    }
    /**
     * Identifies the row by audio_id and media_type, both passed through unchecked; the view is
     * not told the outcome, so this method never changes the displayed list.
     */
    public void delPlayHistoryList(String audio_id, String media_type) {
        if (MagiRain.interceptMethod(this, new Object[]{audio_id, media_type},
                "calranex/business/usercenter/mylisten/presentation/presenter/PlayHistoryPresenter", "delPlayHistoryList",
                "V", "Ljava/lang/String;Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        boolean noUid = !PassportManager.getInstance().isLogin();
        // playHistory is not updated here, so after a successful delete it still contains the
        // removed row until the next load.
        useCaseExecutor.execute(delUseCase, new DelPlayHistoryUseCase.DelPlayHistoryRequest(PassportManager.getInstance().getUid(),audio_id,media_type,noUid), new UseCase.ResponseCallback<DelPlayHistoryUseCase.DelPlayHistoryResponse>() {
            @Override
            public void onSuccess(DelPlayHistoryUseCase.DelPlayHistoryResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/usercenter/mylisten/presentation/presenter/PlayHistoryPresenter$2",
                        "onSuccess", "V",
                        "Laiting/business/usercenter/mylisten/domain/DelPlayHistoryResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Success and failure only write a log line, and callers get no signal either way.
                Logger2.log("del success.");
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylisten/presentation/presenter/PlayHistoryPresenter$2",
                        "onError", "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                Logger2.log("del failed");
            }
        });
    }
}
