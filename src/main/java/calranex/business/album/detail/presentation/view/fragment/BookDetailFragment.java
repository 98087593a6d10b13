/*
 * Shows one book collection's details as a RecyclerView list. loadBookDetail asks a
 * BookDetailPresenter for the current collection id, and the success callback turns the returned
 * BookDetail into typed BookSplitDetail rows for BookDetailAdapter. The host BookDetailActivity is
 * told when loading starts, when a result arrives and when it fails, and adapter clicks are passed
 * to it or to the player route. Download events of type 10 from EventDispatcher, registered by
 * initEvent and unregistered in onDetach, make the adapter redraw.
 */
package calranex.business.album.detail.presentation.view.fragment;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.presenter.BookDetailPresenter;
import calranex.business.album.detail.presentation.view.Injection;
import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.album.detail.presentation.view.adapter.book.BookDetailAdapter;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookDetailItemClickListener;
import calranex.business.album.detail.presentation.view.contract.BookDetailView;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;

import com.baidu.magirain.method.MagiRain;

import java.util.ArrayList;
import java.util.List;

import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.download.model.DownloadRequest;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.ThreadUtils;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * Acts as the BookDetailView handed to its own presenter, so the presenter's results come back
 * through onGetBookDetailSuccess and onGetBookDetailFail, and as the EventHandler for download
 * events.
 */
public class BookDetailFragment extends BaseFragment implements BookDetailView, EventHandler {

    /**
     * Created in initViews and released and set to null in onDetach; loadBookDetail does nothing
     * while it is null.
     */
    private BookDetailPresenter presenter;

    /**
     * Both are built only inside initViews' savedInstance branch, so the null checks in
     * setBottomPadding, refreshData and raisePlayCount cover calls made before that.
     */
    private RecyclerView recyclerView;
    private BookDetailAdapter adapter;

    /**
     * Sent to the presenter on load and compared with event album ids in onEvent; set from saved
     * state or by reLoad.
     */
    private String collectionId;

    @Override
    protected int getLayout() {
        // Every method begins this way: when MagiRain.interceptMethod returns true, the value or
        // effect comes from MagiRain's else-body call and the code below is skipped.
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "getLayout", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return R.layout.fragment_book_detail;
    }

    /**
     * With a null or empty id no Bundle is made, so the fragment has no arguments at all rather
     * than an empty "collection_id" entry.
     */
    public static BookDetailFragment getInstance(String collectionId) {
        BookDetailFragment fragment = null;
        if (MagiRain.interceptMethod(null, new Object[]{collectionId}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "getInstance", "Laiting/business/album/detail/presentation/view/fragment/BookDetailFragment;", "Ljava/lang/String;")) {
            fragment = (BookDetailFragment) MagiRain.doReturnElseIfBody();
        } else {
            Bundle bundle = null;

            if (!TextUtils.isEmpty(collectionId)) {
                bundle = new Bundle();
                bundle.putString("collection_id", collectionId);
            }

            fragment = new BookDetailFragment();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
        }

        return fragment;
    }

