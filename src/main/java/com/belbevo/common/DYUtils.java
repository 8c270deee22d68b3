/*
 * Formats bytes as lower-case hex and hashes strings to hex MD5, with getMD5 passing its digest to
 * toHex.
 */
package com.belbevo.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DYUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0x0f drops the sign bits that shifting a negative byte brings in, so
            // each byte yields exactly two characters: for 0xAB (-85), the high nibble gives 'a'
            // and the low nibble gives 'b'.
            sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * The lower-case hex MD5 of the string's UTF-8 bytes.
     */
    public static String getMD5(String content) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(content.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
