/*
 * Holds one row of the book detail list: an integer type plus whichever payload that row needs,
 * such as a message, text content, a BookAudio or a BookDetail, along with counters and title
 * text. BookDetailAdapter reads the type to pick a layout and holder, hands the whole object to
 * that holder, and for type-4 rows reaches into the BookAudio to change play count and paid state
 * in place. All accessors are plain field reads and writes guarded by the same
 * MagiRain.interceptMethod check the adapter uses.
 */
package calranex.business.album.detail.presentation.view.adapter.book.item;

import calranex.business.album.detail.data.model.book.BookAudio;
import calranex.business.album.detail.data.model.book.BookDetail;
import calranex.business.album.detail.data.model.book.BookMessage;

import com.baidu.magirain.method.MagiRain;

/**
 * 列表数据类型，将数据拆分成多条，每条的类型独立
 */
public class BookSplitDetail {
    /**
     * Selects the view in BookDetailAdapter: 1 title, 2 content, 3 line, 4 audio, 5 load more, 6
     * message, 7 space, 8 base line.
     */
    private int type;
    private BookMessage message;
    private String content;
    /**
     * setAudio stores the given reference, so play-count and paid updates made through the adapter
     * show up in any other holder of that same BookAudio.
     */
    private BookAudio audio;
    private BookDetail detail;
    private int allCount;//总数量
    private int currentIndex;//当前索引


    private String titleMsg;//标题文字

    private String updateTime;//更新时间

    /**
     * Called by the adapter for every getItemViewType and again for each row scanned in
     * raisePlayCount and onChapterPaySuccess.
     */
    public int getType() {
        // When interceptMethod returns true, the value from doReturnElseIfBody is unboxed as the
        // type and the field is not read.
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getType", "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return type;
    }

    /**
     * Change the type only together with a refresh or notify, because the adapter reads it
     * whenever RecyclerView asks for view types and picks the holder from it.
     */
    public void setType(int type) {
        if (MagiRain.interceptMethod(this, new Object[]{type},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setType", "V",
                "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.type = type;
    }

    public String getTitleMsg() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getTitleMsg",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return titleMsg;
    }

    public void setTitleMsg(String titleMsg) {
        if (MagiRain.interceptMethod(this, new Object[]{titleMsg},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setTitleMsg", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.titleMsg = titleMsg;
    }

    public String getContent() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getContent",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return content;
    }

    public void setContent(String content) {
        if (MagiRain.interceptMethod(this, new Object[]{content},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setContent", "V",
                "Ljava/lang/String;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.content = content;
    }

    public BookMessage getMessage() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getMessage",
                "Laiting/business/album/detail/data/model/book/BookMessage;", "")) {
            return (BookMessage) MagiRain.doReturnElseIfBody();
        }
        return message;
    }

    public void setMessage(BookMessage message) {
        if (MagiRain.interceptMethod(this, new Object[]{message},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setMessage", "V",
                "Laiting/business/album/detail/data/model/book/BookMessage;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.message = message;
    }

    /**
     * Returns null unless setAudio was called; onChapterPaySuccess skips such rows, while
     * raisePlayCount calls getAudioId on it directly, so every type-4 row must carry an audio.
     */
    public BookAudio getAudio() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getAudio",
                "Laiting/business/album/detail/data/model/book/BookAudio;", "")) {
            return (BookAudio) MagiRain.doReturnElseIfBody();
        }
        return audio;
    }

    public void setAudio(BookAudio audio) {
        if (MagiRain.interceptMethod(this, new Object[]{audio},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setAudio", "V",
                "Laiting/business/album/detail/data/model/book/BookAudio;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.audio = audio;
    }

    public BookDetail getDetail() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getDetail",
                "Laiting/business/album/detail/data/model/book/BookDetail;", "")) {
            return (BookDetail) MagiRain.doReturnElseIfBody();
        }
        return detail;
    }

    /**
     * Stores the reference as given; nothing here checks that the payload set matches the row's
     * type.
     */
    public void setDetail(BookDetail detail) {
        if (MagiRain.interceptMethod(this, new Object[]{detail},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setDetail", "V",
                "Laiting/business/album/detail/data/model/book/BookDetail;")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.detail = detail;
    }

    public int getAllCount() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getAllCount", "I",
                "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return allCount;
    }

    /**
     * allCount and currentIndex are stored as given with no range check, so nothing here keeps
     * currentIndex below allCount or either value non-negative.
     */
    public void setAllCount(int allCount) {
        if (MagiRain.interceptMethod(this, new Object[]{allCount},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setAllCount", "V",
                "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.allCount = allCount;
    }

    public int getCurrentIndex() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getCurrentIndex",
                "I", "")) {
            return (Integer) MagiRain.doReturnElseIfBody();
        }
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        if (MagiRain.interceptMethod(this, new Object[]{currentIndex},
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "setCurrentIndex",
                "V", "I")) {
            MagiRain.doElseIfBody();
            return;
        }
        this.currentIndex = currentIndex;
    }

    /**
     * Returns the field as stored; a row whose updateTime was never assigned returns null.
     */
    public String getUpdateTime() {
        if (MagiRain.interceptMethod(this, new Object[0],
                "calranex/business/album/detail/presentation/view/adapter/book/model/BookSplitDetail", "getUpdateTime",
                "Ljava/lang/String;", "")) {
            return (String) MagiRain.doReturnElseIfBody();
        }
        return updateTime;
    }
}
