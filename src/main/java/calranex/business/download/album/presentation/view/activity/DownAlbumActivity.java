/*
 * Displays the list of downloaded albums and lets the user delete albums in a batch or one at a
 * time, and start or pause all downloads. User actions go to DownAlbumPresenter, and its results
 * come back through the AlbumView callbacks, most of which end by reloading the list through
 * presenter.loadAlbums. Batch-delete mode is kept only in view visibility: a hidden back image
 * means delete mode, and onBackPressed and onLoadAlbumSuccess both read it. Listening for event
 * type 10 is switched off while a start, pause or delete runs and switched back on in the matching
 * result callback, so dispatcher events cause no reloads during the operation.
 */
package calranex.business.download.album.presentation.view.activity;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AlbumModel;
import calranex.business.download.album.presentation.presenter.DownAlbumPresenter;
import calranex.business.download.album.presentation.view.Injection;
import calranex.business.download.album.presentation.view.adapter.DownloadAlbumAdapter;
import calranex.business.download.album.presentation.view.contract.AlbumView;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import service.download.database.DownloadUtil;
import service.download.dialog.FlowDialogUtil;
import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.StorageUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * Registered with ARouter under "/download/album_list".
 */
@Route(path = "/download/album_list")
public class DownAlbumActivity extends DownBaseActivity implements AlbumView, DownloadAlbumAdapter.OnAdapterOperationListener, View.OnClickListener, EventHandler {

    /**
     * Used as the throttle key, so taps on the bottom action within 500 ms of the previous one are
     * dropped.
     */
    private static final String logTag = DownAlbumActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private DownloadAlbumAdapter adapter;

    private ImageView backImage;
    private TextView deleteCancelText;
    private TextView titleText;
    private TextView deleteAllText;

    private TextView bottomActionText;
    private TextView spaceText;

    private LinearLayout deleteStateLayout;
    private LinearLayout commonStateLayout;

    private LinearLayout checkAllLayout;
    private CheckBox checkAllBox;
    private TextView checkAllDescText;
    private TextView choiceCountText;
    private TextView deleteText;

    private LinearLayout hasDataLayout;
    private LinearLayout noDataLayout;


    /**
     * Created in initViews; every later call assumes initViews has already run.
     */
    private DownAlbumPresenter presenter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_download_album;
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        // The presenter receives this activity as its AlbumView plus use cases from Injection; its
        // results arrive on the onLoad, onDeleteAlbums, onStartAll and onPauseAll callbacks below.
        presenter = new DownAlbumPresenter(this, Injection.provideUseCaseHandler(),
                Injection.provideGetDownAlbumList(), Injection.provideDeleteAlbumsResult(),
                Injection.provideStartAllResult(), Injection.providePauseAllResult());

        backImage = (ImageView) findViewById(R.id.iv_back);
        deleteCancelText = (TextView) findViewById(R.id.tv_delete_cancel);
        titleText = (TextView) findViewById(R.id.tv_title);
        bottomActionText = (TextView) findViewById(R.id.tv_bottom_action);
        spaceText = (TextView) findViewById(R.id.tv_space);
        deleteAllText = (TextView) findViewById(R.id.tv_delete_all);

