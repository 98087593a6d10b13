/*
 * Drives a screen with two child fragments, subscriptions then purchases, and loads the user
 * summary and the play-history count through use cases. getFragments and getTableNames build
 * matching lists lazily and cache them, and onAppBarStateChanged relays app-bar state changes to
 * the cached fragments. updateUserInfo and loadPlayHistoryCount each submit a request to the
 * shared UseCaseHandler and hand the result or failure to the UserInfoListener view. Every method
 * except the constructor first asks MagiRain.interceptMethod and, when it returns true, lets
 * MagiRain supply the outcome and skips its own body.
 */
package calranex.business.usercenter.mylisten.presentation.presenter;

import calranex.business.usercenter.mylisten.domain.GetPlayHistoryCountUseCase;
import calranex.business.usercenter.mylisten.domain.UserInfoUseCase;
import calranex.business.usercenter.mylisten.presentation.view.panel.UserInfoListener;
import calranex.business.usercenter.mylisten.presentation.view.fragment.MyPurchaseFragment;
import calranex.business.usercenter.mylisten.presentation.view.fragment.MySubScribeFragment;

import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.passport.utils.PassportManager;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.widget.listener.AppBarStateChangeListener;

public class MyListenPresenter {

    /**
     * Receives user-info and history-count results; it is called from inside the use-case
     * callbacks.
     */
    private final UserInfoListener view;

    /**
     * Shared executor that runs both use cases with the callbacks given here.
     */
    private final UseCaseHandler useCaseExecutor;

    private final UserInfoUseCase userInfoUseCase;

    private final GetPlayHistoryCountUseCase playHistoryCountUseCase;

    /**
     * Built on the first getFragments call and reused afterwards; onAppBarStateChanged iterates
     * it, so getFragments must have run before any app-bar change is relayed.
     */
    private List<Fragment> fragments;
    /**
     * Labels built lazily by getTableNames, kept in the same order as fragments.
     */
    private List<String> tableNames;

    public MyListenPresenter(UserInfoListener view, UseCaseHandler excutor, UserInfoUseCase userInfoUseCase, GetPlayHistoryCountUseCase playHistoryCountUseCase) {
        this.view = view;
        this.useCaseExecutor = excutor;
        this.userInfoUseCase = userInfoUseCase;
        this.playHistoryCountUseCase = playHistoryCountUseCase;
    }

    public List<Fragment> getFragments() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter", "getFragments",
                "Ljava/util/List;", "")) {
            return (List<Fragment>) MagiRain.doReturnElseIfBody();
        }
        // Created once; later calls return the same list object, so changes a caller makes to it
        // are seen by every later caller and by onAppBarStateChanged.
        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(new MySubScribeFragment());
            fragments.add(new MyPurchaseFragment());
        }
        return fragments;
    }
    public List<String> getTableNames() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter", "getTableNames",
                "Ljava/util/List;", "")) {
            return (List<String>) MagiRain.doReturnElseIfBody();
        }
        // Labels are added in the same order that getFragments adds its fragments, so index 0 goes
        // with MySubScribeFragment and index 1 with MyPurchaseFragment.
        if (tableNames == null) {
            tableNames = new ArrayList<>();
            tableNames.add("我的订阅");
            tableNames.add("我的购买");
        }
        return tableNames;
    }

    public void onAppBarStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state){
        if (MagiRain.interceptMethod(this, new Object[]{appBarLayout, state},
                "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter", "onStateBarStateChange",
                "V",
                "Landroid/support/design/widget/AppBarLayout;Luniform/custom/widget/listener/AppBarStateChangeListener$State;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Dispatches by concrete type because the list is typed as Fragment; a fragment of any
        // other type is skipped silently.
        for (Fragment fragment : fragments){
            if(fragment instanceof MyPurchaseFragment){
                ((MyPurchaseFragment) fragment).onAppbarStateChanged(appBarLayout,state);
            }else if(fragment instanceof MySubScribeFragment){
                ((MySubScribeFragment) fragment).onAppbarStateChanged(appBarLayout,state);
            }
        }
    }

    public void updateUserInfo(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter", "updateUserInfo", "V",
                "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // readLocally is true exactly when NetworkUtils reports no available network, checked once
        // at call time.
        boolean readLocally = !NetworkUtils.isNetworkAvailable(ApplicationHolder.getInstance().application);
        // The callbacks are anonymous inner classes, so they keep a reference to this presenter
        // and its view until the use case calls back.
        useCaseExecutor.execute(userInfoUseCase, new UserInfoUseCase.UserInfoRequest(readLocally), new UseCase.ResponseCallback<UserInfoUseCase.UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoUseCase.UserInfoResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter$1",
                        "onSuccess", "V",
                        "Laiting/business/usercenter/mylisten/domain/UserInfoResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                view.onLoadUserInfo(response.entity);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter$1", "onError",
                        "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // A failure is reported as a null entity rather than through a separate callback,
                // so onLoadUserInfo must treat null as a failed load.
                view.onLoadUserInfo(null);
            }
        });
    }

    public void loadPlayHistoryCount(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter", "loadPlayHistoryCount",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Skips the request entirely when isLogin reports true; the count is fetched only when no
        // user is logged in, using whatever getUid returns at that moment.
        if( PassportManager.getInstance().isLogin() ){
            return;
        }

        useCaseExecutor.execute(playHistoryCountUseCase, new GetPlayHistoryCountUseCase.GetPlayHistoryCountRequest(PassportManager.getInstance().getUid()), new UseCase.ResponseCallback<GetPlayHistoryCountUseCase.GetPlayHistoryCountResponse>() {
            @Override
            public void onSuccess(GetPlayHistoryCountUseCase.GetPlayHistoryCountResponse response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter$2",
                        "onSuccess", "V",
                        "Laiting/business/usercenter/mylisten/domain/GetPlayHistoryCountResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                view.onGetHistoryCount(response.count);
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylisten/presentation/presenter/MyListenPresenter$2", "onError",
                        "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Errors go to a dedicated failure callback, unlike updateUserInfo, which folds
                // failure into a null entity.
                view.onGetHistoryFail(e);
            }
        });
    }
}
