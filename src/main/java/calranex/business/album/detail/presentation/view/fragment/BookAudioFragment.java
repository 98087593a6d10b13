/*
 * Shows a book or album's episode list one page at a time and lets the user page, re-sort, jump to
 * a range and start downloads. The initial load reads collection id, audio id and page from the
 * fragment arguments and asks the presenter for a page. The presenter answers through
 * onGetAudioListSuccess or onGetAudioListFail, which check the swipe layout's state to choose
 * between prepending a page (pull down), appending one (pull up) or replacing the list. minPage
 * and maxPage hold the first and last loaded pages, and the two gestures step them outward.
 * onDetailLoaded must supply the BookDetail before load more, the download button and the
 * scroll-driven range label can work.
 */
package calranex.business.album.detail.presentation.view.fragment;

import calranex.business.album.R;
import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookAudioList;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.presentation.presenter.BookAudioPresenter;
import calranex.business.album.detail.presentation.view.Injection;
import calranex.business.album.detail.presentation.view.activity.BookDetailActivity;
import calranex.business.album.detail.presentation.view.adapter.BookAudioAdapter;
import calranex.business.album.detail.presentation.view.adapter.book.item.BookSplitDetail;
import calranex.business.album.detail.presentation.view.adapter.book.listener.BookAudioItemClickListener;
import calranex.business.album.detail.presentation.view.contract.AudioListView;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import business.interfaces.BusinessInterfaces;
import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.download.model.DownloadRequest;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.activity.BaseFragment;
import uniform.custom.utils.DeviceUtil;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.custom.widget.swiperefresh.OnLoadMoreListener;
import uniform.custom.widget.swiperefresh.OnRefreshListener;
import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

public class BookAudioFragment extends BaseFragment implements AudioListView, OnLoadMoreListener, OnRefreshListener, EventHandler {
    /**
     * Static, so one value is shared by every instance. initViews and reload set it to true, and
     * refreshData sets it to false when the player is playing this collection.
     */
    public static boolean CONTINUE_IS_SHOWN = true;

    private String collectionId;
    private String audioId;
    private int currentPn;
    /**
     * Lowest and highest page numbers currently in the adapter. onRefresh lowers minPage by one
     * and onLoadMore raises maxPage by one, and onGetAudioListFail undoes that step.
     */
    private int minPage;
    private int maxPage;
    /**
     * Stays -1 until the first response replaces it with the server's sortBy. Until then -1 is
     * what the presenter receives, and reload sets it back to -1.
     */
    private int sortOrder = -1;

    /**
     * getPageDesc builds its ranges with a literal 20, not with this field.
     */
    private int pageSize = 20;

    private BookDetail bookDetail;
    private BookAudioPresenter presenter;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BookAudioAdapter adapter;

    private TextView countView;
    private TextView orderView;
    private TextView downloadAllView;
    private TextView choiceView;

    /**
     * Total episode count from the last response. It feeds the range chooser.
     */
    private int totalCount;
    /**
     * Zero-based index of the page the range label describes. It is set from each response and
     * again when a scroll stops on another page.
     */
    private int pageIndex;

    @Override
    protected int getLayout() {
        return R.layout.fragment_book_audio;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Created before any load, because loadAudioList does nothing while presenter is null.
        presenter = new BookAudioPresenter(Injection.provideUseCaseHandler(), this, Injection.provideGetAudioListResult());

        swipeLayout = (SwipeToLoadLayout) mContainer.findViewById(R.id.swipeToLoadLayout_play_queue);
        swipeLayout.setOnLoadMoreListener(this);
        swipeLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) mContainer.findViewById(R.id.swipe_target);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BookAudioAdapter(getContext());
        recyclerView.setAdapter(adapter);
        countView = (TextView) mContainer.findViewById(R.id.tv_book_audio_count);
        orderView = (TextView) mContainer.findViewById(R.id.tv_book_audio_order);
        downloadAllView = (TextView) mContainer.findViewById(R.id.tv_book_audio_all_download);
        choiceView = (TextView) mContainer.findViewById(R.id.tv_book_audio_choice);


        // Reset so each fresh view starts with the flag set.
        CONTINUE_IS_SHOWN = true;

