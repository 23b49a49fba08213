/*
 * Reads a one-shot configuration file from the app's private files directory and deletes it
 * whether or not the read succeeds. It then inverts every byte, splits the text on '#', and
 * records the first field through VersionedFileStore. The second field, and an optional third, are
 * passed as selection strings to two content-provider update URIs. applyDbConfig is the entry
 * point; applyDecodedConfig changes the byte array in place. The result is true only when the
 * versioned write succeeded and the updates threw nothing.
 */
package com.miterix.clean.taskmanager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lanvavik.tools.booster.cache.VersionedFileStore;
import com.miterix.clean.monitor.AccessibilityUris;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

import org.interlaken.common.io.IoUtils;

/**
 * Booster 后台管理配置文件加载器
 *
 */
public final class BoosterConfigLoader {

    /**
     * 尝试加载Booster 后台管理配置文件，并配置到后台管理模块
     *
     * @param context Context 上下文引用
     * @return true，配置成功；false配置失败
     */
    public static boolean applyDbConfig(Context context) {

        boolean ret = false;
        // getFileStreamPath resolves the name inside the app's private files directory; if the
        // file is missing, the method returns false and touches nothing.
        File file = context.getFileStreamPath("b_bw_l_ko.db");
        if (file.exists()) {
            byte[] content = null;
            BufferedInputStream in = null;
            ByteArrayOutputStream ot = null;
            try {
                in = new BufferedInputStream(new FileInputStream(file));
                ot = new ByteArrayOutputStream(8 * 1024);
                byte[] buff = new byte[8 * 1024];

                int readLen;
                // read returns -1 at end of stream, which ends the loop; each chunk is appended in
                // order.
                while ((readLen = in.read(buff)) > 0) {
                    ot.write(buff, 0, readLen);
                }
                ot.flush();

                content = ot.toByteArray();
            } catch (Exception e) {
                // IGNORE
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(ot);

                // Deleting in finally consumes the file exactly once, even when reading threw; in
                // that case content stays null and the configuration is not applied.
                file.delete();
            }

            // Only an exception leaves content null; an empty file yields an empty array and is
            // still decoded.
            if (content != null) {
                ret = applyDecodedConfig(context, content);
            }
        }

        return ret;
    }

    private static boolean applyDecodedConfig(Context context, byte[] content) {
        boolean ret = false;
        if (content != null) {

            // 文件内容按字节取反存储，这里还原
            final int len = content.length;
            for (int i = 0; i < len; i++) {
                // XOR with 0xFF flips all eight bits, so 0x41 becomes 0xBE and back again; the
                // caller's array is overwritten.
                content[i] ^= 0xFF;
            }

            try {
                // Decoding uses the platform default charset.
                String strContent = new String(content);
                // split drops trailing empty fields, so "a#b#" gives two items, while "a" alone
                // gives one and nothing is applied.
                String[] items = strContent.split("#");

                if (items != null && items.length >= 2) {
                    String versionedName = items[0];
                    int version = VersionedFileStore.parseVersion(versionedName);
                    String name = VersionedFileStore.parseName(versionedName);
                    // Provider updates run only after a non-negative version, a non-empty name and
                    // a successful versioned write; otherwise the method returns false.
                    if (version >= 0 && !TextUtils.isEmpty(name)
                            && VersionedFileStore.writeVersioned(context, versionedName, name, version)) {

                        {
                            // add command infos
                            String where = items[1];
                            // Empty ContentValues means the provider receives only the selection
                            // string from the second field.
                            context.getContentResolver().update(AccessibilityUris.addCommandsUri, new ContentValues(), where, null);
                        }

                        // The third field is optional; "v#w" performs only the first update and
                        // still returns true.
                        if (items.length >= 3) {
                            // set the visible data
                            String where = items[2];
                            context.getContentResolver().update(AccessibilityUris.setCmdShowFlagUri, new ContentValues(), where, null);
                        }
                        // An exception from either update is caught below and leaves ret false,
                        // even if the first update already ran.
                        ret = true;
                    }
                }
            } catch (Exception e) {
                // If we can't apply this configuration, just ignore it.
            }
        }

        return ret;
    }
}
