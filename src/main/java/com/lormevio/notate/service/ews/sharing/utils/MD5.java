package com.lormevio.notate.service.ews.sharing.utils;

import com.lormevio.notate.service.ews.HashUtils;

/**
 * MD5 digest for signing sharing-service requests.
 */
public final class MD5 {
    private MD5() {
    }

    /**
     * The MD5 of the text as 32 lowercase hex characters.
     */
    public static String encode(String text) {
        return HashUtils.md5(text);
    }
}
