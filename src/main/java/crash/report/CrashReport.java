package crash.report;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One crash: its directory, its stack trace and the parts the reporters add, packed as a zip.
 */
public final class CrashReport implements Serializable {

    public final File dir;
    private final String stackTrace;
    private final LinkedHashMap<String, String> parts = new LinkedHashMap<String, String>();

    public CrashReport(File dir, Throwable ex) {
        this.dir = dir;
        if (ex != null) {
            StringWriter text = new StringWriter();
            PrintWriter out = new PrintWriter(text);
            ex.printStackTrace(out);
            out.flush();
            stackTrace = text.toString();
        } else {
            stackTrace = null;
        }
    }

    public synchronized void putPart(String name, String text) {
        parts.put(name, text);
    }

    /**
     * A zip of the stack trace, the parts, and, with withDirFiles, the regular files in dir.
     */
    public synchronized byte[] toByteArray(Context context, boolean withDirFiles) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        if (stackTrace != null) {
            putEntry(zip, "stacktrace.txt", stackTrace.getBytes("UTF-8"));
        }
        for (Map.Entry<String, String> part : parts.entrySet()) {
            putEntry(zip, part.getKey(), part.getValue().getBytes("UTF-8"));
        }
        File[] files = withDirFiles && dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    putEntry(zip, file.getName(), readAll(file));
                }
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
