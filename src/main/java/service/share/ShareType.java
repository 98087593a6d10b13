/*
 * Share targets a caller picks from: two WeChat ones, two QQ ones and Weibo.
 */
package service.share;

/**
 * 分享渠道
 */
public enum ShareType {
    SHARE_WECHAT,
    SHARE_WECHAT_CIRCLE,
    SHARE_QQ,
    SHARE_QZON,
    SHARE_WEIBO
}
