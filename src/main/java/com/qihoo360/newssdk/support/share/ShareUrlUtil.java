/*
 * Percent-encodes a string's UTF-8 bytes, keeping only printable ASCII outside a small set of
 * unsafe characters.
 */
package com.qihoo360.newssdk.support.share;

import java.nio.charset.StandardCharsets;

public class ShareUrlUtil {

    /** Percent-encodes what is not legal in a URL (spaces, non-ASCII and the like) and keeps the rest. */
    public static String encodeUrl(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Masks to 0..255 so the bytes of non-ASCII characters, which are negative in Java,
            // compare and encode correctly.
            int c = b & 0xff;
            // '%' is kept, so text that is already encoded passes through unchanged; a space,
            // 0x20, fails c > ' ' and becomes %20.
            if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }
}
