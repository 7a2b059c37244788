package com.ixnevex.reslib.util;

import com.ixnevex.assembly.common.MD5Encoder;

public class Md5Encryption {

    /**
     * Lower-case hex md5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        return MD5Encoder.encode(text);
    }
}
