// Stand-in for the crash library's CrashUtils: process name, tags, file names and quiet IO.
package crash.util;

import android.app.Application;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

public final class CrashUtils {

    public static String getProcessName() {
        return Application.getProcessName();
    }

    /** Trimmed text, with anything but letters, digits, '.', '-' and '_' made '_'; null gives null when keepNull, else "". */
    public static String format(String text, boolean keepNull) {
        if (text == null) {
            return keepNull ? null : "";
        }
        return text.trim().replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** The name without its last extension: "123.zip" gives "123". */
    public static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static void deleteFile(File file) throws IOException {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("cannot delete " + file);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The file as UTF-8 text, or null when it cannot be read. */
    public static String readFile(File file) {
        try {
            return org.homeplanet.io.FileUtils.readFile(file);
        } catch (IOException e) {
            return null;
        }
    }
}
