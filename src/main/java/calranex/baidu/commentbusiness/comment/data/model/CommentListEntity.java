/*
 * Holds the comment list response as fastjson maps it from JSON. It has a data part with the total
 * count and one page of comments, and a status part with a code and a message. Every class is
 * Serializable, and every field is public so fastjson can fill it by its JSONField name.
 */
package calranex.baidu.commentbusiness.comment.data.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表数据结构
 */
public class CommentListEntity implements Serializable {

    @JSONField(name = "data")
    public DataEntity mData;
    @JSONField(name = "status")
    public StatusEntity mStatus;

    public static class DataEntity implements Serializable {

        /**
         * This is the total number of comments for the document, not the size of mList.
         * CommentListPresenter copies it into totalCount after each successful load.
         */
        @JSONField(name = "comment_count")
        public int commentCount;
        @JSONField(name = "comment_content")
        public List<CommentEntity> mList;

        public static class CommentEntity implements Serializable {
            @JSONField(name = "content")
            public String pmContent;
            @JSONField(name = "create_time")
            public String pmCreateTime;
            @JSONField(name = "img_url")
            public String pmImgUrl;
            @JSONField(name = "is_owner")
            public int pmIsOwner;
            @JSONField(name = "reply_id")
            public String pmReplyId;
            @JSONField(name = "sub_count")
            public int pmSubCount;
            @JSONField(name = "title")
            public String pmTitle;
            @JSONField(name = "uname")
            public String pmUserName;
        }
    }

    public static class StatusEntity implements Serializable {

        @JSONField(name = "code")
        public int mCode;
        @JSONField(name = "msg")
        public String mMsg;
    }

}