    /**
     * The id is stored even when presenter is still null; then loadBookDetail is a no-op and the
     * id is only used by a later load or by event matching.
     */
    public void reLoad(String collectionId) {
        if (MagiRain.interceptMethod(this, new Object[]{collectionId}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "reLoad", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.collectionId = collectionId;
            loadBookDetail();
        }
    }

    @Override
    protected void initViews(Bundle savedInstance) {
        if (MagiRain.interceptMethod(this, new Object[]{savedInstance}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "initViews", "V", "Landroid/os/Bundle;")) {
            MagiRain.doElseIfBody();
        } else {
            super.initViews(savedInstance);

            // Presenter is built on every call, before the saved-state check, so loadBookDetail
            // can act as soon as views exist.
            presenter = new BookDetailPresenter(Injection.provideUseCaseHandler(),
                    this, Injection.provideGetBookDetailResult());

            // The id, the list, the adapter, the first load and the event registration all come
            // from this branch; with a null savedInstance only the presenter is set up.
            if (savedInstance != null) {
                collectionId = savedInstance.getString("collection_id");

                recyclerView = (RecyclerView) mContainer.findViewById(R.id.rv_detail_container);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                adapter = new BookDetailAdapter(getContext());
                recyclerView.setAdapter(adapter);

                // Adapter must exist before loading, because the success callback writes into it,
                // and before initEvent, which sets its click listener.
                loadBookDetail();

                initEvent();
            }
        }
    }

    /**
     * Builds the whole row list again on each result and replaces the adapter's contents, so
     * earlier rows are never merged.
     */
    @Override
    public void onGetBookDetailSuccess(BookDetail bookDetail) {
        if (MagiRain.interceptMethod(this, new Object[]{bookDetail}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onGetBookDetailSuccess", "V", "Laiting/business/album/detail/data/model/book/BookDetail;")) {
            MagiRain.doElseIfBody();
        } else {
            List<BookSplitDetail> details = new ArrayList<>();

            BookSplitDetail title;
            BookSplitDetail content;

            // These three marker rows are single objects reused for the whole list, so the same
            // instance can appear more than once, for example splitSpace before both the chapter
            // block and the message block.
            BookSplitDetail splitEnd = new BookSplitDetail();
            splitEnd.setType(7);

            BookSplitDetail splitSpace = new BookSplitDetail();
            splitSpace.setType(3);

            BookSplitDetail more = new BookSplitDetail();
            more.setType(8);

            String recomDesc = bookDetail.getRecomDesc();
            String iDesc = bookDetail.getCollectionDesc();

            // Example with both descriptions set: heading, recommendation text, heading,
            // description text, splitEnd. The first block adds splitEnd only when the second block
            // will not add one, so the two text blocks share a single closing row.
            if (!TextUtils.isEmpty(recomDesc)) {
                title = new BookSplitDetail();
                title.setType(1);
                title.setTitleMsg("小编推荐");
                details.add(title);

                content = new BookSplitDetail();
                content.setType(2);
                content.setContent(recomDesc);
                details.add(content);

                if (TextUtils.isEmpty(iDesc)) {
                    details.add(splitEnd);
                }
            }

            if (!TextUtils.isEmpty(iDesc)) {
                title = new BookSplitDetail();
                title.setType(1);
                title.setTitleMsg("音频简介");
                details.add(title);

                content = new BookSplitDetail();
                content.setType(2);
                content.setContent(iDesc);
                details.add(content);

                details.add(splitEnd);
            }

            // A null audio list skips the chapter heading, the audio rows and the count-based
            // rows; an empty but non-null list skips the heading yet can still add the count rows.
            if (bookDetail.getAudios() != null) {
                if (bookDetail.getAudios().size() > 0) {

                    // A spacer goes before the chapter heading only when some text block was shown
                    // above it.
                    if (!TextUtils.isEmpty(recomDesc) || !TextUtils.isEmpty(iDesc)) {
                        details.add(splitSpace);
                    }

                    title = new BookSplitDetail();
                    title.setType(1);
                    title.setTitleMsg("章节目录");
                    details.add(title);
                }

                // Each audio row carries its BookAudio and the whole BookDetail; the listener's
                // getItemKey later takes both.
                for (BookAudio bookAudio : bookDetail.getAudios()) {
                    BookSplitDetail detail = new BookSplitDetail();
                    detail.setType(4);
                    detail.setAudio(bookAudio);
                    detail.setDetail(bookDetail);
                    details.add(detail);
                }

                // Depends on the reported total getAudioCnt, not on how many audios were
                // delivered: a count of 6 adds a type 5 row and the more row, while 5 adds
                // neither.
                if (bookDetail.getAudioCnt() > 5) {
                    BookSplitDetail detail = new BookSplitDetail();
                    detail.setType(5);
                    details.add(detail);

                    details.add(more);
                }
            }

            // The message block needs a non-null message whose own isNull() is false; it always
            // starts with a spacer and ends with splitEnd.
            if (bookDetail.getMessage() != null && !bookDetail.getMessage().isNull()) {

                details.add(splitSpace);

                title = new BookSplitDetail();
                title.setType(1);
                title.setTitleMsg("图书信息");
                details.add(title);

                content = new BookSplitDetail();
                content.setType(6);
                content.setMessage(bookDetail.getMessage());
                details.add(content);

                details.add(splitEnd);
            }

            // The activity is updated with the same BookDetail before the list is refreshed; any
            // other host gets only the list update.
            if (getActivity() instanceof BookDetailActivity) {
                ((BookDetailActivity) getActivity()).refresh(bookDetail);
            }

            adapter.refresh(details);
        }
    }

    /**
     * Errors reach the user only through BookDetailActivity.loadError; the exception is not used,
     * and a different host gets nothing.
     */
    @Override
    public void onGetBookDetailFail(Exception e) {
        if (MagiRain.interceptMethod(this, new Object[]{e}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onGetBookDetailFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
        } else if (getActivity() instanceof BookDetailActivity) {
            ((BookDetailActivity) getActivity()).loadError();
        }
    }

    /**
     * Connects to event type 10, which onEvent filters on, and sends the adapter's five callbacks
     * to the host activity or to the player.
     */
    private void initEvent() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "initEvent", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            EventDispatcher.getInstance().registEvent(10, this);

            adapter.setOnBookItemClickListener(new BookDetailItemClickListener() {
                // Login request from a row goes to the activity's loginOnRefresh.
                @Override
                public void onItemClick() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1", "login", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (getActivity() instanceof BookDetailActivity) {
                        ((BookDetailActivity) getActivity()).loginOnRefresh();
                    }
                }

                // Detail or more click asks the activity to switch tabs.
                @Override
                public void onDetailClick() {
                    if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1", "onLoadMoreClick", "V", "")) {
                        MagiRain.doElseIfBody();
                    } else if (getActivity() instanceof BookDetailActivity) {
                        ((BookDetailActivity) getActivity()).changeTab();
                    }
                }

                // A selected audio id is passed to buyOnClickLock with a fixed 0 as the second
                // argument.
                @Override
                public void onItemSelected(String audioId) {
                    if (MagiRain.interceptMethod(this, new Object[]{audioId}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1", "onLockClick", "V", "Ljava/lang/String;")) {
                        MagiRain.doElseIfBody();
                    } else if (getActivity() instanceof BookDetailActivity) {
                        ((BookDetailActivity) getActivity()).buyOnClickLock(audioId, 0);
                    }
                }

                @Override
                public void onAudioClick(BookAudio audio) {
                    if (MagiRain.interceptMethod(this, new Object[]{audio}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1", "play", "V", "Laiting/business/album/detail/data/model/book/BookAudio;")) {
                        MagiRain.doElseIfBody();
                    } else {
                        // Opens the "/player/page" route through ARouter in normal mode, with
                        // source type 3 and sort 0, naming the clicked audio and its own
                        // collection id.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/player/page")
                                .withString("mode", "normal")
                                .withInt("sourceType", 3)
                                .withString("audioId", audio.getAudioId())
                                .withString("albumId", audio.getCollectionId())
                                .withInt("sort", 0)
                                .navigation(getContext());
                    }
                }

                @Override
                public String getItemKey(BookDetail bookDetail, BookAudio audio) {
                    if (MagiRain.interceptMethod(this, new Object[]{bookDetail, audio}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$1", "getPlayMsg", "Ljava/lang/String;", "Laiting/business/album/detail/data/model/book/BookDetail;Laiting/business/album/detail/data/model/book/BookAudio;")) {
                        return (String) MagiRain.doReturnElseIfBody();
                    }
                    // Builds the key from the detail's collection id and the audio id, with mode
                    // and sort fixed. Example: collection "c1" and audio "a9" give a string ending
                    // in albumId=c1&audioId=a9&sort=0.
                    return "bdaiting://calranex.baidu.com/action/player/play?mode=normal&albumId=" + bookDetail.getCollectionId() + "&audioId=" + audio.getAudioId() + "&sort=0";
                }
            });
        }
    }

    /**
     * Both the load-start notice and the request are skipped while presenter is null, before
     * initViews or after onDetach.
     */
    public void loadBookDetail() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "loadBookDetail", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (presenter != null) {
            // The activity is told about the start before the request, so its loading state is
            // already showing when either result callback runs.
            if (getActivity() instanceof BookDetailActivity) {
                ((BookDetailActivity) getActivity()).startLoad();
            }

            presenter.getBookDetail(collectionId);
        }
    }

