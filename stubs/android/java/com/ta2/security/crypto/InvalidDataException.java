// Stand-in for the TA2 crypto library (com.ta2.security.crypto), which no registry serves:
// the checked exception of DESUtil.decrypt.
package com.ta2.security.crypto;

public class InvalidDataException extends Exception {
    public InvalidDataException(String message) {
        super(message);
    }
}
