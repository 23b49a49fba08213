// Stand-in for the common library's CryptoKeys: the key of the request-body cipher (AES-128, see CommonUtils.encrypt).
package org.interlaken.common.util;

public final class CryptoKeys {

    public static String getKey() {
        return "miterix.clean.k1";
    }
}
