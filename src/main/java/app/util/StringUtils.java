/*
 * Small string helpers: a SHA-256 hex digest, concatenation, and a pass-through.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class StringUtils {
    /**
     * SHA-256 of the UTF-8 text, as lowercase hex.
     */
    public static String checksum(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte as its unsigned value, so -1 becomes "ff" and the result is
                // always 64 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String join(String[] parts) {
        // No separator is used: {"ab", "c"} gives "abc".
        return String.join("", parts);
    }

    /**
     * Hidden-string site: the text is handed back as it is given.
     */
    public static String unscramble(String text) {
        return text;
    }
}
