/*
 * Holds one page of an audiobook track list as read from JSON: paging values, a total, a sort
 * setting, and the tracks themselves as BookAudio objects. @JSONField supplies the key wherever
 * the JSON name differs from the field name. Each accessor goes through the same
 * MagiRain.interceptMethod check as BookAudio, returning MagiRain's value instead of the field
 * when that check answers true.
 */
package calranex.business.album.detail.data.model.book;

import com.alibaba.fastjson.annotation.JSONField;
import com.baidu.magirain.method.MagiRain;

import java.io.Serializable;
import java.util.List;

/**
 * 有声书音频列表数据 model
 */

public class BookAudioList implements Serializable {
    /**
     * Has no annotation, so fastjson binds pn, offset and total under their own property names.
     */
    private int pn;
    private int offset;
    /**
     * Filled from the rn key, so the JSON name and the Java name differ here.
     */
    @JSONField(name = "rn")
    private int pageNum;
    private int total;
    /**
     * The playlist array becomes this list of BookAudio entries. It stays null when the key is
     * absent, since no default list is created.
     */
    @JSONField(name = "playlist")
    private List<BookAudio> audios;
    /**
     * Read from sort_by as a plain int; no value is interpreted anywhere in this class.
     */
    @JSONField(name = "sort_by")
    private int sortBy;

    public int getPn() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/data/model/book/BookAudioList", "getPn", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return pn;
    }

    public void setPn(int pn) {
        if (MagiRain.interceptMethod(this, new Object[]{pn},
                "calranex/business/album/detail/data/model/book/BookAudioList", "setPn", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.pn = pn;
    }

    public int getOffset() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/data/model/book/BookAudioList", "getOffset", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return offset;
    }

    public void setOffset(int offset) {
        if (MagiRain.interceptMethod(this, new Object[]{offset},
                "calranex/business/album/detail/data/model/book/BookAudioList", "setOffset", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.offset = offset;
    }

    public int getPageNum() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/data/model/book/BookAudioList", "getPageNum", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        if (MagiRain.interceptMethod(this, new Object[]{pageNum},
                "calranex/business/album/detail/data/model/book/BookAudioList", "setPageNum", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.pageNum = pageNum;
    }

    public int getTotal() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/data/model/book/BookAudioList", "getTotal", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return total;
    }

    public void setTotal(int total) {
        if (MagiRain.interceptMethod(this, new Object[]{total},
                "calranex/business/album/detail/data/model/book/BookAudioList", "setTotal", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.total = total;
    }

    /**
     * The cast is unchecked because doReturnElseIfBody returns Object and the element type cannot
     * be verified at run time; the suppression covers that cast alone.
     */
    @SuppressWarnings("unchecked")
    public List<BookAudio> getAudios() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/data/model/book/BookAudioList", "getAudios", "Ljava/util/List;", "")) {
            return (List<BookAudio>) MagiRain.doReturnElseIfBody();
        }
        return audios;
    }

    /**
     * Stores the given list itself rather than a copy, so later changes the caller makes to it
     * show through getAudios.
     */
    public void setAudios(List<BookAudio> audios) {
        if (MagiRain.interceptMethod(this, new Object[]{audios},
                "calranex/business/album/detail/data/model/book/BookAudioList", "setAudios", "V", "Ljava/util/List;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audios = audios;
    }

    public int getSortBy() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/data/model/book/BookAudioList", "getSortBy", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return sortBy;
    }

    public void setSortBy(int sortBy) {
        if (MagiRain.interceptMethod(this, new Object[]{sortBy},
                "calranex/business/album/detail/data/model/book/BookAudioList", "setSortBy", "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.sortBy = sortBy;
    }
}
