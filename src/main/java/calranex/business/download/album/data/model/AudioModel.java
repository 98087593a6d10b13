/*
 * Describes one downloadable audio item: numeric id, name, duration, size, download state, owning
 * collection id, its own audio id, selection flag, position and file path. It follows the same
 * accessor pattern as the collection model. Each getter or setter first asks
 * MagiRain.interceptMethod whether the call is taken over and, if so, defers to doReturnElseIfBody
 * or doElseIfBody instead of touching the field. Items are linked to a collection only by the
 * albumId string, with no object reference and no check that the collection exists. All fields
 * start at 0, false or null.
 */
package calranex.business.download.album.data.model;

import com.baidu.magirain.method.MagiRain;

/**
 * 音频模型类
 */
public class AudioModel {

    /***id*/
    private long id;

    /***音频名称*/
    private String name;

    /***音频时长*/
    private long duration;

    /***音频大小*/
    private long size;

    /***下载状态*/
    private int state;

    /***所属专辑的id*/
    private String albumId;

    /***音频id*/
    private String audioId;

    /***是否选中*/
    private boolean checked;

    /***音频位置*/
    private int index;

    /***音频路径*/
    private String path;


    /**
     * When intercepted, the result is cast to Long and unboxed, so a null or non-Long value from
     * doReturnElseIfBody throws at runtime.
     */
    public long getId() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getId", "J", "") ? ((Long) MagiRain.doReturnElseIfBody()).longValue() : id;
    }

    /**
     * Any long is accepted, including 0 and negatives.
     */
    public void setId(long id) {
        if (MagiRain.interceptMethod(this, new Object[]{Long.valueOf(id)}, "calranex/business/download/album/data/model/AudioModel", "setId", "V", "J")) {
            MagiRain.doElseIfBody();
        } else {
            this.id = id;
        }
    }

    /**
     * Returns null if no name was set, so display code must handle that case.
     */
    public String getName() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getName", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : name;
    }

    public void setName(String name) {
        if (MagiRain.interceptMethod(this, new Object[]{name}, "calranex/business/download/album/data/model/AudioModel", "setName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.name = name;
        }
    }

    /**
     * The duration is kept as a raw long. This class fixes no unit and does no conversion.
     */
    public long getDuration() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getDuration", "J", "") ? ((Long) MagiRain.doReturnElseIfBody()).longValue() : duration;
    }

    /**
     * Negative or zero durations are stored without complaint.
     */
    public void setDuration(long duration) {
        if (MagiRain.interceptMethod(this, new Object[]{Long.valueOf(duration)}, "calranex/business/download/album/data/model/AudioModel", "setDuration", "V", "J")) {
            MagiRain.doElseIfBody();
        } else {
            this.duration = duration;
        }
    }

    /**
     * The size is not summed into any collection total here. Any aggregate must be computed by
     * callers.
     */
    public long getSize() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getSize", "J", "") ? ((Long) MagiRain.doReturnElseIfBody()).longValue() : size;
    }

    public void setSize(long size) {
        if (MagiRain.interceptMethod(this, new Object[]{Long.valueOf(size)}, "calranex/business/download/album/data/model/AudioModel", "setSize", "V", "J")) {
            MagiRain.doElseIfBody();
        } else {
            this.size = size;
        }
    }

    /**
     * The state is a plain int with no enumeration or range applied in this class, so any value
     * set earlier comes back unchanged.
     */
    public int getState() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getState", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : state;
    }

    /**
     * No transition rules are enforced, so any state can follow any other.
     */
    public void setState(int state) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(state)}, "calranex/business/download/album/data/model/AudioModel", "setState", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.state = state;
        }
    }

    /**
     * The id of the owning collection. This string is the only link between an audio item and its
     * collection.
     */
    public String getAlbumId() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getAlbumId", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : albumId;
    }

    /**
     * A null or mismatched id is stored as given, which leaves the item without a matching
     * collection.
     */
    public void setAlbumId(String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId}, "calranex/business/download/album/data/model/AudioModel", "setAlbumId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.albumId = albumId;
        }
    }

    /**
     * Distinct from getId: this is the String audio id, while getId returns the numeric id.
     */
    public String getAudioId() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getAudioId", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : audioId;
    }

    public void setAudioId(String audioId) {
        if (MagiRain.interceptMethod(this, new Object[]{audioId}, "calranex/business/download/album/data/model/AudioModel", "setAudioId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.audioId = audioId;
        }
    }

    /**
     * An intercepted call unboxes a Boolean, so a null result throws NullPointerException.
     */
    public boolean isChecked() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "isChecked", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : checked;
    }

    /**
     * Changing selection here does not update any collection-level flag.
     */
    public void setChecked(boolean checked) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(checked)}, "calranex/business/download/album/data/model/AudioModel", "setChecked", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {
            this.checked = checked;
        }
    }

    /**
     * The position is stored without range checks, so negatives and duplicates across items are
     * accepted.
     */
    public void setIndex(int index) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(index)}, "calranex/business/download/album/data/model/AudioModel", "setIndex", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.index = index;
        }
    }

    /**
     * Returns null until a path is set. Nothing here checks that the file exists.
     */
    public String getPath() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AudioModel", "getPath", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : path;
    }

    /**
     * The path is stored exactly as passed, with no normalisation.
     */
    public void setPath(String path) {
        if (MagiRain.interceptMethod(this, new Object[]{path}, "calranex/business/download/album/data/model/AudioModel", "setPath", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.path = path;
        }
    }
}
