/*
 * Shows one album's downloaded audios and handles the actions on them: reordering, playing, single
 * and batch deletion, start-all or pause-all, and opening the album's download page. initViews
 * injects albumId and albumName, builds a DownAudioPresenter from Injection use cases and binds
 * the list adapter. The presenter answers through the AudioView callbacks, which refresh the
 * adapter and the header and bottom bars. Batch-delete mode has no flag of its own: it is on
 * whenever the back button is hidden. Listening for type 10 download events stops before each
 * delete and resumes after loads, deletes, starts and pauses.
 */
package calranex.business.download.album.presentation.view.activity;

import calranex.business.download.R;
import calranex.business.download.album.data.model.AudioModel;
import calranex.business.download.album.presentation.presenter.DownAudioPresenter;
import calranex.business.download.album.presentation.view.Injection;
import calranex.business.download.album.presentation.view.adapter.DownloadAudioAdapter;
import calranex.business.download.album.presentation.view.contract.AudioView;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.dialog.FlowDialogUtil;
import service.download.model.DownloadAudioEvent;
import service.download.model.DownloadChunk;
import service.interfaces.ServiceTransfer;
import service.passport.utils.PassportManager;

import uniform.custom.utils.NetworkUtils;
import uniform.custom.utils.ThreadUtils;
import uniform.custom.utils.ThrottleUtils;
import uniform.custom.utils.ToastUtils;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;
import uniform.event.Event;
import uniform.event.EventDispatcher;
import uniform.event.EventHandler;

/**
 * @ Function   : 专辑下载音频列表页面.
 */

