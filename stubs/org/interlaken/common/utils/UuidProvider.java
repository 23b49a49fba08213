// Stand-in for the common library's UuidProvider: one random UUID per process.
package org.interlaken.common.utils;

import java.util.UUID;

public final class UuidProvider {

    private static UuidProvider instance;
    private final String uuid = UUID.randomUUID().toString();

    public static synchronized UuidProvider getInstance() {
        if (instance == null) {
            instance = new UuidProvider();
        }
        return instance;
    }

    public String getUuid() {
        return uuid;
    }
}
