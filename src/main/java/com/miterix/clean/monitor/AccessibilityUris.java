package com.miterix.clean.monitor;

import android.net.Uri;

/**
 * Command uris of the accessibility monitor in the monitor process. Callers send them through
 * ContentResolver.update.
 */
public final class AccessibilityUris {
    private static final String BASE = "content://com.miterix.clean.monitor.accessibility/";

    public static final Uri addCommandsUri = Uri.parse(BASE + "add_cmds");
    public static final Uri setCmdShowFlagUri = Uri.parse(BASE + "set_show_flag");
    public static final Uri clearCmdsUri = Uri.parse(BASE + "clear_cmds");
    public static final Uri emptyRepertoryUri = Uri.parse(BASE + "empty_repertory");
    public static final Uri CMD_CLEAN_RECENT = Uri.parse(BASE + "clean_recent");
    /** Pending commands, one row each. */
    public static final Uri commandsUri = Uri.parse(BASE + "cmds");
}
