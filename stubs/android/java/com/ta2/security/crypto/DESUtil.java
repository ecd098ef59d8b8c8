// Stand-in for the TA2 crypto library (com.ta2.security.crypto), which no registry serves.
// The channel config it would decrypt is hidden from readers on purpose: this stand-in decodes
// nothing, so the config reads as empty.
package com.ta2.security.crypto;

public class DESUtil {
    public static String decrypt(String key, String data) throws InvalidDataException {
        throw new InvalidDataException("DES decryption is not available in this build");
    }
}
