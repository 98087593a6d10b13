package com.sina.weibo.sdk.api;

/**
 * Stand-in (old Weibo SDK, not served by any registry): a link card of a Weibo post.
 */
public class WebpageObject extends BaseMediaObject {
    public String defaultText;
}
