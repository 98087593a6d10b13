/*
 * Presenter for the welcome screen. It turns the upgrade flags and the optional key=value wapData
 * string into WelcomeUseCase parameters, then runs the use case through the UseCaseHandler. A
 * successful response reaches the view only while the view is attached; onDestroy clears the view
 * so later responses are dropped. init must run while the view is attached, because it asks the
 * view for its activity.
 */
package com.baidu.calranex.main.presentation.view.presenter;

import android.text.TextUtils;

import com.baidu.calranex.main.domain.WelcomeUseCase;
import com.baidu.calranex.main.presentation.view.dialog.WapDataUtil;
import com.baidu.calranex.main.presentation.view.main.WelcomeView;

import business.interfaces.BusinessInterfaces;
import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

/**
 *  描述：欢迎页的功能实现类
 */
public class MainPresenter {
    private UseCaseHandler useCaseHandler;
    private WelcomeUseCase useCase;

    private WelcomeView view;

    public MainPresenter(WelcomeView view, UseCaseHandler useCaseHandler, WelcomeUseCase useCase) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.useCase = useCase;
    }

    public void init(){
        BusinessInterfaces.getInstance().getFlowRemind().init(view.getActivity());
        BusinessInterfaces.getInstance().getUserCenter().init();
    }

    public void getWelcomeInfo(boolean forceUpgrade, boolean generalUpgrade, boolean xGeneralUpgrade, String wapData){
        WelcomeUseCase.RequestValues.Params params = new WelcomeUseCase.RequestValues.Params();

        // Flags that are false leave the field at its default; only true sends "1".
        if(forceUpgrade){
            params.forceUpgrade = "1";
        }

        if(generalUpgrade){
            params.generalUpgrade = "1";
        }

        if(xGeneralUpgrade){
            params.xGeneralUpgrade = "1";
        }

        if(!TextUtils.isEmpty(wapData)) {
            params.themeId = WapDataUtil.getValueFromWapData(wapData, "themeid");
            // The wapData key "albumid" fills collectionId.
            params.collectionId = WapDataUtil.getValueFromWapData(wapData, "albumid");
            params.audioId = WapDataUtil.getValueFromWapData(wapData, "audioid");
            params.title = WapDataUtil.getValueFromWapData(wapData, "title");
            params.coverUrl = WapDataUtil.getValueFromWapData(wapData, "cover_url");
            params.link = WapDataUtil.getValueFromWapData(wapData, "link");
            params.zdlChannel = WapDataUtil.getValueFromWapData(wapData, "zdl_channel");
            params.zdlCollectionId = WapDataUtil.getValueFromWapData(wapData, "zdl_collection_id");
            // A non-empty zdl_channel overrides the theme, album and audio ids, which are sent as
            // "" rather than null.
            if (!TextUtils.isEmpty(params.zdlChannel)){
                params.themeId = "";
                params.collectionId = "";
                params.audioId = "";
            }
        }

        // The anonymous callback is the only place where the untyped response is cast to
        // ResponseValues.
        useCaseHandler.execute(useCase, new WelcomeUseCase.RequestValues(params), new UseCase.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                onSuccess((WelcomeUseCase.ResponseValues) response);
            }

            @Override
            public void onError(Exception e) {

            }

            public void onSuccess(WelcomeUseCase.ResponseValues response){
                // This check is what makes onDestroy stop delivery of responses that are still in
                // flight.
                if(view != null){
                    view.getWelcomeInfoSuccess(response.entity);
                }
            }
        });
    }

    public void onDestroy() {
        view = null;
    }

}
