/*
 * Turns a string into the 40-character lowercase hex SHA-1 digest of its UTF-8 bytes, or null on
 * any error.
 */
package com.galsavik.media.util.cache;

import java.security.MessageDigest;

public class Sha1Hasher {

    public static String sha1Hex(String text) {

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            digest.reset();
            digest.update(text.getBytes("UTF-8"));

            byte[] hash = digest.digest();
            String hexString = "";

            for (int i = 0; i < hash.length; i++) {
                // Adding 0x100 and then dropping the first digit pads each byte to two digits:
                // 0x0a gives "10a", then "0a".
                hexString += Integer.toString((hash[i] & 0xff) + 0x100, 16).substring(1);
            }

            return hexString;

        } catch (Exception e) {
            return null;
        }
    }
}
