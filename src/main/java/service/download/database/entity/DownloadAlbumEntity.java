/*
 * Holds one downloaded album's data, keyed by user id and album id, with a getter and setter per
 * field. parseDownloadAlbumEntity builds an instance from an AlbumEntity and the current passport
 * uid. setUserId normalizes that uid to "common" or to its md5 hash before storing it. Every
 * method except the constructors first calls MagiRain.interceptMethod. When that returns true, the
 * handler's result replaces the field read or write.
 */
package service.download.database.entity;

import android.text.TextUtils;

import com.baidu.magirain.method.MagiRain;

import java.util.Date;

import service.interfaces.ServiceTransfer;
import uniform.custom.bean.AlbumEntity;
import uniform.custom.utils.StringUtils;

public class DownloadAlbumEntity {

    /**
     * A boxed Long, so an instance can carry a null id; parseDownloadAlbumEntity leaves it null.
     */
    private Long id;

    /**
     * Holds "common" or an md5 hash when written through setUserId, but the full constructor
     * stores its argument unchanged.
     */
    private String userId;

    private String albumId;

    private String albumName;

    private String albumCoverUrl;

    /**
     * Copied from AlbumEntity.isNeedPay; this class stores the int flag without interpreting it.
     */
    private int albumNeedBuy;

    /**
     * Copied from AlbumEntity.hasPaid; hadPay treats exactly 1 as paid.
     */
    private int albumHadBuy;

    /**
     * createTime and updateTime stay null on objects built by parseDownloadAlbumEntity or the
     * no-arg constructor.
     */
    private Date createTime;

    private Date updateTime;

    /**
     * Defaults to 0 when not supplied, as in parseDownloadAlbumEntity.
     */
    private int state;

    /**
     * Copied unchanged from AlbumEntity.priceType.
     */
    private int priceType;

    /**
     * Assigns every field directly, bypassing the setters and their interceptor checks, so userId
     * is not normalized here.
     */
    public DownloadAlbumEntity(Long id, String userId, String albumId, String albumName, String albumCoverUrl, int albumNeedBuy, int albumHadBuy, Date createTime, Date updateTime, int state,
                               int priceType) {
        this.id = id;
        this.userId = userId;
        this.albumId = albumId;
        this.albumName = albumName;
        this.albumCoverUrl = albumCoverUrl;
        this.albumNeedBuy = albumNeedBuy;
        this.albumHadBuy = albumHadBuy;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.state = state;
        this.priceType = priceType;
    }

    /**
     * Leaves every reference field null and every int 0 until setters fill them.
     */
    public DownloadAlbumEntity() {
    }

    /**
     * Copies cover URL, both payment flags, album id, name and price type from the AlbumEntity;
     * id, both times and state keep their defaults. The uid is taken whether or not the passport
     * reports a login, then normalized by setUserId, so an empty uid becomes "common". A null
     * albumEntity throws NullPointerException at the first field read.
     */
    public static DownloadAlbumEntity parseDownloadAlbumEntity(AlbumEntity albumEntity) {
        if (MagiRain.interceptMethod(null, new Object[]{albumEntity}, "service/download/database/model/DownloadAlbumEntity",
                "parseDownloadAlbumEntity", "Lservice/download/database/model/DownloadAlbumEntity;",
                "Luniform/custom/bean/AlbumEntity;")) {
            return (DownloadAlbumEntity) MagiRain.doReturnElseIfBody();
        }
        DownloadAlbumEntity data = new DownloadAlbumEntity();
        data.setAlbumCoverUrl(albumEntity.coverUrl);
        data.setAlbumHadBuy(albumEntity.hasPaid);
        data.setAlbumNeedBuy(albumEntity.isNeedPay);
        data.setAlbumId(albumEntity.colId);
        data.setAlbumName(albumEntity.collectionName);
        data.setUserId(ServiceTransfer.getInstance().getPassport().getUid());
        data.setPriceType(albumEntity.priceType);
        return data;
    }

