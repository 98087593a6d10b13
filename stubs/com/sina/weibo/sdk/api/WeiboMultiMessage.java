package com.sina.weibo.sdk.api;

/**
 * Stand-in (old Weibo SDK, not served by any registry): one Weibo post of text, picture and card.
 */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
