/*
 * Computes the MD5 digest of a byte array and writes it out as 32 lower-case hex characters.
 */
package com.lanvavik.tools.booster.cache;

import java.security.MessageDigest;

public final class HashUtils {

    /** MD5 of the bytes as lower-case hex. */
    public static String hash(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(data);
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // b & 0xff stops sign extension, so byte -1 gives "ff", and %02x pads, so 0x0a gives
            // "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
