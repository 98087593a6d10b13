package calranex.business.download.album.presentation.view.contract;

import calranex.business.download.album.data.model.AudioModel;

import java.util.List;

/**
 * @Desc : 专辑声音展示视图
 */
public interface AudioView {

    //加载声音成功
    void onLoadAudioSuccess(List<AudioModel> audios);

    //加载声音失败
    void onLoadAudioFail(Exception e);

    //删除声音成功
    void onDeleteAudiosSuccess();

    //删除声音失败
    void onDeleteAudiosFail();

    //开始专辑任务成功
    void onStartOnAlbumSuccess();

    //开始专辑任务失败
    void onStartOnAlbumFail(Exception e);

    //暂停专辑任务成功
    void onPauseOnAlbumSuccess();

    //暂停专辑任务失败
    void onPauseOnAlbumFail(Exception e);

    //专辑是否付费加载成功
    void onAlbumHadPaySuccess(boolean hadPay);

    //专辑是否付费加载失败
    void onAlbumHadPayFail(Exception e);
}
