/*
 * Shows one album's audios as a paged, selectable list and queues chosen audios for download.
 * initViews binds the views, lets ARouter fill albumId, builds the presenter over
 * AlbumDownloadInjection's use case, asks for page 1 and subscribes to event type 10. The
 * presenter answers through the AlbumDownloadView callbacks, the adapter reports selection and
 * page picks through its listeners, and download events are posted through ThreadUtils to
 * presenter refreshes. allSelected and pageSelected hold the select-all and page-chooser states
 * that the click handlers and callbacks toggle and read. Every method first asks
 * MagiRain.interceptMethod and skips its own body when that returns true.
 */
package calranex.business.album.download.presentation.view.activity;

import calranex.business.album.R;
import calranex.business.album.download.model.AlbumDownloadResult;
import calranex.business.album.download.presentation.presenter.AlbumDownloadPresenter;
import calranex.business.album.download.presentation.view.AlbumDownloadInjection;
import calranex.business.album.download.presentation.view.adapter.AlbumDownloadAudioAdapter;
import calranex.business.album.download.presentation.view.contract.AlbumDownloadView;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.magirain.method.MagiRain;

import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.download.model.DownloadRequest;
import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseActivity;
import uniform.custom.utils.StorageUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CommonPaddingView;
import uniform.custom.widget.CustomHeaderView;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * Opened through ARouter at "/album/download"; it serves as the presenter's view and as the
 * adapter, padding-view and event listener, all pointing back to this one instance.
 */