    /**
     * Redraws the current rows without a reload; does nothing until the adapter exists.
     */
    public void refreshData() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "refreshData", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onDetach", "V", "")) {
            MagiRain.doElseIfBody();
        } else {
            // Unregistering first means no download event reaches this fragment once its presenter
            // has been released.
            EventDispatcher.getInstance().unregistEvent(10, this);

            // Setting presenter to null after release makes any later loadBookDetail or reLoad a
            // no-op.
            if (presenter != null) {
                presenter.release();
                presenter = null;
            }

            super.onDetach();
        }
    }

    @Override
    public void onEvent(Event event) {
        if (MagiRain.interceptMethod(this, new Object[]{event}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onEvent", "V", "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
        } else if (event.getType() == 10) {
            // The three payload checks are separate ifs, not an else chain, so each is tested on
            // its own.
            Object o = event.getData();
            if (o instanceof DownloadAudioEvent) {
                DownloadAudioEvent ev = (DownloadAudioEvent) o;
                // A null collectionId matches no event.
                if (collectionId != null && collectionId.equals(ev.albumId)) {
                    adapter.notifyDataSetChanged();
                }
            }

            // A DownloadRequest counts as a match only when its url field is equal to the
            // collection id.
            if (o instanceof DownloadRequest) {
                DownloadRequest r = (DownloadRequest) o;
                if (collectionId != null && collectionId.equals(r.url)) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Any DownloadChunk redraws the list, whichever album it belongs to.
            if (o instanceof DownloadChunk) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Passed to the adapter; skipped if the list was never built.
     */
    public void raisePlayCount() {
        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "raisePlayCount", "V", "")) {
            MagiRain.doElseIfBody();
        } else if (adapter != null) {
            adapter.raisePlayCount();
        }
    }

    /**
     * Parameter is final because the delayed Runnable below reads it after this method has
     * returned.
     */
    public void setBottomPadding(final boolean hasMini) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(hasMini)}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "setBottomPadding", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {
            if (recyclerView != null) {
                realSetPadding(hasMini);
            } else {
                // the list may not be created yet, so retry once after a short delay
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 200 ms later on ThreadUtils; isAdded() avoids using resources of a
                        // fragment that has left its activity, and if the list still does not
                        // exist, nothing more is tried.
                        if (MagiRain.interceptMethod(this, new Object[0], "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment$2", "run", "V", "")) {
                            MagiRain.doElseIfBody();
                        } else if (isAdded() && recyclerView != null) {
                            realSetPadding(hasMini);
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Only the bottom padding changes; left, top and right are always set to 0.
     */
    private void realSetPadding(boolean hasMini) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(hasMini)}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "realSetPadding", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {
            if (hasMini) {
                // Converts 49 dp to pixels with the display density, and the cast truncates: at
                // density 2.0 this gives 98 px, at 1.5 it gives 73 px.
                int hPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        49f, getResources().getDisplayMetrics());
                recyclerView.setPadding(0, 0, 0, hPadding);
            } else {
                recyclerView.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * Forwards the paid chapter ids to the adapter, which owns how the rows change.
     */
    public void onChapterPaySuccess(String[] chapterIds) {
        if (MagiRain.interceptMethod(this, new Object[]{chapterIds}, "calranex/business/album/detail/presentation/view/fragment/BookDetailFragment", "onChapterPaySuccess", "V", "[Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            adapter.onChapterPaySuccess(chapterIds);
        }
    }
}
