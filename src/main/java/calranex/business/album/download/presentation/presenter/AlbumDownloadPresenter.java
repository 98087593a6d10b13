/*
 * Drives the album download screen: loadAudioList fetches one page of 50 audios through the use
 * case, passes them through DownloadMergeUtils.mergeLocalAudioList and hands the result to the
 * view. The last result and page number live in fields that formatPageSelect, downloadSelect and
 * localAudioChangeMerge read, so these do nothing useful until a load has succeeded.
 * downloadSelect turns selected audios into download tasks; localAudioChangeMerge and
 * changeDownloadStatus refresh download state afterwards, for the whole list or a single track.
 */
package calranex.business.album.download.presentation.presenter;

import android.content.Context;

import com.baidu.magirain.method.MagiRain;

import java.util.LinkedList;
import java.util.List;

import calranex.business.album.R;
import calranex.business.album.detail.presentation.view.Injection;
import calranex.business.album.download.model.AlbumDownloadResult;
import calranex.business.album.download.domain.GetAlbumDownloadResult;
import calranex.business.album.download.presentation.view.contract.AlbumDownloadView;
import service.download.callback.AudioListCallBack;
import service.download.database.DownloadMergeUtils;
import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAlbumEntity;
import service.download.database.entity.DownloadAudioEntity;
import service.frame.executor.UseCase;

import uniform.custom.bean.AudioEntity;
import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.ThreadUtils;

public class AlbumDownloadPresenter {

    private AlbumDownloadView view;

    private GetAlbumDownloadResult useCase;

    /**
     * Last successfully loaded page, set in loadAudioList's success path before merging; null
     * until then, which downloadSelect and formatPageSelect both check for.
     */
    public AlbumDownloadResult albumDownloadResult;

    /**
     * 1-based page index recorded by loadAudioList at request time, not on success, so a failed
     * load still changes what formatPageSelect shows.
     */
    private int pageNum = 1;

