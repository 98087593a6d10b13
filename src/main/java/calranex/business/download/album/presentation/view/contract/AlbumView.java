package calranex.business.download.album.presentation.view.contract;

import calranex.business.download.album.data.model.AlbumModel;

import java.util.List;

/**
 * @Desc : 下载专辑展示视图
 */
public interface AlbumView {

    //加载专辑成功
    void onLoadAlbumSuccess(List<AlbumModel> albums);

    //加载专辑失败
    void onLoadAlbumFail(Exception e);

    //开始所有成功
    void onStartAllSuccess();

    //开始所有失败
    void onStartAllFail(Exception e);

    //暂停所有成功
    void onPauseAllSuccess();

    //暂停所有失败
    void onPauseAllFail(Exception e);

    //删除专辑成功
    void onDeleteAlbumsSuccess();

    //删除专辑失败
    void onDeleteAlbumsFail(Exception e);
}
