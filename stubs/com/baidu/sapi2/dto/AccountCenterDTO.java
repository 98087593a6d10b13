package com.baidu.sapi2.dto;

/**
 * Stand-in (sign-in SDK, not served by any registry): whose account centre to open.
 */
public class AccountCenterDTO {
    public String bduss;
}