    public int getCurrentPageNum(){
        // Lets a hotfix patch replace this method's body.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter", "getCurrentPageNum",
                "I", "")){
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return pageNum;
    }

    /**
     * Queues downloads for the audios the user selected; the selection is read from the flags on
     * each AudioEntity, and the album descriptor comes from the last loaded result.
     */
    public void downloadSelect(final Context context, final List<AudioEntity> audioList){
        if (MagiRain.interceptMethod(this, new Object[]{context, audioList},
                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter", "downloadSelect", "V",
                "Landroid/content/Context;Ljava/util/List;")){
            MagiRain.doElseIfBody();
            return;
        }
        if (audioList == null || audioList.size() <= 0){
            return;
        }
        // Filtering runs in the Runnable given to ThreadUtils.execute and the task is added from a
        // second Runnable given to ThreadUtils.post; audioList and albumDownloadResult are read
        // inside those Runnables, after this method has returned.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (MagiRain.interceptMethod(this, new Object[0],
                        "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter$1", "run",
                        "V", "")){
                    MagiRain.doElseIfBody();
                    return;
                }
                // Checked when the Runnable runs rather than at call time; without a loaded album
                // there is no DownloadAlbumEntity to attach the tasks to.
                if (albumDownloadResult == null || albumDownloadResult.album == null){
                    return;
                }
                int audioListSize = audioList.size();
                // The two lists are filled in step, so selectedAudios[i] is the source of
                // downloadAudios[i]; only selectedAudios is touched again after the add succeeds.
                final List<DownloadAudioEntity> downloadAudios = new LinkedList<>();
                final List<AudioEntity> selectedAudios = new LinkedList<>();
                for (int i = 0;i < audioListSize ; i++){
                    AudioEntity audioEntity = audioList.get(i);
                    // Entities whose isHandler() is true are skipped even if selected; for example
                    // three selected entries, one of them handled, give two tasks.
                    if (!audioEntity.isHandler() && audioEntity.isSelect){
                        selectedAudios.add(audioEntity);
                        downloadAudios.add(DownloadAudioEntity.fromAudioEntity(audioEntity));
                    }
                }
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter$1$1",
                                "run", "V", "")){
                            MagiRain.doElseIfBody();
                            return;
                        }

                        DownloadUtil.getInstance().addDownloadTask(context, downloadAudios, DownloadAlbumEntity.parseDownloadAlbumEntity(albumDownloadResult.album), new DownloadUtil.OnAddTasksCallback() {
                            @Override
                            public void onResult(boolean isAddSuccess) {
                                if (MagiRain.interceptMethod(this, new Object[]{isAddSuccess},
                                        "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter$1$1$1",
                                        "isAddSuccess", "V", "Z")){
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // Only on success are the original AudioEntity objects changed, so
                                // after addDownloadRefreshUi the view's list shows them unselected
                                // with downloadStatus 2; on failure the selection stays as it was.
                                if (isAddSuccess && selectedAudios != null && selectedAudios.size() > 0){
                                    int size = selectedAudios.size();
                                    for (int i = 0; i < size; i++){
                                        AudioEntity entity = selectedAudios.get(i);
                                        entity.isSelect = false;
                                        entity.downloadStatus = 2;
                                    }
                                    view.addDownloadRefreshUi();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Builds the page range label with a fixed 50 per page, matching loadAudioList's page size:
     * start is pageNum*50-49, end is pageNum*50 capped at totalAudioNum. For pageNum 3 and 120
     * audios this gives "101-120"; for pageNum 1 and 200 audios, "1-50".
     */
    public String formatPageSelect(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter", "formatPageSelect",
                "Ljava/lang/String;", "")){
            return (String) MagiRain.doReturnElseIfBody();
        }
        if (albumDownloadResult != null){
            String pageSize = (pageNum * 50) - 49 + "-" + ((pageNum * 50 >= albumDownloadResult.totalAudioNum) ? albumDownloadResult.totalAudioNum : (pageNum * 50));
            return String.format(ApplicationHolder.getInstance().application.getString(R.string.album_download_select),pageSize);
        }else {
            return "";
        }
    }

    public AlbumDownloadPresenter(AlbumDownloadView view,GetAlbumDownloadResult useCase){
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * Requests page pageNum for fileKey with a fixed size of 50; RequestValues takes (albumId,
     * pageSize, pageNum), so 50 is the page size here.
     */
    public void loadAudioList(String fileKey, final int pageNum){
        if (MagiRain.interceptMethod(this, new Object[]{fileKey, pageNum},
                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter", "loadAudioList", "V",
                "Ljava/lang/String;I")){
            MagiRain.doElseIfBody();
            return;
        }
        this.pageNum = pageNum;
        Injection.provideUseCaseHandler().execute(useCase, new GetAlbumDownloadResult.RequestValues(fileKey,50,pageNum), new UseCase.ResponseCallback<GetAlbumDownloadResult.ResponseValue>() {
            @Override
            public void onSuccess(GetAlbumDownloadResult.ResponseValue response) {
                if (MagiRain.interceptMethod(this, new Object[]{response},
                        "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter$2",
                        "onSuccess", "V",
                        "Laiting/business/album/download/domain/GetAlbumDownloadResult$ResponseValue;")){
                    MagiRain.doElseIfBody();
                    return;
                }
                // Stored before the merge and whether or not a view is attached, so downloadSelect
                // and formatPageSelect can use it even if the merge result never reaches the view.
                albumDownloadResult = response.result;
                DownloadMergeUtils.mergeLocalAudioList(response.result.audios, new AudioListCallBack() {
                    @Override
                    public void onAudioListLoaded(List<AudioEntity> mergeList) {
                        if (MagiRain.interceptMethod(this, new Object[]{mergeList},
                                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter$2$1",
                                "mergeListSuccessCallBack", "V", "Ljava/util/List;")){
                            MagiRain.doElseIfBody();
                            return;
                        }
                        if (view != null){
                            // Replacing audios on response.result also changes
                            // albumDownloadResult, since both refer to the same object; this
                            // happens only while a view is attached.
                            response.result.audios = mergeList;
                            view.getAlbumDownloadSuccess(response.result);
                        }
                    }
                });
            }

            @Override
            public void onError(Exception exception) {
                if (MagiRain.interceptMethod(this, new Object[]{exception},
                        "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter$2", "onError",
                        "V", "Ljava/lang/Exception;")){
                    MagiRain.doElseIfBody();
                    return;
                }
                // Failures leave albumDownloadResult at its previous value, while pageNum already
                // holds the new page.
                if (view != null){
                    view.getAlbumDownloadFail(exception);
                }
            }
        });
    }

    /**
     * Re-runs the merge over the last loaded page's audios and hands the whole result to the view
     * for a batch refresh; does nothing before the first successful load, and unlike loadAudioList
     * uses the view without a null check.
     */
    public void localAudioChangeMerge(){
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter", "localAudioChangeMerge",
                "V", "")){
            MagiRain.doElseIfBody();
            return;
        }
        if (albumDownloadResult != null){
            DownloadMergeUtils.mergeLocalAudioList(albumDownloadResult.audios, new AudioListCallBack() {
                @Override
                public void onAudioListLoaded(List<AudioEntity> mergeList) {
                    if (MagiRain.interceptMethod(this, new Object[]{mergeList},
                            "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter$3",
                            "mergeListSuccessCallBack", "V", "Ljava/util/List;")){
                        MagiRain.doElseIfBody();
                        return;
                    }
                    albumDownloadResult.audios = mergeList;
                    view.batchRefreshDownloadStatus(albumDownloadResult);
                }
            });
        }
    }

    /**
     * Finds the first entity whose mAudioId equals trackId, sets its downloadStatus, refreshes
     * only that row and stops; unknown ids change nothing. For example, ids a, b, b with trackId b
     * update only the second entry.
     */
    public void changeDownloadStatus(List<AudioEntity> audioList, String trackId, int downloadStatus){
        if (MagiRain.interceptMethod(this, new Object[]{audioList, trackId, downloadStatus},
                "calranex/business/album/download/presentation/presenter/AlbumDownloadPresenter", "changeDownloadStatus",
                "V", "Ljava/util/List;Ljava/lang/String;I")){
            MagiRain.doElseIfBody();
            return;
        }
        if (audioList == null || audioList.size() <= 0){
            return;
        }
        int size = audioList.size();
        for (int i = 0; i < size; i++){
            AudioEntity entity = audioList.get(i);
            if (entity.mAudioId.equals(trackId)){
                entity.downloadStatus = downloadStatus;
                view.singleRefreshDownloadStatus(entity.mAudioId,downloadStatus);
                return;
            }
        }
    }

}
