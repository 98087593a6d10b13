package com.baidu.sapi2.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in (sign-in SDK, not served by any registry): how the login screen opens.
 */
public class WebLoginDTO {
    public String loginType;
    public List<String> extraParams = new ArrayList<String>();
}