        recyclerView = (RecyclerView) findViewById(R.id.rv_album_container);
        // The adapter reports check changes, entry into delete mode and single-item deletes back
        // to this activity through the OnAdapterOperationListener methods.
        adapter = new DownloadAlbumAdapter(this, recyclerView);
        adapter.setOperationListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        hasDataLayout = (LinearLayout) findViewById(R.id.ll_has_data);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);
        commonStateLayout = (LinearLayout) findViewById(R.id.ll_state_common);
        deleteStateLayout = (LinearLayout) findViewById(R.id.ll_state_delete);
        checkAllLayout = (LinearLayout) findViewById(R.id.ll_check_all);
        checkAllBox = (CheckBox) findViewById(R.id.cb_check_all);

        checkAllDescText = (TextView) findViewById(R.id.tv_check_all_desc);
        choiceCountText = (TextView) findViewById(R.id.tv_choice_count);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        initEvent();
        // Runs after the views exist; the base initData it reaches creates the progress dialog
        // that showDialog and dismissDialog use.
        initData();
    }

    private void initEvent() {
        backImage.setOnClickListener(this);
        deleteCancelText.setOnClickListener(this);
        deleteAllText.setOnClickListener(this);
        bottomActionText.setOnClickListener(this);
        checkAllLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // The check-all box takes no touches or focus of its own, so a tap lands on
        // checkAllLayout, and the box's state is set only from onItemCheck.
        checkAllBox.setClickable(false);
        checkAllBox.setLongClickable(false);
        checkAllBox.setFocusable(false);
        checkAllBox.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from another screen shows current download states.
        presenter.loadAlbums();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back || v.getId() == R.id.tv_delete_cancel) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_delete_all) {
            // If an adapter item is open, the first tap only closes it; a second tap is needed to
            // enter delete mode.
            if (adapter.findOpenPosition() != -1) {
                adapter.closeItemAt(adapter.findOpenPosition());
                return;
            }
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_batch_delete_click");
            // The toolbar switches to delete mode first, then the adapter switches its rows.
            refreshUiOnReadyToDelete();
            adapter.readyToDelete();
        } else if (v.getId() == R.id.ll_check_all) {
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_select_all_click");
            // Toggles from the box's current state: when it is checked every album is cleared,
            // otherwise every album is checked; the box itself follows via onItemCheck.
            if (checkAllBox.isChecked()) {
                adapter.checkNone();
            } else {
                adapter.checkAll();
            }
        } else if (v.getId() == R.id.tv_bottom_action) {
            // Ignores the click if the view is not a TextView, since its label picks the action
            // below.
            if (ThrottleUtils.isThrottled(500, logTag) || !(v instanceof TextView))
                return;

            if (adapter.findOpenPosition() != -1) {
                adapter.closeItemAt(adapter.findOpenPosition());
                return;
            }

            // Stops reacting to event type 10 while the start or pause runs; the exits below
            // re-register either directly or through the presenter's result callbacks.
            EventDispatcher.getInstance().unregistEvent(10, this);

            // The label is set in checkBottomActionVisible; "全部开始" leads to startAll and "全部暂停" to
            // pauseAll.
            if ("全部开始".equals(((TextView) v).getText().toString())) {
                ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_all_start_click");
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showText("网络不可用，请检查网络");
                    EventDispatcher.getInstance().registEvent(10, this);
                    return;
                }

                // When allow4GCaseDownload is false, a flow dialog asks first. Both confirm
                // choices start all, and cancel only re-registers the listener because nothing was
                // started.
                if (!DownloadUtil.getInstance().allow4GCaseDownload(this)) {
                    FlowDialogUtil.showDialog(DownAlbumActivity.this, new FlowDialogUtil.OnFlowDialogClickListener() {
                        @Override
                        public void onOnceClick() {
                            presenter.startAll();
                        }

                        @Override
                        public void onAllClick() {
                            presenter.startAll();
                        }

                        @Override
                        public void onCancelClick() {
                            EventDispatcher.getInstance().registEvent(10, DownAlbumActivity.this);
                        }
                    });
                    // Returns without the reload below; the list reloads in refreshOnStartAll once
                    // startAll reports back.
                    return;
                } else {
                    presenter.startAll();
                }
            } else if ("全部暂停".equals(((TextView) v).getText().toString())) {
                ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_all_pause_click");
                presenter.pauseAll();
            }
            // Refreshes right after issuing start or pause; a second reload follows from the
            // result callback.
            presenter.loadAlbums();
        } else if (v.getId() == R.id.tv_delete) {
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_batch_delete_delete_click");
            // Read once here and held by the confirm handler below.
            final List albums = adapter.getDeleteAlbums();
            // An empty selection shows a toast and opens no dialog.
            if (albums.size() == 0) {
                ToastUtils.showText("请先选择要删除的专辑");
                return;
            }

            CustomDialog.createBase(this)
                    .setContent("确定删除所选专辑？")
                    .setNegativeText("取消")
                    .setPositiveText("确定")
                    .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            showDialog("删除中，请稍后");
                            // Event listening is paused during deletion; refreshOnDelete, reached
                            // on success or failure, restores it and closes the progress dialog.
                            EventDispatcher.getInstance().unregistEvent(10, DownAlbumActivity.this);
                            presenter.deleteAlbums(albums);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    })
                    .show();
        }
    }

    @Override
    public void onBackPressed() {
        // A hidden back image marks delete mode. Back then restores the normal toolbar and bottom
        // bar and leaves the adapter's delete mode instead of closing the activity.
        if (backImage.getVisibility() == View.GONE) {
            backImage.setVisibility(View.VISIBLE);
            deleteCancelText.setVisibility(View.GONE);
            deleteAllText.setVisibility(View.VISIBLE);
            checkBottomActionVisible();
            titleText.setText("我的下载");

            adapter.cancelForDelete();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Both bottom bars are hidden first. So when there are no downloads, or none preparing,
     * downloading, paused or failed, neither bar shows. Active audio takes priority: if any is
     * preparing or downloading, the button offers pause even when others are paused. The space
     * line, built from the adapter's downloaded size and free storage, is rewritten only when
     * downloads exist.
     */
    private void checkBottomActionVisible() {
        deleteStateLayout.setVisibility(View.GONE);
        commonStateLayout.setVisibility(View.GONE);

        if (DownloadUtil.getInstance().hasDownloadAudios()) {
            if (DownloadUtil.getInstance().hasPrepareAudios() ||
                    DownloadUtil.getInstance().hasDownloadingAudios()) {
                commonStateLayout.setVisibility(View.VISIBLE);
                bottomActionText.setText("全部暂停");
            } else if (DownloadUtil.getInstance().hasPauseAudios() ||
                    DownloadUtil.getInstance().hasDownloadFailAudios()) {
                commonStateLayout.setVisibility(View.VISIBLE);
                bottomActionText.setText("全部开始");
            }
            spaceText.setText("已占用空间" + adapter.getDownloadSize() + "/剩余空间" + StorageUtils.formatSize(StorageUtils.getFreeSpace()));
        }
    }


    @Override
    public void onItemCheck(boolean isAllChecked, String choiceTitle) {
        choiceCountText.setText(choiceTitle);

        if (isAllChecked) {
            checkAllDescText.setText("全不选");
            checkAllBox.setChecked(true);
        } else {
            checkAllDescText.setText("全选");
            checkAllBox.setChecked(false);
        }
    }

    @Override
    public void onReadyToDelete() {
        refreshUiOnReadyToDelete();
    }

    @Override
    public void onItemDeleteClick(final List<String> albumCodes) {
        ServiceTransfer.getInstance().getCtj().addAct("mydownload_album_delete_click");
        CustomDialog.createBase(this)
                .setContent("确定删除所选专辑？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Marks this as a single-item delete, so refreshOnDelete skips the
                        // onBackPressed call it makes after a batch delete; refreshOnDelete clears
                        // the flag.
                        isItemDelete = true;
                        showDialog("删除中，请稍后");
                        EventDispatcher.getInstance().unregistEvent(10, DownAlbumActivity.this);
                        presenter.deleteAlbums(albumCodes);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                })
                .show();
    }

    /**
     * Hides the back and batch-delete buttons and shows cancel and the delete bar. Hiding
     * backImage is what puts the screen into delete mode as seen by onBackPressed and
     * onLoadAlbumSuccess.
     */
    private void refreshUiOnReadyToDelete() {
        backImage.setVisibility(View.GONE);
        deleteAllText.setVisibility(View.GONE);
        deleteCancelText.setVisibility(View.VISIBLE);


        commonStateLayout.setVisibility(View.GONE);
        deleteStateLayout.setVisibility(View.VISIBLE);

        titleText.setText("批量删除");
    }

    @Override
    public void onLoadAlbumSuccess(List<AlbumModel> albumModels) {
        // The adapter is refreshed with whatever came back, including a null or empty list, before
        // the layout is chosen.
        adapter.refresh(albumModels);
        if (albumModels == null || albumModels.size() <= 0) {
            deleteAllText.setVisibility(View.GONE);
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            // In delete mode the toolbar and bottom bars are left alone, and the method returns
            // before re-registering for event type 10.
            if (backImage.getVisibility() == View.GONE) {
                return;
            }
            deleteAllText.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            checkBottomActionVisible();
        }
        // Re-enables event-driven reloads once a load has been shown.
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onLoadAlbumFail(Exception e) {
        // Failure shows the empty layout, the same as an empty list, and does not touch event
        // registration.
        deleteAllText.setVisibility(View.GONE);
        hasDataLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteAlbumsSuccess() {
        refreshOnDelete();
    }

    @Override
    public void onDeleteAlbumsFail(Exception e) {
        refreshOnDelete();
    }

    private void refreshOnDelete() {
        // A batch delete leaves delete mode through onBackPressed; a single-item delete skips
        // this.
        if (!isItemDelete) {
            onBackPressed();
        }
        isItemDelete = false;

        // Reloading, event listening, closing the progress dialog and restarting the download
        // service all run after the delete, whether it succeeded or failed.
        presenter.loadAlbums();
        EventDispatcher.getInstance().registEvent(10, this);
        dismissDialog();
        DownloadUtil.getInstance().startService(ApplicationHolder.getInstance().application);
    }

    @Override
    public void onStartAllSuccess() {
        refreshOnStartAll();
    }

    @Override
    public void onStartAllFail(Exception e) {
        refreshOnStartAll();
    }

    /**
     * Whether startAll succeeded or failed, the list reloads and the event listener removed in
     * onClick is restored.
     */
    private void refreshOnStartAll() {
        presenter.loadAlbums();
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onPauseAllSuccess() {
        refreshOnPauseAll();
    }

    @Override
    public void onPauseAllFail(Exception e) {
        refreshOnPauseAll();
    }

    /**
     * Same handling as refreshOnStartAll, for pauseAll results.
     */
    private void refreshOnPauseAll() {
        presenter.loadAlbums();
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onEvent(Event event) {
        // Only event type 10 is handled. Its data triggers a reload when it is a
        // DownloadAudioEvent or a DownloadChunk; other payloads are ignored.
        if (event.getType() == 10) {
            Object obj = event.getData();
            if (obj instanceof DownloadAudioEvent) {
                presenter.loadAlbums();
            }
            if (obj instanceof DownloadChunk) {
                presenter.loadAlbums();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so the dispatcher stops delivering events to this
        // destroyed activity.
        EventDispatcher.getInstance().unregistEvent(10, this);
        super.onDestroy();
    }

}
