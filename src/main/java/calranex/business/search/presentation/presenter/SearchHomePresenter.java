/*
 * Drives the search home screen: loads hot words through a use case and keeps a search history
 * list stored in PreferenceStore under the key get_search_history. Hot-word results are flattened
 * into one list before they reach the view. History reads, deletions and additions each run as a
 * task through ThreadUtils.execute, and only the read posts its result back to the view. The view,
 * use case and handler are held until destory clears them, after which late callbacks are dropped
 * by the view null checks.
 */
package calranex.business.search.presentation.presenter;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import calranex.business.search.presentation.view.callback.SearchHotwordsCallback;
import calranex.business.search.usecase.GetSearchHotwords;
import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import uniform.custom.utils.PreferenceStore;
import uniform.custom.utils.ThreadUtils;

public class SearchHomePresenter {

    /**
     * Runs the use case and delivers its outcome to the callback; destory clears it, so
     * getSearchHotwords must not be called after that.
     */
    private UseCaseHandler useCaseHandler;
    private GetSearchHotwords useCase;
    /**
     * Receives results; it is null after destory, which is why every delivery checks it first.
     */
    private SearchHotwordsCallback view;

    public SearchHomePresenter(SearchHotwordsCallback view, UseCaseHandler useCaseHandler, GetSearchHotwords useCase) {
        this.view = view;
        this.useCaseHandler = useCaseHandler;
        this.useCase = useCase;
    }

    public void getSearchHotwords() {
        // Hotfix hook: when a patch handles the call, the original body is skipped
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/presenter/SearchHomePresenter", "getSearchHotwords", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            useCaseHandler.execute(useCase, new GetSearchHotwords.RequestValues(), new UseCase.ResponseCallback() {
                @Override
                public void onSuccess(Object response) {
                    if (MagiRain.interceptMethod(this, new Object[]{response},
                            "calranex/business/search/presentation/presenter/SearchHomePresenter$1", "onSuccess", "V",
                            "Ljava/lang/Object;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Casts the generic response and dispatches to the typed overload below,
                        // which does the real work.
                        onSuccess((GetSearchHotwords.ResponseValue) response);
                    }
                }

                public void onSuccess(GetSearchHotwords.ResponseValue response) {
                    if (MagiRain.interceptMethod(this, new Object[]{response},
                            "calranex/business/search/presentation/presenter/SearchHomePresenter$1", "onSuccess", "V",
                            "Laiting/business/search/domain/GetSearchHotwords$ResponseValue;")) {
                        MagiRain.doElseIfBody();
                    } else if (view != null) {
                        // Flattens the three lists in the order theme, album, audio, skipping null
                        // ones: theme [a,b], album null, audio [c] gives [a,b,c]. The view loses
                        // which category each word came from.
                        List<String> hots = new ArrayList<>();
                        if (response.hotwords.themeHotwords != null) {
                            hots.addAll(response.hotwords.themeHotwords);
                        }
                        if (response.hotwords.albumHotwords != null) {
                            hots.addAll(response.hotwords.albumHotwords);
                        }
                        if (response.hotwords.audioHotwords != null) {
                            hots.addAll(response.hotwords.audioHotwords);
                        }
                        view.getSearchHotwordsSuccess(hots);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    if (MagiRain.interceptMethod(this, new Object[]{exception},
                            "calranex/business/search/presentation/presenter/SearchHomePresenter$1", "onError", "V",
                            "Ljava/lang/Exception;")) {
                        MagiRain.doElseIfBody();
                    } else if (view != null) {
                        // The exception from the use case reaches the view unchanged.
                        view.getSearchHotwordsFail(exception);
                    }
                }
            });
        }
    }

    /**
     * Reads the stored history inside ThreadUtils.execute and hands it to the view through
     * ThreadUtils.post. The view should accept a null list, because getObject's result is passed
     * on without a check.
     */
    public void getSearchHistory() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/presenter/SearchHomePresenter", "getSearchHistory", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/search/presentation/presenter/SearchHomePresenter$2", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Declared final so the posted Runnable can capture it.
                        final List history = PreferenceStore.getInstance().getObject("get_search_history", ArrayList.class);
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "calranex/business/search/presentation/presenter/SearchHomePresenter$2$1", "run",
                                        "V", "")) {
                                    MagiRain.doElseIfBody();
                                } else if (view != null) {
                                    view.getSearchHistory(history);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public void deleteHistory(final String hint) {
        if (MagiRain.interceptMethod(this, new Object[]{hint},
                "calranex/business/search/presentation/presenter/SearchHomePresenter", "deleteHistory", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/search/presentation/presenter/SearchHomePresenter$3", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Reads, edits and writes back the whole list; if nothing is stored,
                        // nothing is written. List.remove drops only the first entry equal to
                        // hint, and the view is not notified, so a caller must refresh it itself.
                        List searchhis = PreferenceStore.getInstance().getObject("get_search_history", ArrayList.class);
                        if (searchhis != null) {
                            searchhis.remove(hint);
                            PreferenceStore.getInstance().putObject("get_search_history", searchhis);
                        }
                    }
                }
            });
        }
    }

    public void deleteAllHistorys() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/presenter/SearchHomePresenter", "deleteAllHistorys", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/search/presentation/presenter/SearchHomePresenter$4", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Stores null rather than an empty list; addSearchHistory and
                        // deleteHistory both handle a null read.
                        PreferenceStore.getInstance().putObject("get_search_history", null);
                    }
                }
            });
        }
    }

    /**
     * Static so text can be recorded without a presenter instance; it uses only the shared
     * preference store.
     */
    public static void addSearchHistory(final String text) {
        if (MagiRain.interceptMethod(null, new Object[]{text},
                "calranex/business/search/presentation/presenter/SearchHomePresenter", "addSearchHistory", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (MagiRain.interceptMethod(this, new Object[0],
                            "calranex/business/search/presentation/presenter/SearchHomePresenter$5", "run", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Raw list from the store; a null result starts a fresh empty list.
                        List search_history = PreferenceStore.getInstance().getObject("get_search_history", ArrayList.class);
                        if (search_history == null) {
                            search_history = new ArrayList<String>();
                        }
                        // A new text first trims the list to at most 9 entries by removing indices
                        // above 8 from the end, so adding it keeps the list at 10 or fewer.
                        // Example: with 12 entries and a new text, indices 11, 10 and 9 go, 9
                        // remain, and the text makes 10.
                        if (!search_history.contains(text)) {
                            for (int i = search_history.size() - 1; i > 8; i--) {
                                search_history.remove(i);
                            }
                        } else {
                            // A repeated text is removed and reinserted at the front, moving it up
                            // without changing the size: [a,b,c] with b gives [b,a,c].
                            search_history.remove(text);
                        }
                        search_history.add(0, text);

                        // Writes the full list back under the same key that the other history
                        // methods read.
                        PreferenceStore.getInstance().putObject("get_search_history", search_history);
                    }
                }
            });
        }
    }

    /**
     * Drops the view, use case and handler so late callbacks are ignored; history edits already
     * handed to ThreadUtils do not depend on these fields.
     */
    public void destory() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/search/presentation/presenter/SearchHomePresenter", "destory", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            view = null;
            useCase = null;
            useCaseHandler = null;
        }
    }

}
