/*
 * One page of album download data; album and audios are filled by AlbumDownloadApiImpl from "col"
 * and "audios".
 */
package calranex.business.album.download.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import uniform.custom.bean.AlbumEntity;
import uniform.custom.bean.AudioEntity;

public class AlbumDownloadResult {
    @JSONField(name = "totalAudioNum")
    public int               totalAudioNum;
    public AlbumEntity       album;
    public List<AudioEntity> audios;
    @JSONField(name = "totalPageNum")
    public int               totalPageNum;

}
