package com.baidu.quickmind.utils;

import java.nio.charset.StandardCharsets;

public class CryptHelper {

    /**
     * The lower-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        return Configuration.getInstance().toMd5(text.getBytes(StandardCharsets.UTF_8), false);
    }
}
