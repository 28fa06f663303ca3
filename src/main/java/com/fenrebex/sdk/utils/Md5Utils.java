/*
 * Computes MD5 digests of strings as lowercase hex. md5 encodes the string as UTF-8 and
 * md5HexOfBytes hashes and formats the bytes. Null input, an unsupported encoding or an
 * unavailable algorithm yields null.
 */
package com.fenrebex.sdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    protected static char[] hexDigits =
            new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5(String string) {
        if (string == null) {
            return null;
        }
        try {
            return md5HexOfBytes(string.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }

    }

    // 计算MD5并转为小写十六进制字符串
    private static String md5HexOfBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        byte[] byteHash = null;
        try {
            byteHash = MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
        }

        if (byteHash != null) {
            StringBuilder hexValue = new StringBuilder(byteHash.length * 2);
            for (byte b : byteHash) {
                // Masking with 255 gives the unsigned value 0 to 255, and values below 16 get a
                // leading zero so each byte is two digits. For example, 10 gives "0a" and 171
                // gives "ab".
                int val = b & 255;
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        }
        return null;
    }
}
