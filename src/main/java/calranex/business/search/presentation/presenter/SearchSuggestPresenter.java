/*
 * Requests suggestions for a typed hint through a use case and gives the view one flat list plus
 * the start index of each category. The callback captures the hint and returns it with both
 * success and failure. destory clears the held references so later callbacks are dropped.
 */
package calranex.business.search.presentation.presenter;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import calranex.business.search.presentation.view.callback.SearchSuggestsCallback;
import calranex.business.search.usecase.GetSearchSuggests;
import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;

public class SearchSuggestPresenter {

    private UseCaseHandler useCaseHandler;
    private GetSearchSuggests useCase;
    /**
     * Null after destory; every delivery checks it first.
     */
    private SearchSuggestsCallback view;

    public SearchSuggestPresenter(SearchSuggestsCallback view, UseCaseHandler useCaseHandler, GetSearchSuggests useCase) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.useCase = useCase;
    }

    public void getSearchSuggests(final String hint) {
        // Hotfix hook: when a patch handles the call, the original body is skipped
        if (MagiRain.interceptMethod(this, new Object[]{hint},
                "calranex/business/search/presentation/presenter/SearchSuggestPresenter", "getSearchSuggests", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            // The hint is wrapped in the request values unchanged; useCaseHandler must still be
            // set, so this must not be called after destory.
            useCaseHandler.execute(useCase, new GetSearchSuggests.RequestValues(hint), new UseCase.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (MagiRain.interceptMethod(this, new Object[]{response},
                            "calranex/business/search/presentation/presenter/SearchSuggestPresenter$1", "onSuccess", "V",
                            "Ljava/lang/Object;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Casts to the use case's response type and continues in the typed
                        // overload below.
                        onSuccess((GetSearchSuggests.ResponseValue) response);
                    }
                }

                public void onSuccess(GetSearchSuggests.ResponseValue response) {
                    if (MagiRain.interceptMethod(this, new Object[]{response},
                            "calranex/business/search/presentation/presenter/SearchSuggestPresenter$1", "onSuccess", "V",
                            "Laiting/business/search/domain/GetSearchSuggests$ResponseValue;")) {
                        MagiRain.doElseIfBody();
                    } else if (view != null) {
                        // -1 marks a category with no suggestions; otherwise the index is where
                        // that category's first item sits in the flat list.
                        int themeIndex = -1;
                        int albumIndex = -1;
                        int audioIndex = -1;
                        List<String> suggests = new ArrayList<>();
                        if (response.suggests.themeSuggests != null && response.suggests.themeSuggests.size() > 0) {
                            themeIndex = 0;
                            suggests.addAll(response.suggests.themeSuggests);
                        }
                        if (response.suggests.albumSuggests != null && response.suggests.albumSuggests.size() > 0) {
                            // Each category starts at the current size of the list. Example: theme
                            // [t1,t2], album empty and audio [u1] give [t1,t2,u1] with indices 0,
                            // -1 and 2.
                            albumIndex = suggests.size();
                            suggests.addAll(response.suggests.albumSuggests);
                        }
                        if (response.suggests.audioSuggests != null && response.suggests.audioSuggests.size() > 0) {
                            audioIndex = suggests.size();
                            suggests.addAll(response.suggests.audioSuggests);
                        }
                        // Sends the original hint back with the list and the three indices.
                        view.getSearchSuggestsSuccess(suggests, themeIndex, albumIndex, audioIndex, hint);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/search/presentation/presenter/SearchSuggestPresenter$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if (view != null) {
                        // Failure also carries the hint, so the view learns which query failed.
                        view.getSearchSuggestsFail(exception, hint);
                    }
                }
            });
        }
    }

    /**
     * Clears the references; a callback arriving later finds view null and delivers nothing.
     */
    public void destory() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/presenter/SearchSuggestPresenter", "destory", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            view = null;
            useCase = null;
            useCaseHandler = null;
        }
    }

}
