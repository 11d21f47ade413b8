/*
 * The one static method returns its first argument unchanged and ignores the salt and both parts.
 */
package common.shared.util;

/**
 * Hidden-string site of the licence screen: nothing is decoded, the key is handed back as given.
 */
public abstract class KeyDecoder {
    public static String decode(String key, String salt, String partA, String partB) {
        return key;
    }
}
