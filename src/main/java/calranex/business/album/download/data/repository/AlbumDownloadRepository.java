/*
 * Sits between callers and a concrete data source: getAlbumDownloadResult passes every argument
 * and the same callback straight to the wrapped source, so the source given to the constructor
 * decides where results come from.
 */
package calranex.business.album.download.data.repository;

import com.baidu.magirain.method.MagiRain;

public class AlbumDownloadRepository implements AlbumDownloadDataSource {

    /**
     * Set once by the constructor; a null source fails only when getAlbumDownloadResult reaches
     * the delegation call.
     */
    AlbumDownloadDataSource dataSource;

    public AlbumDownloadRepository(AlbumDownloadDataSource dataSource){
        this.dataSource = dataSource;
    }

    @Override
    public void getAlbumDownloadResult(String fileKey,int pageNum,int pageSize,GetAlbumDownloadCallBack callback) {
        // Lets a hotfix patch replace this method's body.
        if (MagiRain.interceptMethod(this, new Object[]{fileKey, pageNum, pageSize, callback},
                "calranex/business/album/download/data/repository/AlbumDownloadRepository", "getAlbumDownloadResult", "V",
                "Ljava/lang/String;IILaiting/business/album/download/data/repository/AlbumDownloadDataSource$GetAlbumDownloadCallBack;")) {
            MagiRain.doElseIfBody();
            return;
        }
        dataSource.getAlbumDownloadResult(fileKey,pageNum,pageSize,callback);
    }
}
