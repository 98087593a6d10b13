package calranex.baidu.commentbusiness.comment.presentation.view.widget;

/**
 * The direction passed to ScrollCallback.onScrollStateChanged, together with the dy of the event.
 */
public enum ScrollState {
    STOP /* 停止滚动 */, UP /* 向上滚动 */, DOWN/* 向下滚动 */
}