@Route(path = "/download/audio_list")
public class DownAudioActivity extends DownBaseActivity
        implements AudioView, DownloadAudioAdapter.OnAdapterOperationListener, View.OnClickListener, EventHandler {

    //View变量声明开始
    private RecyclerView audioRecyclerView;
    /**
     * This activity is set as its OnAdapterOperationListener, whose callbacks are the onItemPlay,
     * onItemDeleteClick, onItemCheck and onReadyToDelete methods below.
     */
    private DownloadAudioAdapter audioAdapter;
    /**
     * Built in initViews with this activity as its view; every load, delete, start, pause and
     * payment check goes through it.
     */
    private DownAudioPresenter presenter;
    //View变量声明结束

    // UI组件声明开始
    private ImageView backButton;

    private TextView titleText;
    private TextView downloadMoreText;
    private TextView deleteCancelText; // 批量删除状态下的 删除取消 文本

    private TextView orderText;
    private TextView countText;
    private TextView deleteAllText; // 批量删除文本

    private LinearLayout stateCommonLayout; // 正常状态下 布局
    private LinearLayout stateDeleteLayout; // 批量删除状态下 布局

    /**
     * Its text, 全部开始 or 全部暂停, is set in checkBottomActionVisible, and onClick reads that text to
     * choose between starting and pausing everything.
     */
    private TextView bottomActionText;
    /**
     * Shows downloaded over total for the album, for example 3/10.
     */
    private TextView downloadCountText;

    private LinearLayout checkAllLayout; // 全选布局，设置整个布局的单击事件
    private CheckBox checkAllBox; // 全选多选框
    private TextView checkAllDescText; // 全选/全不选字样
    private TextView choiceCountText;
    private TextView deleteText;

    private LinearLayout hasDataLayout; // 界面有数据情况下的布局
    private LinearLayout noDataLayout; // 界面无数据情况下的布局
    //UI组件声明结束

    //常量声明开始
    private static final String className = DownAudioActivity.class.getSimpleName();
    //常量声明结束

    //参数定义开始
    private boolean ascending = true; // 数据正序
    //参数定义结束

    //业务组件声明
    @Autowired
    public String albumId;

    /**
     * Both album fields are filled by ARouter injection in initViews and stay null until then;
     * initData, onEvent and every presenter call depend on them.
     */
    @Autowired
    public String albumName;
    //业务细节开始

    @Override
    protected Object getLayout() {
        return R.layout.activity_download_audio;
    }

    @Override
    protected void initViews(Intent intent) {
        super.initViews(intent);
        // super.initViews runs first, then injection, so albumId and albumName are set before
        // initData reads them at the end of this method.
        ARouter.getInstance().inject(this);

        //1.获取Presenter实例对象
        presenter = new DownAudioPresenter(this,
                Injection.provideUseCaseHandler(),
                Injection.provideGetDownAudioList(),
                Injection.provideDeleteAudiosResult(),
                Injection.provideStartOnAlbumResult(),
                Injection.providePauseOnAlbumResult(),
                Injection.provideAlbumHadPayResult());

        // 2.初始化View部分变量
        //2.1 初始化视图布局元素，有多次View引用的情形则要声明为全局变量，避免重复获取
        audioRecyclerView = (RecyclerView) findViewById(R.id.rv_audio_container);

        //2.2 构建适配器
        audioAdapter = new DownloadAudioAdapter(this, audioRecyclerView);

        //2.3 设置数据适配器操作监听器
        audioAdapter.setOperationListener(this);

        // 2.4 设置布局管理器
        audioRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 2.5 设置适配器
        audioRecyclerView.setAdapter(audioAdapter);

        // 3.初始化UI组件
        backButton = (ImageView) findViewById(R.id.iv_back);

        titleText = (TextView) findViewById(R.id.tv_title);
        downloadMoreText = (TextView) findViewById(R.id.tv_download_more);
        deleteCancelText = (TextView) findViewById(R.id.tv_delete_cancel);

        orderText = (TextView) findViewById(R.id.tv_order);
        countText = (TextView) findViewById(R.id.tv_count);
        deleteAllText = (TextView) findViewById(R.id.tv_delete_all);

        stateCommonLayout = (LinearLayout) findViewById(R.id.ll_state_common);
        stateDeleteLayout = (LinearLayout) findViewById(R.id.ll_state_delete);

        bottomActionText = (TextView) findViewById(R.id.tv_bottom_action);
        downloadCountText = (TextView) findViewById(R.id.tv_download_count);

        checkAllLayout = (LinearLayout) findViewById(R.id.ll_check_all);
        checkAllBox = (CheckBox) findViewById(R.id.cb_check_all);
        checkAllDescText = (TextView) findViewById(R.id.tv_check_all_desc);
        choiceCountText = (TextView) findViewById(R.id.tv_choice_count);
        deleteText = (TextView) findViewById(R.id.tv_delete);

        hasDataLayout = (LinearLayout) findViewById(R.id.ll_has_data);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_no_data);

        //4 数据初始化
        initData();

        //5.1 初始化事件
        initEvent();
    }


    //初始化事件
    private void initEvent() {
        // Every clickable view is routed to the single onClick below, which branches on the view
        // id.
        backButton.setOnClickListener(this);
        orderText.setOnClickListener(this);
        countText.setOnClickListener(this);
        deleteAllText.setOnClickListener(this);
        bottomActionText.setOnClickListener(this);
        checkAllLayout.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        downloadMoreText.setOnClickListener(this);
        deleteCancelText.setOnClickListener(this);
        titleText.setOnClickListener(this);

        //CheckBox 不单独响应点击，由全选布局统一处理
        checkAllBox.setClickable(false);
        // Because the box cannot be clicked, its checked state only changes in onItemCheck, which
        // keeps it in step with the adapter's selection.
        checkAllBox.setLongClickable(false);
        checkAllBox.setFocusable(false);
        checkAllBox.setFocusableInTouchMode(false);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
        titleText.setText(albumName);
        // The count comes from the download database rather than the loaded list, so it covers
        // every stored audio of the album, for example 共12集.
        long count = DownloadUtil.getInstance().getAllAudioCountByAlbumId(albumId);
        countText.setText("共" + count + "集");
    }

    @Override
    protected void onResume() {
        // Reloads each time the page returns to the front, keeping the current order.
        super.onResume();
        //加载音频列表
        presenter.loadAudios(ascending, albumId);
    }

    @Override
    public void onClick(View view) {
        // Back and the batch-mode cancel text share onBackPressed, which leaves batch mode if it
        // is on and otherwise closes the page.
        if (view.getId() == R.id.iv_back || view.getId() == R.id.tv_delete_cancel) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_order) {
            // 排序，默认为正序
            if (ascending) {
                // The label names the order in force after the flip: from the default ascending,
                // one tap shows 倒序 and loads descending.
                orderText.setText("倒序");
            } else {
                orderText.setText("正序");
            }
            // 反转该标志位
            ascending = !ascending;

            //再次加载数据
            presenter.loadAudios(ascending, albumId);

        } else if (view.getId() == R.id.tv_delete_all) {
            //"打开音频批量删除"
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_batch_delete_click");

            // If a row is swiped open, this tap only closes it and batch mode starts on the next
            // tap; download-more and start/pause-all use the same guard.
            if (audioAdapter.findOpenPosition() != -1) {
                audioAdapter.closeItemAt(audioAdapter.findOpenPosition());
            } else {
                // 刷新UI
                refreshUiOnReadyToDelete();

                // 适配器进入删除准备状态
                audioAdapter.readyToDelete();
            }
        } else if (view.getId() == R.id.ll_check_all) {
            //"下载详情批量删除页面_全选"
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_select_all_click");

            // checkAllBox默认全不选状态
            if (checkAllBox.isChecked()) {  //已选 进行取消全选操作
                audioAdapter.checkNone();
            } else { // 未选中
                audioAdapter.checkAll();
            }
        } else if (view.getId() == R.id.tv_download_more) {
            //"下载详情_下载更多"
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_download_more_click");

            if (audioAdapter.findOpenPosition() != -1) {
                audioAdapter.closeItemAt(audioAdapter.findOpenPosition());
            } else {
                //首先进行网络判断，网络不可用就直接弹出网络状态提示，不进行选集
                DownloadAlbumEntity albumEntity = DownloadUtil.getInstance().getAlbumByAlbumId(albumId);
                // Network is checked before the album record is used, so with no connection
                // nothing else happens, even for an album missing from the database.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastUtils.showText("网络不可用，请检查网络");
                    return;
                }
                // Without a local album record there is no price type to check, so the download
                // page opens with no login or payment check.
                if (albumEntity == null) {
                    ARouter.getInstance().build("/album/download")
                            .withString("albumId", albumId).navigation(this);
                    return;
                }
                // Price type 0 opens the download page at once, 1 also needs login, 2 needs login
                // and a purchase; any other value does nothing.
                switch (albumEntity.getPriceType()) {
                    case 0: //免费专辑 正常下载
                        ARouter.getInstance().build("/album/download")
                                .withString("albumId", albumId).navigation(this);
                        break;
                    case 1: // 分章付费专辑  用户登录成功后下载
                        if (PassportManager.getInstance().isLogin()) {
                            ARouter.getInstance().build("/album/download")
                                    .withString("albumId", albumId).navigation(this);
                        } else {
                            ToastUtils.showText("分章购买专辑需要进行登陆下载！");
                            return;
                        }
                        break;
                    case 2: // 整存零售专辑 用户购买后下载
                        if (PassportManager.getInstance().isLogin()) {
                            if (albumEntity.hadPay()) {
                                ARouter.getInstance().build("/album/download")
                                        .withString("albumId", albumId).navigation(this);
                            } else { // 加载用户是否购买成功的数据
                                // The answer arrives in onAlbumHadPaySuccess or onAlbumHadPayFail,
                                // and both close this progress dialog.
                                showDialog("加载中，请稍后...");
                                presenter.albumHadPay(albumId);
                            }
                        } else {
                            ToastUtils.showText("付费专辑请登陆进行购买！");
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (view.getId() == R.id.tv_bottom_action) {  // 全部开始/全部暂停
            // 防止 500 毫秒内重复点击
            if (ThrottleUtils.isThrottled(500, className)) {
                return;
            }
            // The label text decides the action below, so a sender that is not a TextView is
            // ignored.
            if (!(view instanceof TextView)) {
                return;
            }
            if (audioAdapter.findOpenPosition() != -1) {
                audioAdapter.closeItemAt(audioAdapter.findOpenPosition());
            } else {
                // The action follows the label checkBottomActionVisible last set; a label matching
                // neither phrase starts or pauses nothing but still triggers the reload below.
                if ("全部开始".equals(((TextView) view).getText().toString())) {
                    //埋点 全部开始
                    ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_all_start_click");
                    //先判断网络，不可用时直接提示
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtils.showText("网络不可用，请检查网络");
                        return;
                    }
                    // When downloads are not allowed on the current network, starting waits for
                    // the flow dialog: either accepting button starts everything and cancel does
                    // nothing. This path returns before the reload at the end.
                    if (!DownloadUtil.getInstance().allow4GCaseDownload(this)) {
                        //当前网络不允许下载时，弹出流量提示
                        FlowDialogUtil.showDialog(this, new FlowDialogUtil.OnFlowDialogClickListener() {
                            @Override
                            public void onOnceClick() {
                                presenter.startAll(albumId);
                            }

                            @Override
                            public void onAllClick() {
                                presenter.startAll(albumId);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        return;
                    }

                    // 全部开始（正常状态下）
                    presenter.startAll(albumId);
                } else if ("全部暂停".equals(((TextView) view).getText().toString())) {
                    //埋点 全部暂停
                    ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_all_pause_click");

                    // 全部暂停（正常状态下）
                    presenter.pauseAll(albumId);
                }
                // Reloads right after the request is handed over; refreshOnStart and
                // refreshOnPause reload again once the presenter answers.
                presenter.loadAudios(ascending, albumId);
            }

        } else if (view.getId() == R.id.tv_delete) {  // 批量删除
            //"下载详情批量删除页面_删除"
            ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_batch_delete_delete_click");

            // 获取适配器中用户选中的，进行删除 的数据
            final List<String> audios = audioAdapter.getDeleteAudios();
            if (audios.size() == 0) {
                ToastUtils.showText("请先选择要删除的音频");
            } else {
                // 弹出确认删除的对话框
                CustomDialog.createBase(this)
                        .setContent("确定删除所选音频？")
                        .setNegativeText("取消")
                        .setPositiveText("确定")
                        .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                showDialog("删除中，请稍后");
                                // Download events are ignored while the delete runs, and
                                // refreshOnDelete resumes listening. Unlike the single-item
                                // deletes, this path leaves isItemDelete untouched;
                                // refreshOnDelete reads it to decide whether to leave batch mode.
                                EventDispatcher.getInstance().unregistEvent(10, DownAudioActivity.this);
                                presenter.deleteAudio(albumId, audios);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        })
                        .show();

            }
        } else if (view.getId() == R.id.tv_title) {
            // In batch mode the title reads 批量删除 and the tap does nothing; otherwise it opens the
            // album page.
            if (!((TextView) view).getText().toString().equals("批量删除")) {  // 跳转到专辑页面
                ARouter.getInstance().build("/album/page")
                        .withString("albumId", albumId).navigation(this);
            }
        }
    }

    /**
     * ####################### 工具方法Start ####################################################
     */

    //删除、开始以及暂停后，触发通过音频列表数量以及下载状态更新全部开始/全部暂停
    private void checkBottomActionVisible() {
        // Both bars are hidden first. An album with no downloads, or none downloading, preparing,
        // paused or failed, ends with neither bar. Example: 3 of 10 downloaded and one still
        // downloading gives 全部暂停 and 3/10; the same counts with only paused items give 全部开始.
        stateDeleteLayout.setVisibility(View.GONE);
        stateCommonLayout.setVisibility(View.GONE);
        if (DownloadUtil.getInstance().hasDownloadAudiosOnAlbum(albumId)) {
            int total = (int) DownloadUtil.getInstance().getAllAudioCountByAlbumId(albumId);
            int downloaded = (int) DownloadUtil.getInstance().getDownloadedAudioCountByAlbumId(albumId);
            // This test comes first, so an album with both downloading and paused items gets 全部暂停.
            if (DownloadUtil.getInstance().hasDownloadingAudiosOnAlbum(albumId) || DownloadUtil.getInstance().hasPrepareAudiosOnAlbum(albumId)) {
                stateCommonLayout.setVisibility(View.VISIBLE);
                bottomActionText.setText("全部暂停");
                downloadCountText.setText(downloaded + "/" + total);
            } else if (DownloadUtil.getInstance().hasPauseAudiosOnAlbum(albumId) || DownloadUtil.getInstance().hasDownloadFailAudiosOnAlbum(albumId)) {
                stateCommonLayout.setVisibility(View.VISIBLE);
                bottomActionText.setText("全部开始");
                downloadCountText.setText(downloaded + "/" + total);
            }
        }
    }

    // 更改UI，至准备删除状态
    private void refreshUiOnReadyToDelete() {
        // onBackPressed and onLoadAudioSuccess detect batch mode by the back button being GONE, so
        // this step must stay.
        backButton.setVisibility(View.GONE);
        deleteCancelText.setVisibility(View.VISIBLE);
        deleteAllText.setVisibility(View.GONE);
        stateCommonLayout.setVisibility(View.GONE);
        stateDeleteLayout.setVisibility(View.VISIBLE);
        downloadMoreText.setVisibility(View.GONE);
        titleText.setText("批量删除");
    }

    /**
     * ####################### 工具方法End ######################################################
     */

    /**
     * ####################### 接口实现Start ####################################################
     */
    @Override
    public void onItemPlay(final AudioModel audioModel) {
        final String path = audioModel.getPath();
        // An empty path does nothing; a path whose file is missing offers redownload or delete
        // instead of playing.
        if (!TextUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                //获取分页
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        //获取当前页
                        int sort = ascending ? 0 : 1;
                        // The page lookup reads the database, so it runs on a background thread.
                        // It uses pages of 20 in the list's current order (0 ascending, 1
                        // descending), and the same sort and page go to the player.
                        int pageNum = DownloadUtil.getInstance().getAuidoPageNum(audioModel.getAlbumId(), audioModel.getAudioId(), 20, sort);
                        //跳转页面
                        ARouter.getInstance().build("/player/page")
                                .withString("mode", "normal")
                                .withString("albumId", audioModel.getAlbumId())
                                .withString("audioId", audioModel.getAudioId())
                                .withInt("sort", sort)
                                .withInt("pn", pageNum)
                                .withInt("sourceType", 7)
                                .navigation(DownAudioActivity.this);
                    }
                });
            } else { //当文件丢失后采取 重新下载或删除
                // The dialog cannot be dismissed by touching outside or pressing back, so the user
                // must pick one of the two buttons.
                CustomDialog.createBase(this)
                        .shouldCancelOnTouchOutside(false)
                        .shouldCancelOnBackKeyDown(false)
                        .setContent("音频文件丢失，是否重新下载")
                        .setPositiveText("重新下载")
                        .setNegativeText("删除")
                        .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                            @Override
                            public void onPositiveClick() {
                                //重新下载
                                DownloadUtil.getInstance().updateAudioDownload(audioModel.getAudioId());
                                DownloadUtil.getInstance().startAudio(DownAudioActivity.this, audioModel.getAudioId(), audioModel.getAlbumId());
                            }

                            @Override
                            public void onNegativeClick() {
                                //删除下载的音频
                                List<String> audios = new ArrayList<>();
                                audios.add(audioModel.getAudioId());
                                // Marks a single-item delete so refreshOnDelete keeps the current
                                // mode. The rest matches the batch path: progress dialog, stop
                                // listening for events, then delete through the presenter.
                                isItemDelete = true;
                                showDialog("删除中，请稍后");
                                EventDispatcher.getInstance().unregistEvent(10, DownAudioActivity.this);
                                presenter.deleteAudio(albumId, audios);
                            }
                        }).show();
            }
        }
    }

    @Override
    public void onItemDeleteClick(final List<String> audioIds) {
        //"下载详情_删除"
        ServiceTransfer.getInstance().getCtj().addAct("mydownload_audio_delete_click");

        CustomDialog.createBase(this)
                .setContent("确定删除所选音频？")
                .setNegativeText("取消")
                .setPositiveText("确定")
                .setOnDialogClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        // Same single-item delete sequence as for a missing file, with the ids the
                        // adapter passed in.
                        isItemDelete = true;
                        showDialog("删除中，请稍后");
                        EventDispatcher.getInstance().unregistEvent(10, DownAudioActivity.this);
                        presenter.deleteAudio(albumId, audioIds);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // A hidden back button means batch mode. The first press restores the normal header,
        // recomputes the bottom bar and clears the adapter's selection; only a press outside batch
        // mode closes the page.
        if (backButton.getVisibility() == View.GONE) {
            backButton.setVisibility(View.VISIBLE);
            deleteCancelText.setVisibility(View.GONE);
            // 重设UI
            downloadMoreText.setVisibility(View.VISIBLE);
            deleteAllText.setVisibility(View.VISIBLE);
            // The bottom bar is recomputed from the database instead of being restored to how it
            // was before batch mode.
            checkBottomActionVisible();
            titleText.setText(albumName);
            audioAdapter.cancelForDelete();
        } else {
            // 页面回退
            super.onBackPressed();
        }
    }

    @Override
    public void onItemCheck(boolean isAllChecked, String choiceDesc) {
        // 显示选中数量
        choiceCountText.setText(choiceDesc);

        // 改变 全选/全不选
        if (isAllChecked) {
            // When everything is selected, the label offers 全不选, the action the next tap will
            // take.
            checkAllDescText.setText("全不选");
            checkAllBox.setChecked(true);
        } else {
            checkAllDescText.setText("全选");
            checkAllBox.setChecked(false);
        }
    }

    @Override
    public void onReadyToDelete() {
        // Makes the same header and bar changes as tapping the batch-delete text.
        refreshUiOnReadyToDelete();
    }

    /**
     * ####################### 接口实现End ######################################################
     */

    /**
     * ####################### EventHandler Start ###############################################
     */
    @Override
    public void onEvent(Event event) {
        // Only type 10 events matter. A DownloadAudioEvent reloads only when it is for this album;
        // a DownloadChunk reloads with no album check.
        if (event.getType() == 10) {
            Object object = event.getData();
            if (object instanceof DownloadAudioEvent) {
                String eventAlbumId = ((DownloadAudioEvent) object).albumId;
                //当专辑id不一致的时候，不进行数据加载操作
                if (!albumId.equals(eventAlbumId)) {
                    return;
                }
                presenter.loadAudios(ascending, albumId);
            }
            if (object instanceof DownloadChunk) {
                presenter.loadAudios(ascending, albumId);
            }
        }
    }

    /**
     * ####################### EventHandler End #################################################
     */

    @Override
    public void onLoadAudioSuccess(List<AudioModel> audios) {
        //a. 重置适配器数据
        audioAdapter.refresh(audios);

        //b. 数据和布局处理
        if (audios != null && audios.size() > 0) {
            //处于批量删除状态时直接返回
            if (backButton.getVisibility() == View.GONE) {
                // In batch mode the list is still refreshed, but the header and bars keep their
                // batch-mode state.
                return;
            }
            deleteAllText.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            checkBottomActionVisible();
        } else {
            // Null and empty lists both show the no-data layout.
            hasDataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        // Listening for download events resumes once a load has been applied.
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onLoadAudioFail(Exception e) {
        // A failed load looks the same as an album with no audios.
        hasDataLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDeleteAudiosSuccess() {
        // Success and failure take the same path, so the list is reloaded and listening resumes
        // either way.
        refreshOnDelete();
    }

    @Override
    public void onDeleteAudiosFail() {
        refreshOnDelete();
    }

    private void refreshOnDelete() {
        // Batch deletes leave batch mode here, while single-item deletes keep the current mode.
        // The flag is then cleared for the next delete.
        if (!isItemDelete) {
            // 退出批量删除状态
            onBackPressed();
        }
        isItemDelete = false;
        // 重新加载界面
        presenter.loadAudios(ascending, albumId);
        EventDispatcher.getInstance().registEvent(10, this);
        dismissDialog();

        // The download service is started again after every delete, whether it succeeded or
        // failed.
        DownloadUtil.getInstance().startService(this);
    }

    @Override
    public void onStartOnAlbumSuccess() {
        // Both outcomes reload the list and resume listening for download events.
        refreshOnStart();
    }

    @Override
    public void onStartOnAlbumFail(Exception e) {
        refreshOnStart();
    }

    private void refreshOnStart() {
        // 重新加载界面
        presenter.loadAudios(ascending, albumId);
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onPauseOnAlbumSuccess() {
        // Both outcomes reload the list and resume listening, the same as after starting.
        refreshOnPause();
    }

    @Override
    public void onPauseOnAlbumFail(Exception e) {
        refreshOnPause();
    }

    private void refreshOnPause() {
        // 重新加载界面
        presenter.loadAudios(ascending, albumId);
        EventDispatcher.getInstance().registEvent(10, this);
    }

    @Override
    public void onAlbumHadPaySuccess(boolean hadPay) {
        dismissDialog();
        if (hadPay) {
            //购买成功更新下载表，
            DownloadUtil.getInstance().updateAlbumPayState(albumId, 1);
            ARouter.getInstance().build("/album/download").withString("albumId", albumId).navigation(this);
        } else {
            ToastUtils.showText("付费专辑需要进行购买才能批量下载");
        }
    }

    @Override
    public void onAlbumHadPayFail(Exception e) {
        dismissDialog();
        ToastUtils.showText("服务器异常，请稍后");
    }

    @Override
    protected void onDestroy() {
        // Listening stops before teardown, so no download event reaches a destroyed page.
        EventDispatcher.getInstance().unregistEvent(10, this);
        super.onDestroy();
    }

}
