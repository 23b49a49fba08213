package com.bellara.easybundle;

/**
 * Cloud-config ids of the core modules, set by the host app at start.
 */
public final class CorePublicID {
    public static String PROCESSGUARD_CONTROL_FLAG;
    public static String PROCESSGUARD_ENABLED;
    public static String PROCESSGUARD_INTERVAL;
    public static String REGISTER_MAX_REGISTER_DELAY;
    public static String UPDATE_FILE_SCAN_PATH;
}