    public Long getId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getId", "Ljava/lang/Long;", "")) {
            // The handler's result is cast to Long, so any other non-null type would throw
            // ClassCastException.
            return (Long) MagiRain.doReturnElseIfBody();
        }
        return this.id;
    }

    public void setId(Long id) {
        if (MagiRain.interceptMethod(this, new Object[]{id}, "service/download/database/model/DownloadAlbumEntity",
                "setId", "V", "Ljava/lang/Long;")) {
            MagiRain.doElseIfBody();
            // When the call is claimed, id keeps its previous value.
            return;
        }
        this.id = id;
    }

    public String getUserId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getUserId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return this.userId;
    }

    //property并非直接set
    public void setUserId(String userId) {
        // Three cases: null or empty input stores "common", the literal "common" is kept as is,
        // and any other uid is stored as StringUtils.md5(uid), so a real uid is held only in
        // hashed form.
        if (MagiRain.interceptMethod(this, new Object[]{userId}, "service/download/database/model/DownloadAlbumEntity",
                "setUserId", "V", "Ljava/lang/String;")) {
            // Uses an else-if chain instead of an early return, but a claimed call likewise leaves
            // userId untouched.
            MagiRain.doElseIfBody();
        } else if (TextUtils.isEmpty(userId)) {
            this.userId = "common";
        } else if ("common".equals(userId)) {
            this.userId = userId;
        } else {
            this.userId = StringUtils.md5(userId);
        }
    }

    public String getAlbumId() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getAlbumId", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return this.albumId;
    }

    public void setAlbumId(String albumId) {
        if (MagiRain.interceptMethod(this, new Object[]{albumId}, "service/download/database/model/DownloadAlbumEntity",
                "setAlbumId", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.albumId = albumId;
    }

    public String getAlbumName() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getAlbumName", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        if (MagiRain.interceptMethod(this, new Object[]{albumName}, "service/download/database/model/DownloadAlbumEntity",
                "setAlbumName", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.albumName = albumName;
    }

    public String getAlbumCoverUrl() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getAlbumCoverUrl", "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return this.albumCoverUrl;
    }

    public void setAlbumCoverUrl(String albumCoverUrl) {
        if (MagiRain.interceptMethod(this, new Object[]{albumCoverUrl}, "service/download/database/model/DownloadAlbumEntity",
                "setAlbumCoverUrl", "V", "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.albumCoverUrl = albumCoverUrl;
    }

    public int getAlbumNeedBuy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getAlbumNeedBuy", "I", "")) {
            // The handler's value is unboxed with intValue, so a null result would throw
            // NullPointerException; the same holds for the other int getters and for hadPay's
            // booleanValue.
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return this.albumNeedBuy;
    }

    public void setAlbumNeedBuy(int albumNeedBuy) {
        if (MagiRain.interceptMethod(this, new Object[]{albumNeedBuy}, "service/download/database/model/DownloadAlbumEntity",
                "setAlbumNeedBuy", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.albumNeedBuy = albumNeedBuy;
    }

    public int getAlbumHadBuy() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getAlbumHadBuy", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return this.albumHadBuy;
    }

    public void setAlbumHadBuy(int albumHadBuy) {
        if (MagiRain.interceptMethod(this, new Object[]{albumHadBuy}, "service/download/database/model/DownloadAlbumEntity",
                "setAlbumHadBuy", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.albumHadBuy = albumHadBuy;
    }

    public Date getCreateTime() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getCreateTime", "Ljava/util/Date;", "")) {
            return (Date) MagiRain.doReturnElseIfBody();
        }
        return this.createTime;
    }

    public void setCreateTime(Date createTime) {
        if (MagiRain.interceptMethod(this, new Object[]{createTime}, "service/download/database/model/DownloadAlbumEntity",
                "setCreateTime", "V", "Ljava/util/Date;")) {
            MagiRain.doElseIfBody();
            return;
        }
        // The Date reference is stored as given, so later changes to that Date object show through
        // getCreateTime.
        this.createTime = createTime;
    }

    public Date getUpdateTime() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getUpdateTime", "Ljava/util/Date;", "")) {
            return (Date) MagiRain.doReturnElseIfBody();
        }
        return this.updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        if (MagiRain.interceptMethod(this, new Object[]{updateTime}, "service/download/database/model/DownloadAlbumEntity",
                "setUpdateTime", "V", "Ljava/util/Date;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.updateTime = updateTime;
    }

    public int getState() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getState", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return this.state;
    }

    public void setState(int state) {
        if (MagiRain.interceptMethod(this, new Object[]{state}, "service/download/database/model/DownloadAlbumEntity",
                "setState", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        // Any int is accepted without a range check.
        this.state = state;
    }

    public boolean hadPay() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "hadPay", "Z", "")) {
            return ((Boolean) MagiRain.doReturnElseIfBody()).booleanValue();
        }
        // Any value other than 1, such as 0 or 2, reads as not paid.
        return albumHadBuy == 1;
    }

    public int getPriceType() {
        if (MagiRain.interceptMethod(this, new Object[0], "service/download/database/model/DownloadAlbumEntity",
                "getPriceType", "I", "")) {
            return ((Integer) MagiRain.doReturnElseIfBody()).intValue();
        }
        return priceType;
    }

    public void setPriceType(int priceType) {
        if (MagiRain.interceptMethod(this, new Object[]{priceType}, "service/download/database/model/DownloadAlbumEntity",
                "setPriceType", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.priceType = priceType;
    }
}
