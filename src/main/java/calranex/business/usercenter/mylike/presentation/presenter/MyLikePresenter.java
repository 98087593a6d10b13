/*
 * Loads a page of liked items for a LikeListListener and marks which of them are downloaded.
 * loadList runs GetMyLikeResult through the UseCaseHandler. On success, a task given to
 * ThreadUtils.execute records the total count, looks up the user's downloaded audios for the
 * page's audio IDs and copies each match's state onto its list entry. It then posts the updated
 * list to the view through ThreadUtils.post. Failures go straight to view.onLoadMyLikeListFailed,
 * and getAudioIdList builds the ID list for the download lookup.
 */
package calranex.business.usercenter.mylike.presentation.presenter;

import calranex.business.usercenter.mylike.domain.GetMyLikeResult;
import calranex.business.usercenter.mylisten.data.model.PlayHistoryEntity;
import calranex.business.usercenter.mylisten.presentation.view.panel.LikeListListener;

import com.baidu.magirain.method.MagiRain;

import java.util.LinkedList;
import java.util.List;

import service.download.database.DownloadUtil;
import service.download.database.entity.DownloadAudioEntity;
import service.frame.executor.UseCase;
import service.frame.executor.UseCaseHandler;
import service.interfaces.ServiceTransfer;

import uniform.custom.utils.ThreadUtils;

/**
 * @Title: MyLikePresenter
 * @Description: 我的喜欢Presenter类
 */

public class MyLikePresenter {

    private final LikeListListener view;
    public final GetMyLikeResult useCase;
    private final UseCaseHandler useCaseHandler;
    /**
     * Total liked items from the last successful load. It starts at 1 and is overwritten inside
     * the ThreadUtils.execute task, so it changes only after that task runs.
     */
    public int totalCount = 1;

    public MyLikePresenter(LikeListListener view, UseCaseHandler useCaseHandler, GetMyLikeResult useCase){
        this.useCaseHandler = useCaseHandler;
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * 获取我的喜欢数据
     * @param pageNumber
     * @param pageSize
     */
    public void loadList(int pageNumber, int pageSize){
        if (MagiRain.interceptMethod(this, new Object[]{pageNumber, pageSize},
                "calranex/business/usercenter/mylike/presentation/presenter/MyLikePresenter", "loadList", "V", "II")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Each call builds new RequestValues; loadList keeps no paging state of its own.
        useCaseHandler.execute(useCase, new GetMyLikeResult.RequestValues(pageNumber, pageSize), new UseCase.ResponseCallback<GetMyLikeResult.ResponseValue>() {
            @Override
            public void onSuccess(final GetMyLikeResult.ResponseValue responseValue) {
                if (MagiRain.interceptMethod(this, new Object[]{responseValue},
                        "calranex/business/usercenter/mylike/presentation/presenter/MyLikePresenter$1", "onSuccess",
                        "V", "Laiting/business/usercenter/mylike/domain/GetMyLikeResult$ResponseValue;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // The download lookup and merge run in the task passed to ThreadUtils.execute; the
                // view is updated only from the separate task passed to ThreadUtils.post
                // afterwards.
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (MagiRain.interceptMethod(this, new Object[0],
                                "calranex/business/usercenter/mylike/presentation/presenter/MyLikePresenter$1$1",
                                "run", "V", "")) {
                            MagiRain.doElseIfBody();
                            return;
                        }
                        List<PlayHistoryEntity.DataEntity.ListEntity> list = responseValue.playHistory.mData.mList;
                        totalCount = responseValue.playHistory.mData.mTotal;
                        //根据音频ID列表获取已下载的音频
                        List<DownloadAudioEntity> downloadAudios = DownloadUtil
                                .getInstance().getAudiosByUserIdAndAudioIds(ServiceTransfer.getInstance().getPassport().getUid(), getAudioIdList(list));
                        final int length = list.size();
                        final int audiosSize = downloadAudios.size();
                        // For each downloaded audio the whole page is scanned by audio ID
                        // equality. Example: the page holds A, B and C and downloads return B with
                        // state 3; B's downloadStatus becomes 3, while A and C keep whatever the
                        // parsed reply gave them.
                        for (int i = 0; i < audiosSize; i++) {
                            DownloadAudioEntity d = downloadAudios.get(i);
                            boolean isFind = false;
                            for (int p = 0; p < length; p++) {
                                PlayHistoryEntity.DataEntity.ListEntity m = list.get(p);
                                if (m.mAudioId.equals(d.getAudioId())) {
                                    m.downloadStatus = d.getState();
                                    isFind = true;
                                    // Only the first entry with a matching ID is updated; a later
                                    // duplicate of that ID in the page keeps its status.
                                    break;
                                }
                            }
                            if (!isFind) {
                                // The state is changed only on this DownloadAudioEntity object; no
                                // DownloadUtil call follows here.
                                d.setState(0);
                            }
                        }
                        ThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                if (MagiRain.interceptMethod(this, new Object[0],
                                        "calranex/business/usercenter/mylike/presentation/presenter/MyLikePresenter$1$1$1",
                                        "run", "V", "")) {
                                    MagiRain.doElseIfBody();
                                    return;
                                }
                                // The view receives the same list object the merge loop updated,
                                // read again through responseValue.
                                view.onLoadMyLikeList(responseValue.playHistory.mData.mList);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                if (MagiRain.interceptMethod(this, new Object[]{e},
                        "calranex/business/usercenter/mylike/presentation/presenter/MyLikePresenter$1", "onError",
                        "V", "Ljava/lang/Exception;")) {
                    MagiRain.doElseIfBody();
                    return;
                }
                // Errors go to the view directly from this callback, without the ThreadUtils steps
                // used on success.
                view.onLoadMyLikeListFailed(e);
            }
        });
    }

    /**
     * Unless intercepted, this returns the audio IDs in list order with duplicates kept, and a
     * null or empty list gives an empty LinkedList. For example, entries with IDs A, B, A yield
     * [A, B, A].
     */
    public List<String> getAudioIdList(List<PlayHistoryEntity.DataEntity.ListEntity> list){
        if (MagiRain.interceptMethod(this, new Object[]{list},
                "calranex/business/usercenter/mylike/presentation/presenter/MyLikePresenter", "getAudioIdList",
                "Ljava/util/List;", "Ljava/util/List;")) {
            return (List<String>) MagiRain.doReturnElseIfBody();
        }
        List<String> ids = new LinkedList<>();
        if(list != null && list.size() > 0){
            int size = list.size();
            for(int i=0;i<size;i++){
                ids.add(list.get(i).mAudioId);
            }
        }
        return ids;
    }
}
