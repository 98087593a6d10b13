package calranex.baidu.commentbusiness.comment.presentation.presenter;

/**
 * 评论相关状态与错误码定义
 */
public enum CommentStatus {
    /**
     * 发送评论成功
     */
    SEND_SUCCESS,
    /**
     * 服务器端未知错误
     */
    SERVER_UNKNOWN_ERROR,
    /**
     * 新评论与旧评论重复
     */
    COMMENTS_DUPLICATE,
    /**
     * doc_id为空字符串
     */
    EMPTY_DOC_ID,
    /**
     * 不通或者网络不可用
     */
    INAVAILABLE_NET,
    /**
     * 评论超长
     */
    COMMENTS_TOO_LONG,
    /**
     * 评论低于最短长度
     */
    COMMENTS_TOO_SHORT,
    /**
     * 评论含有敏感词
     */
    COMMENTS_SENSTIVE,
    /**
     * 其他错误
     */
    OTHER_UNKNOWN_ERROR,
    /**
     * 评论太快
     */
    COMMENTS_TOO_OFTEN,
    /**
     * 没有登录
     */
    NOT_LOGIN,
    /**
     * 内容为空
     */
    EMPTY_CONTENT
}
