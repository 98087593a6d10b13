package com.sina.weibo.sdk.api;

/**
 * Stand-in (old Weibo SDK, not served by any registry): the text part of a Weibo post.
 */
public class TextObject extends BaseMediaObject {
    public String text;
}