        // Runs after every view is bound, because the success callback writes to swipeLayout, the
        // adapter and the header text views.
        initData();
        initEvent();
    }

    private void initData() {
        loadAudioList();
    }

    private void initEvent() {
        // Listens for type 10 download events. onDetach removes this registration.
        EventDispatcher.getInstance().registEvent(10, this);

        if (getActivity() instanceof BookDetailActivity) {
            final BookDetailActivity activity = ((BookDetailActivity) getActivity());
            activity.addOnAppLayoutOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                    // Pull-to-refresh is only allowed while the header is fully expanded
                    if (Math.abs(i) == activity.getScrollHeight()) {
                        // Fully collapsed turns refresh off and offset 0 turns it on. Any offset
                        // in between keeps the last setting.
                        swipeLayout.setRefreshEnabled(false);
                    }
                    if (Math.abs(i) == 0) {
                        swipeLayout.setRefreshEnabled(true);
                    }
                }
            });
        }

        adapter.setAudioItemClickListener(new BookAudioItemClickListener() {
            @Override
            public void onItemSelected(String tips) {
                if (getActivity() instanceof BookDetailActivity) {
                    ((BookDetailActivity) getActivity()).buyOnClickLock(tips, sortOrder);
                }
            }

            @Override
            public void onAudioClick(BookAudio audio) {
                // Opens the player with the audio's own collection id, sourceType 3 and the
                // current sort.
                ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3)
                        .withString("audioId", audio.getAudioId())
                        .withString("albumId", audio.getCollectionId())
                        .withInt("sort", sortOrder)
                        .navigation(getContext());
            }

            @Override
            public String getItemKey(BookDetail detail, BookAudio audio) {
                // The link carries the current sort and the page the audio was loaded from.
                return "bdaiting://calranex.baidu.com/action/player/play?mode=normal&albumId=" + detail.getCollectionId() + "&audioId=" + audio.getAudioId() + "&sort=" + sortOrder + "&pn=" + audio.getPn();
            }

            @Override
            public void onAudioSelected(BookAudio bookAudio) {
                // Same route as onAudioClick, but the album id is this fragment's collectionId,
                // not the audio's.
                ARouter.getInstance().build("/player/page").withString("mode", "normal").withInt("sourceType", 3)
                        .withString("audioId", bookAudio.getAudioId())
                        .withString("albumId", collectionId)
                        .withInt("sort", sortOrder)
                        .navigation(getContext());
            }

            @Override
            public void onAudioPlayClick() {
                if (getActivity() instanceof BookDetailActivity) {
                    ((BookDetailActivity) getActivity()).changePage(1);
                }
            }

            @Override
            public void onAudioRangeClick(int oldPosition, int choicePosition) {
                adapter.dismissChoice();
                // Choosing the current range only closes the chooser. Any other choice loads page
                // oldPosition + 1 as a plain load, so the list is replaced: oldPosition 2 loads
                // page 3.
                if (oldPosition != choicePosition) {
                    currentPn = oldPosition + 1;
                    presenter.getAudioList(collectionId, audioId, pageSize, currentPn, sortOrder);
                }
            }

            @Override
            public void onItemClick() {
                if (getActivity() instanceof BookDetailActivity) {
                    ((BookDetailActivity) getActivity()).loginOnRefresh();
                }
            }
        });

        orderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label toggles. When it reads 正序 it switches to 倒序 with sortOrder 1, and
                // otherwise to 正序 with sortOrder 0. The next response then sets the label again
                // from the server's sortBy.
                if ("正序".equals(orderView.getText().toString().trim())) {
                    orderView.setText("倒序");
                    sortOrder = 1;
                    ServiceTransfer.getInstance().getCtj().addAct("album_detail_asc_click");
                } else {
                    orderView.setText("正序");
                    sortOrder = 0;
                    ServiceTransfer.getInstance().getCtj().addAct("album_detail_desc_click");
                }
                // Starts again at page 1 with neither gesture active. The success callback
                // therefore replaces the list and sets minPage and maxPage to 1.
                currentPn = 1;
                presenter.getAudioList(collectionId, audioId, pageSize, currentPn, sortOrder);
            }
        });

        downloadAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceTransfer.getInstance().getCtj().addAct("book_tab_audio_download_click");
                // The checks run in this order: network, detail loaded, download allowed, free
                // album (open downloads), logged in, already paid (open downloads), and otherwise
                // a purchase dialog.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showText("网络不可用，请检查网络");
                    return;
                }

                if (bookDetail == null) {
                    ToastUtils.showText("数据加载失败");
                    return;
                }

                if (!bookDetail.canDownload()) {
                    ToastUtils.showText("应版权方要求，暂不支持下载");
                    return;
                }

                if (!bookDetail.isNeedPay()) {
                    ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(getContext());
                    return;
                }

                // Only a paid album reaches this point, and buying needs a login, so the
                // activity's download login flow handles it.
                if (!PassportManager.getInstance().isLogin()) {
                    if (getActivity() instanceof BookDetailActivity) {
                        ((BookDetailActivity) getActivity()).loginOnDownload();
                    }
                    return;
                }

                if (bookDetail.hadPaid()) {
                    ARouter.getInstance().build("/album/download").withString("albumId", collectionId).navigation(getContext());
                } else {
                    // Unpaid paid album. Confirming hands the purchase to the activity, and cancel
                    // does nothing.
                    CustomDialog.createBase(getContext())
                            .setContent("付费专辑需要购买才能批量下载")
                            .setPositiveText("购买")
                            .setNegativeText("取消")
                            .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    if (getActivity() instanceof BookDetailActivity) {
                                        ((BookDetailActivity) getActivity()).buyOnDownload();
                                    }
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            })
                            .show();
                }
            }
        });

        choiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ServiceTransfer.getInstance().getCtj().addAct("album_deail_select_click");
                // Toggles the range chooser. Before showing it, the list scrolls back to position
                // 0 and the chooser is built from totalCount and the current pageIndex.
                if (adapter.isChoiceShow()) {
                    adapter.dismissChoice();
                } else {
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    adapter.showChoice(totalCount, pageIndex);
                }
            }
        });

        // Keeps the episode range label in sync with the page of the last visible audio item
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Uses the last item that is at least partly visible, not only fully visible
                    // ones. -1 means no item is laid out.
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition >= 0) {
                        int type = adapter.getItemViewType(lastCompletelyVisibleItemPosition);
                        // Type 4 is the only type the success callback gives to audio rows. Any
                        // other row leaves the label as it is.
                        if (type != 4) {
                            return;
                        }

                        BookSplitDetail detail = adapter.getItem(lastCompletelyVisibleItemPosition);
                        // pn was set on each audio when its page arrived. An audio from page 3
                        // gives index 2, and with 60 or more episodes the label reads 选集(41-60).
                        int newIndex = detail.getAudio().getPn() - 1;
                        // The label needs the episode count from the detail, so nothing updates
                        // until onDetailLoaded has run.
                        if (bookDetail != null) {
                            if (newIndex != pageIndex) {
                                pageIndex = newIndex;
                                choiceView.setText(getPageDesc(pageIndex, bookDetail.getAudioCnt()));

                                if (adapter.isChoiceShow()) {
                                    adapter.changeChoiceArea(pageIndex);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty ids are left out of the arguments, so loadAudioList then reads null or "" for them. pn
     * is always stored.
     */
    public static BookAudioFragment getInstance(String collectionId, String audioId, int pn) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(collectionId)) {
            bundle.putString("collection_id", collectionId);
        }
        if (!TextUtils.isEmpty(audioId)) {
            bundle.putString("audio_id", audioId);
        }
        bundle.putInt("pn", pn);
        BookAudioFragment fragment = new BookAudioFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public void reload(String collectionId, String audioId, int pn) {
        // Clears the old rows right away, before the new page arrives.
        adapter.clear();
        CONTINUE_IS_SHOWN = true;
        Bundle bundle = getArguments();
        // New ids replace the stored arguments only if arguments exist. Without them,
        // loadAudioList keeps the old values.
        if (bundle != null) {
            if (!TextUtils.isEmpty(collectionId)) {
                bundle.putString("collection_id", collectionId);
            }
            if (!TextUtils.isEmpty(audioId)) {
                bundle.putString("audio_id", audioId);
            }
            bundle.putInt("pn", pn);
        }
        // Resets sort, page and detail to their initial state. bookDetail stays null until
        // onDetailLoaded runs again, so load more and downloads stop until then.
        sortOrder = -1;
        currentPn = -1;
        bookDetail = null;
        loadAudioList();
    }

    @Override
    public void onGetAudioListSuccess(BookAudioList audioList) {
        // The page the server returns replaces the requested one, even when -1 was sent.
        currentPn = audioList.getPn();
        List<BookAudio> audios = audioList.getAudios();
        List<BookSplitDetail> details = new ArrayList();
        for (BookAudio audio : audios) {
            // Each audio is stamped with its page number. The scroll listener and getItemKey read
            // it back.
            audio.setPn(currentPn);
            BookSplitDetail detail = new BookSplitDetail();
            detail.setType(4);
            detail.setAudio(audio);
            details.add(detail);
        }
        // Pull down: the new page goes on top. Scrolling to the old first position plus pageSize
        // keeps the same rows in view: first visible 0 with a 20-row page prepended scrolls to 20.
        if (swipeLayout.isRefreshing()) {
            int lastPosition = layoutManager.findFirstVisibleItemPosition();
            adapter.pullToRefresh(details);
            layoutManager.scrollToPositionWithOffset(lastPosition + pageSize, DeviceUtil.dipToPx(15));
            closeSwipeLoad();
            minPage = currentPn;
        } else if (swipeLayout.isLoadingMore()) {
            int lastPosition = layoutManager.findFirstVisibleItemPosition();
            adapter.loadMore(details);
            layoutManager.scrollToPositionWithOffset(lastPosition + 1, -DeviceUtil.dipToPx(15));
            closeSwipeLoad();
            maxPage = currentPn;
        } else {
            adapter.refresh(details);
            minPage = maxPage = currentPn;
        }
        // The server's sort is used for the next requests and sets the label text.
        sortOrder = audioList.getSortBy();
        if (sortOrder == 0) {
            orderView.setText("正序");
        } else {
            orderView.setText("倒序");
        }
        countView.setText("共" + audioList.getTotal() + "集");
        totalCount = audioList.getTotal();
        // Page numbers start at 1 and pageIndex starts at 0.
        pageIndex = currentPn - 1;
        choiceView.setText(getPageDesc(pageIndex, audioList.getTotal()));
        // A single page needs no pull-up. Several pages turn loading more back on.
        swipeLayout.setLoadMoreEnabled(audioList.getTotal() > pageSize);
    }

    @Override
    public void onGetAudioListFail(Exception e) {
        // Undoes the page step of the failed gesture: onRefresh had lowered minPage and onLoadMore
        // had raised maxPage. A failed plain load changes neither.
        if (swipeLayout.isRefreshing()) {
            closeSwipeLoad();
            minPage++;
        } else if (swipeLayout.isLoadingMore()) {
            closeSwipeLoad();
            maxPage--;
        }
        ToastUtils.showText("数据获取失败");
    }

    @Override
    public void onLoadMore() {
        // No detail means no episode count to page against, so the spinner simply stops.
        if (bookDetail == null) {
            closeSwipeLoad();
            return;
        }
        // Rounds up: 45 episodes at 20 per page give 3 pages, and 0 episodes give 0.
        int page = getPage(bookDetail.getAudioCnt()) ;
        if (page == 0) {
            closeSwipeLoad();
            ToastUtils.showText("暂无数据");
            return;
        }

        // maxPage is already the last page, so the request is skipped.
        if (maxPage == page) {
            closeSwipeLoad();
            ToastUtils.showText("已经到最后");
            return;
        }
        maxPage++;
        presenter.getAudioList(collectionId, audioId, pageSize, maxPage, sortOrder);
    }

    @Override
    public void onRefresh() {
        // Page 1 is the top, so there is nothing earlier to prepend.
        if (minPage == 1) {
            closeSwipeLoad();
            return;
        }
        minPage--;
        presenter.getAudioList(collectionId, audioId, pageSize, minPage, sortOrder);
    }

    private void closeSwipeLoad() {
        // Both indicators are cleared whichever gesture was running.
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoadingMore(false);
    }

    public void onDetailLoaded(final BookDetail detail) {
        bookDetail = detail;
        // The adapter exists only after initViews. If the detail arrives first, the set is retried
        // once after 200 ms and dropped if the adapter is still missing.
        if (adapter != null) {
            adapter.setBookDetail(detail);
        } else {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        adapter.setBookDetail(detail);
                    }
                }
            }, 200);
        }
    }

    public void refreshData() {
        if (adapter != null) {
            // Clears the shared flag only when the player's current collection is this one. The
            // adapter is told about the player change either way.
            String colId = BusinessInterfaces.getInstance().getPlayer().getPlayingColId();
            if (!TextUtils.isEmpty(colId) && colId.equals(collectionId)) {
                CONTINUE_IS_SHOWN = false;
            }
            adapter.onMediaPlayerChange();
        }
    }

    private String getPageDesc(int pageIndex, int totalCount) {
        // Every page but the last shows a full block of 20. With 45 episodes, index 0 gives
        // 选集(1-20) and index 2, the last page, gives 选集(41-45).
        if (pageIndex != getPage(totalCount) - 1) {
            return "选集(" + (pageIndex * 20 + 1) + "-" + (pageIndex + 1) * 20 + ")";
        } else {
            return "选集(" + (pageIndex * 20 + 1) + "-" + totalCount + ")";
        }
    }

    private int getPage(int totalCount) {
        // Integer division plus one for any remainder, i.e. ceiling of totalCount / pageSize.
        int page = totalCount / pageSize;
        if (totalCount % pageSize != 0) {
            page++;
        }
        return page;
    }

    @Override
    public void onDetach() {
        // Unregisters the event handler and releases the presenter. The null presenter makes any
        // later loadAudioList a no-op.
        EventDispatcher.getInstance().unregistEvent(10, this);
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDetach();
    }

    @Override
    public void onEvent(Event event) {
        if (event.getType() == 10) {
            Object object = event.getData();
            // A DownloadAudioEvent refreshes the list only when its albumId is this collection.
            if (object instanceof DownloadAudioEvent) {
                if (collectionId != null && collectionId.equals(((DownloadAudioEvent) object).albumId)) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (object instanceof DownloadRequest) {
                // A DownloadRequest matches when its url field equals this collection's id.
                if (collectionId != null && collectionId.equals(((DownloadRequest) object).url)) {
                    adapter.notifyDataSetChanged();
                }
            }

            if (object instanceof DownloadChunk) {
                // Every DownloadChunk rebinds the whole list, whatever collection it belongs to.
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void loadAudioList() {
        // Does nothing before initViews or after onDetach.
        if (presenter == null) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            collectionId = bundle.getString("collection_id");
            // An audioId already set by refreshByBuySplit takes priority over the one in the
            // arguments.
            if (TextUtils.isEmpty(audioId)) {
                audioId = bundle.getString("audio_id", "");
            }
            // -1 is used when the arguments carry no page.
            currentPn = bundle.getInt("pn", -1);
        }
        presenter.getAudioList(collectionId, audioId, pageSize, currentPn, sortOrder);
        // Cleared after the request, so only this load sends the audio id. Later sort changes,
        // range jumps and paging send "".
        audioId = "";
    }

    public void raisePlayCount() {
        if (adapter != null) {
            adapter.raisePlayCount();
        }
    }

    /**
     * Called before the views exist, it retries once after 200 ms, and only while the fragment is
     * still added.
     */
    public void setBottomPadding(final boolean show) {
        if (swipeLayout != null) {
            realSetPadding(show);
        } else {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && swipeLayout != null) {
                        realSetPadding(show);
                    }
                }
            }, 200);
        }
    }

    private void realSetPadding(boolean show) {
        if (show) {
            // 49 dp converted to pixels for the current screen density.
            int b = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics());
            swipeLayout.setPadding(0, 0, 0, b);
        } else {
            swipeLayout.setPadding(0, 0, 0, 0);
        }
    }

    public String getOrder() {
        // Returns "-1" until the first response arrives.
        return sortOrder + "";
    }

    public void onChapterPaySuccess(String[] ids) {
        // Uses the adapter directly, so it must not be called before initViews.
        adapter.onChapterPaySuccess(ids);
    }

    public void refreshByBuySplit(String audioId) {
        // Sets the audio id so that loadAudioList sends it instead of the one in the arguments.
        // The page comes from the arguments and the sort is the current one.
        this.audioId = audioId;
        loadAudioList();
    }
}
