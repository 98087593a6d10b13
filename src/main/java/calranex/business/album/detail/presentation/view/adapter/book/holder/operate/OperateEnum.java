package calranex.business.album.detail.presentation.view.adapter.book.holder.operate;

/**
 * What an audio row of the book detail offers: downloading it, buying it (locked), or nothing.
 */
public enum OperateEnum {
    OPERATE_DOWNLOAD,
    OPERATE_LOCK,
    OPERATE_NO
}
