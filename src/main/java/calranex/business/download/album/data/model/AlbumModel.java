/*
 * Holds one collection's download summary: database id, collection id, cover, title, downloaded
 * and total counts, total size and a selection flag. The class is plain state with a getter and
 * setter per field and no logic between fields. Every accessor first asks MagiRain.interceptMethod
 * whether the call is taken over. If it is, getters return doReturnElseIfBody's value and setters
 * run doElseIfBody without touching the field. If not, the field is read or written directly.
 * Fields start at 0, false or null until set.
 */
package calranex.business.download.album.data.model;

import com.baidu.magirain.method.MagiRain;

/**
 * 音专模型类
 */
public class AlbumModel {

    /***id*/
    private long id;

    /***音专id*/
    private String albumId;

    /***音专封面*/
    private String coverUrl;

    /***音专标题*/
    private String title;

    /***已下载数*/
    private int downloadedCount;

    /***下载数*/
    private int downloadCount;

    /***下载大小*/
    private long downloadSize;

    /***是否选中*/
    private boolean checked;


    /**
     * An intercepted getter casts doReturnElseIfBody's result to Long and unboxes it, so a null
     * there throws NullPointerException and a value of another type throws ClassCastException.
     */
    public long getId() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "getId", "J", "") ? ((Long) MagiRain.doReturnElseIfBody()).longValue() : id;
    }

    /**
     * No check is made, so any long, including 0 or a negative value, is stored as given.
     */
    public void setId(long id) {
        if (MagiRain.interceptMethod(this, new Object[]{Long.valueOf(id)}, "calranex/business/download/album/data/model/AlbumModel", "setId", "V", "J")) {
            MagiRain.doElseIfBody();
        } else {
            this.id = id;
        }
    }

    /**
     * Returns null until setCoverUrl has been called, and callers that render the cover must allow
     * for that.
     */
    public String getCoverUrl() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "getCoverUrl", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : coverUrl;
    }

    /**
     * The URL is stored as given. Null or empty strings are not rejected.
     */
    public void setCoverUrl(String coverUrl) {
        if (MagiRain.interceptMethod(this, new Object[]{coverUrl}, "calranex/business/download/album/data/model/AlbumModel", "setCoverUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.coverUrl = coverUrl;
        }
    }

    /**
     * May return null when no title was ever set.
     */
    public String getTitle() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "getTitle", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : title;
    }

    public void setTitle(String title) {
        if (MagiRain.interceptMethod(this, new Object[]{title}, "calranex/business/download/album/data/model/AlbumModel", "setTitle", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.title = title;
        }
    }

    /**
     * downloadedCount and downloadCount are independent fields. Nothing here keeps the downloaded
     * count at or below the total, so callers computing progress must guard against a zero total.
     */
    public int getDownloadedCount() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "getDownloadedCount", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : downloadedCount;
    }

    /**
     * Accepts any int, including negatives. The value is not tied to downloadCount.
     */
    public void setDownloadedCount(int downloadedCount) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(downloadedCount)}, "calranex/business/download/album/data/model/AlbumModel", "setDownloadedCount", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.downloadedCount = downloadedCount;
        }
    }

    /**
     * Defaults to 0 before setDownloadCount is called.
     */
    public int getDownloadCount() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "getDownloadCount", "I", "") ? ((Integer) MagiRain.doReturnElseIfBody()).intValue() : downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        if (MagiRain.interceptMethod(this, new Object[]{Integer.valueOf(downloadCount)}, "calranex/business/download/album/data/model/AlbumModel", "setDownloadCount", "V", "I")) {
            MagiRain.doElseIfBody();
        } else {
            this.downloadCount = downloadCount;
        }
    }

    /**
     * The size is held as a long, so totals above the int range fit. No unit is fixed by this
     * class.
     */
    public long getDownloadSize() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "getDownloadSize", "J", "") ? ((Long) MagiRain.doReturnElseIfBody()).longValue() : downloadSize;
    }

    /**
     * Stored without validation, and nothing recomputes it from the counts.
     */
    public void setDownloadSize(long downloadSize) {
        if (MagiRain.interceptMethod(this, new Object[]{Long.valueOf(downloadSize)}, "calranex/business/download/album/data/model/AlbumModel", "setDownloadSize", "V", "J")) {
            MagiRain.doElseIfBody();
        } else {
            this.downloadSize = downloadSize;
        }
    }

    /**
     * An intercepted call unboxes a Boolean from doReturnElseIfBody, so a null result throws
     * NullPointerException.
     */
    public boolean isChecked() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "isChecked", "Z", "") ? ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue() : checked;
    }

    /**
     * Only this flag changes. Selection is not propagated to any related audio objects.
     */
    public void setChecked(boolean checked) {
        if (MagiRain.interceptMethod(this, new Object[]{Boolean.valueOf(checked)}, "calranex/business/download/album/data/model/AlbumModel", "setChecked", "V", "Z")) {
            MagiRain.doElseIfBody();
        } else {
            this.checked = checked;
        }
    }

    /**
     * Returns the collection id as a String. This is separate from the numeric id returned by
     * getId.
     */
    public String getAlbumId() {
        return MagiRain.interceptMethod(this, new Object[0], "calranex/business/download/album/data/model/AlbumModel", "getAlbumId", "Ljava/lang/String;", "") ? (String) MagiRain.doReturnElseIfBody() : albumId;
    }

    /**
     * Stored as given. Uniqueness and format are not checked here.
     */
    public void setAlbumId(String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId}, "calranex/business/download/album/data/model/AlbumModel", "setAlbumId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
        } else {
            this.albumId = albumId;
        }
    }
}
