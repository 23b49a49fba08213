package crash.report;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One crash: its stack trace and the parts the reporters add, packed as a zip. The directory
 * passed in is not kept.
 */
public final class CrashReport implements Serializable {

    private final String stackTrace;
    private final LinkedHashMap<String, String> parts = new LinkedHashMap<String, String>();

    public CrashReport(File dir, Throwable ex) {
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
     * A zip of the stack trace and the parts. withDirFiles is not read; every caller passes false.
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
        zip.close();
        return bytes.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }
}