@Route(path = "/album/download")
public class AlbumDownloadActivity extends BaseActivity implements View.OnClickListener, AlbumDownloadView,
        AlbumDownloadAudioAdapter.AlbumDownloadAudioListener, AlbumDownloadAudioAdapter.OnPageSelectedListener,
        CommonPaddingView.PaddingViewListener, EventHandler {

    /**
     * Filled by ARouter.inject in initViews from the "albumId" Intent extra; every load, the event
     * filter and the audio-list route use it.
     */
    @Autowired
    public String albumId;
    private CustomHeaderView headerView;
    /**
     * 选择当前页 123... 块
     */
    private TextView selectText;
    /**
     * Holds the audio rows, their selections and the page chooser; the activity reads selection
     * counts, sizes and the entity list from it.
     */
    AlbumDownloadAudioAdapter adapter;
    protected RecyclerView rvDownloadList;
    private TextView selectAllText;
    private LinearLayout selectAllLayout;
    /**
     * 下载
     */
    private TextView downloadText;
    /**
     * 可用空间
     */
    private TextView allSizeText;
    /**
     * 所选数量及大小
     */
    private TextView selectNumText;
    private TextView totalText;
    private CommonPaddingView paddingView;
    /**
     * Last select-all state, flipped by the select-all taps and overwritten by onSelectAllChange
     * and onPageSelected.
     */
    private boolean allSelected;
    /**
     * Whether the page chooser is shown; only togglePageSelect flips it.
     */
    private boolean pageSelected;

    /**
     * Null until initViews builds it, which is why the header's right-button branch checks it.
     */
    AlbumDownloadPresenter presenter;
    private int currentPage = 1;

    @Override
    protected Object getLayout() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "getLayout",
                "Ljava/lang/Object;", "")) {
            return MagiRain.doReturnElseIfBody();
        }
        return R.layout.activity_album_download;
    }

    @Override
    protected void initViews(Intent intent) {
        if (MagiRain.interceptMethod(this, new Object[]{intent},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "initViews", "V",
                "Landroid/content/Intent;")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.initViews(intent);
        // Must run before loadData, since it fills albumId, which loadAudioList receives.
        ARouter.getInstance().inject(this);
        rvDownloadList = (RecyclerView) findViewById(R.id.rv_album_download_list);
        headerView = (CustomHeaderView) findViewById(R.id.chv_album_download_header);
        selectAllText = (TextView) findViewById(R.id.tv_album_download_select_all);
        downloadText = (TextView) findViewById(R.id.tv_album_download);
        selectNumText = (TextView) findViewById(R.id.tv_album_download_select_num);
        allSizeText = (TextView) findViewById(R.id.tv_album_download_all_size);
        paddingView = (CommonPaddingView) findViewById(R.id.swipe_target);
        selectText = (TextView) findViewById(R.id.tv_album_download_select);
        totalText = (TextView) findViewById(R.id.tv_album_download_total);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_album_download_select_all);

        headerView.ivLeft.setOnClickListener(this);
        headerView.tvRight.setOnClickListener(this);
        selectText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        selectText.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        selectAllLayout.setOnClickListener(AlbumDownloadActivity.this);
        // A one-column grid, so the rows lay out as a single vertical column.
        rvDownloadList.setLayoutManager(new GridLayoutManager(this, 1));
        adapter = new AlbumDownloadAudioAdapter(this);
        adapter.setAlbumDownloadAudioListener(this);
        adapter.setOnPageSelectedListener(this);
        // Free space is read only here, so the figure stays fixed while the screen is open.
        allSizeText.setText(getString(R.string.album_download_remain_space, StorageUtils.formatSize(StorageUtils.getFreeSpace())));
        headerView.tvCenter.setText(getString(R.string.album_download_batch_download));
        headerView.tvRight.setVisibility(View.VISIBLE);
        headerView.tvRight.setText(getString(R.string.album_download_downloading));
        headerView.ivLeft.setImageResource(R.drawable.ic_album_download_cancel);

        rvDownloadList.setAdapter(adapter);
        // The presenter gets this activity as its AlbumDownloadView, so it must exist before
        // loadData asks for the first page.
        presenter = new AlbumDownloadPresenter(this, AlbumDownloadInjection.provideGetAlbumDownload());
        loadData();
        // Paired with unregistEvent in onDestroy so the dispatcher stops calling this activity
        // once it is destroyed.
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    protected void onDestroy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onDestroy", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        super.onDestroy();
        EventDispatcher.getInstance().unregistEvent(10, this);
    }

    @Override
    public void onClick(View v) {
        if (MagiRain.interceptMethod(this, new Object[]{v},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onClick", "V",
                "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Views are matched by identity against the stored references; a click from any other view
        // does nothing.
        if (v == headerView.ivLeft) {
            finish();
        } else if (v == headerView.tvRight) {
            ServiceTransfer.getInstance().getCtj().addAct("album_download_my_download_click");
            // Until the presenter holds a result the tap is only counted; after that the downloads
            // list opens with this album's id and collection name.
            if (presenter != null && presenter.albumDownloadResult != null) {
                ARouter.getInstance().build("/download/audio_list")
                        .withString("albumId", albumId)
                        .withString("albumName", presenter.albumDownloadResult.album.collectionName)
                        .navigation();
            }
        } else if (v == downloadText) {
            ServiceTransfer.getInstance().getCtj().addAct("album_download_download_click");
            // With nothing selected, adapter.isDownloadAll picks which of the two toasts to show;
            // otherwise the adapter's download entity list goes to presenter.downloadSelect.
            if (adapter.getSelectNum() == 0) {
                if (adapter.isDownloadAll()) {
                    ToastUtils.showText(getString(R.string.album_download_current_page_all_download));
                } else {
                    ToastUtils.showText(getString(R.string.album_download_no_select_audio));
                }
            } else {
                presenter.downloadSelect(this, adapter.getDownloadEntityList());
            }
        } else if (v == selectText) {
            ServiceTransfer.getInstance().getCtj().addAct("album_download_select_click");
            // Opens or closes the page chooser, then scrolls the list back to its first row.
            togglePageSelect();
            rvDownloadList.scrollToPosition(0);
        } else if (v == selectAllText) {
            ServiceTransfer.getInstance().getCtj().addAct("album_download_all_select_click");
            if (adapter != null) {
                // Flips the local flag and pushes it to the adapter; if the adapter then reports
                // back through onSelectAllChange, that value replaces it.
                allSelected = !allSelected;
                adapter.changeAllSelect(allSelected);
            }

        } else if (v == selectAllLayout) {
            // Same toggle as the select-all text, so tapping the text or the layout gives the same
            // result.
            ServiceTransfer.getInstance().getCtj().addAct("album_download_all_select_click");
            if (adapter != null) {
                allSelected = !allSelected;
                adapter.changeAllSelect(allSelected);
            }

        }
    }

    @Override
    public void onEvent(Event evt) {
        if (MagiRain.interceptMethod(this, new Object[]{evt},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onEvent", "V",
                "Luniform/event/Event;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only event type 10 is handled; the payload is captured as final so each posted Runnable
        // can read it.
        if (10 == evt.getType()) {
            final Object data = evt.getData();
            if (data instanceof DownloadRequest) {
                // Each payload kind is handed to ThreadUtils.post instead of touching the
                // presenter inside onEvent.
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$1",
                                "run", "V", "")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        final DownloadRequest downloadRequest = (DownloadRequest) data;
                        // Only requests with priority -1 or -2 trigger a merge of local audio
                        // state; other priorities are ignored.
                        if (downloadRequest.priority == -1 || downloadRequest.priority == -2) {
                            presenter.localAudioChangeMerge();
                        }
                    }
                });
            } else if (data instanceof DownloadChunk) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$2",
                                "run", "V", "")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        DownloadChunk downloadChunk = (DownloadChunk) data;
                        // Only a chunk with index -1 triggers the merge; chunks with any other
                        // index are ignored.
                        if (downloadChunk.index == -1) {
                            presenter.localAudioChangeMerge();
                        }
                    }
                });
            } else if (data instanceof DownloadAudioEvent) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity$3",
                                "run", "V", "")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        DownloadAudioEvent downloadAudioEvent = (DownloadAudioEvent) data;
                        // Events for other albums are dropped; for this album only status -1 is
                        // forwarded, with the adapter's entity list, to changeDownloadStatus.
                        if (albumId.equals(downloadAudioEvent.albumId)) {
                            if (downloadAudioEvent.status == -1) {
                                presenter.changeDownloadStatus(adapter.getDownloadEntityList(), downloadAudioEvent.audioId, downloadAudioEvent.status);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 设置全选
     */
    private void setAllSelect(boolean allSelected, boolean isSelectAll) {
        if (MagiRain.interceptMethod(this, new Object[]{allSelected, isSelectAll},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "setAllSelect", "V",
                "ZZ")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Sets the download button colour and select-all icon from two flags. (true, true) gives
        // color_1f000000 and the gray icon; (true, false) gives color_1fbc6f and the selected
        // icon. With allSelected false the second flag is ignored, and the result is color_1fbc6f
        // with the unselected icon.
        if (allSelected) {
            if (isSelectAll) {
                downloadText.setBackgroundColor(getResources().getColor(R.color.color_1f000000));
                selectAllText.setBackgroundResource(R.drawable.ic_album_download_select_gray);
            } else {
                downloadText.setBackgroundColor(getResources().getColor(R.color.color_1fbc6f));
                selectAllText.setBackgroundResource(R.drawable.ic_album_download_select);
            }
        } else {
            downloadText.setBackgroundColor(getResources().getColor(R.color.color_1fbc6f));
            selectAllText.setBackgroundResource(R.drawable.ic_album_download_unselect);
        }
    }

    private void loadData() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "loadData", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Registers this as the retry listener and puts the padding view into state 2, which
        // getAlbumDownloadSuccess replaces with 3 and getAlbumDownloadFail with 1.
        paddingView.setPaddingViewListener(this)
                .setViewState(2);
        // Always page 1, so a retry through onDisableNetViewClicked returns to the first page even
        // if another page was shown.
        presenter.loadAudioList(albumId, 1);
    }

    /**
     * 切换为页选择
     */
    private void togglePageSelect() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "togglePageSelect",
                "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Flips the chooser state and swaps the open or close icon on the right of selectText
        // before passing the new state to adapter.toggleShow.
        pageSelected = !pageSelected;
        Drawable drawable1 = getResources().getDrawable(pageSelected ?
                R.drawable.ic_album_download_queue_select_open :
                R.drawable.ic_album_download_queue_select_close);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        selectText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable1, null);
        adapter.toggleShow(pageSelected);
    }

    @Override
    public void getAlbumDownloadSuccess(AlbumDownloadResult albumDownloadListResult) {
        if (MagiRain.interceptMethod(this, new Object[]{albumDownloadListResult},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "getAlbumDownloadSuccess", "V", "Laiting/business/album/download/data/model/AlbumDownloadListResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Replaces the rows, then gives the page chooser the total pages, total audio count and
        // the presenter's current page, so its state matches the page just loaded.
        adapter.updateAudioEntities(albumDownloadListResult.audios);
        adapter.setPageSelect(albumDownloadListResult.totalPageNum, albumDownloadListResult.totalAudioNum, presenter.getCurrentPageNum());
        totalText.setText(getString(R.string.album_download_total, albumDownloadListResult.totalAudioNum));
        selectText.setText(presenter.formatPageSelect());
        selectText.setText(presenter.formatPageSelect());
        // State 3 replaces the state 2 set by loadData.
        paddingView.setViewState(3);

    }

    @Override
    public void getAlbumDownloadFail(Exception ex) {
        if (MagiRain.interceptMethod(this, new Object[]{ex},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "getAlbumDownloadFail", "V", "Ljava/lang/Exception;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Only the padding view changes; a tap that reaches onDisableNetViewClicked reloads from
        // page 1.
        paddingView.setViewState(1);
    }

    /**
     * 加入下载， 刷新界面
     */
    @Override
    public void addDownloadRefreshUi() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "addDownloadRefreshUi", "V", "")) {
            MagiRain.doElseIfBody();
            return;
        }
        // After queuing with everything selected, the buttons take the same look
        // setAllSelect(true, true) gives; the full notify redraws every row's status.
        if (allSelected) {
            downloadText.setBackgroundColor(getResources().getColor(R.color.color_1f000000));
            selectAllText.setBackgroundResource(R.drawable.ic_album_download_select_gray);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void batchRefreshDownloadStatus(AlbumDownloadResult albumDownloadListResult) {
        if (MagiRain.interceptMethod(this, new Object[]{albumDownloadListResult},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "batchRefreshDownloadStatus", "V",
                "Laiting/business/album/download/data/model/AlbumDownloadListResult;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Swaps in the fresh audio list only; paging, totals and selectText keep their values.
        adapter.updateAudioEntities(albumDownloadListResult.audios);
    }

    @Override
    public void singleRefreshDownloadStatus(String audioId, int status) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId, status},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "singleRefreshDownloadStatus", "V", "Ljava/lang/String;I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Refreshes just the row for audioId; skipped if the adapter is not built yet.
        if (adapter != null) {
            adapter.refreshAudioDownloadStatus(audioId, status);
        }
    }

    @Override
    public void onSelectAllChange(boolean selectAll, boolean isDisabled) {
        if (MagiRain.interceptMethod(this, new Object[]{selectAll, isDisabled},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onSelectAllChange",
                "V", "ZZ")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Stores the adapter's select-all state, restyles the buttons, then shows the count and
        // size text. With 3 audios selected, the text is filled with 3 and the adapter's size
        // string; with 0 it is set to GONE and takes no space.
        allSelected = selectAll;
        setAllSelect(selectAll, isDisabled);
        int selectNum = adapter.getSelectNum();
        String selectSize = adapter.getSelectSize();
        if (selectNum > 0) {
            selectNumText.setVisibility(View.VISIBLE);
            selectNumText.setText(getString(R.string.album_download_select_num_and_size, selectNum, selectSize));
        } else {
            selectNumText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "onDisableNetViewClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Retry reloads from page 1 through loadData.
        loadData();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        if (MagiRain.interceptMethod(this, new Object[]{view},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity",
                "onNewStyleBtnClicked", "V", "Landroid/view/View;")) {
            MagiRain.doElseIfBody();
        }
    }

    @Override
    public void onPageSelected(int currentPage) {
        if (MagiRain.interceptMethod(this, new Object[]{currentPage},
                "calranex/business/album/download/presentation/view/activity/AlbumDownloadActivity", "onPageSelected",
                "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // A different page reloads that page and clears select-all; because allSelected is false
        // here, setAllSelect ignores isDownloadAll and shows the unselected icon. Choosing page 3
        // while page 1 is shown loads page 3, while choosing page 1 again loads nothing.
        if (presenter.getCurrentPageNum() != currentPage) {
            presenter.loadAudioList(albumId, currentPage);
            allSelected = false;
            if (adapter != null) {
                setAllSelect(allSelected, adapter.isDownloadAll());
            }
        }
        // Runs for every pick, so choosing any page, even the current one, flips the chooser state
        // and closes it when it was open.
        togglePageSelect();

    }

}
