/*
 * Maintains crash output on disk: zip reports in the crash directory and native .log files in the
 * NDK directory. Both lists are sorted oldest first by a timestamp parsed from the file name. The
 * trim methods delete entries older than five days, then delete the oldest extras so the count
 * stays one below the ten-file cap. writeReport serializes a report to an archive file.
 * nativeReportIterator turns each native log into report bytes with four reporters, and its remove
 * deletes the log last returned.
 */
package crash.report;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import crash.util.CrashUtils;
import org.hera.crash.reporter.LogReporter;

/**
 * 日志管理工具类
 */
public final class CrashLogManager {
    /**
     * The int factors give 432000, and multiplying by 1000L switches to long arithmetic for
     * 432,000,000 ms.
     */
    private static long maxAgeMillis = 5 * 24 * 3600 * 1000L; // 日志最长保存五天
    private static int maxFiles = 10; // 最多保存10个日志文件

    /**
     * Orders files by the timestamp parsed from the base name, ascending. Names that do not parse
     * yield 0 and sort first, so count trimming deletes them before dated files.
     */
    private static Comparator<File> fileComparator = new Comparator<File>() {
        @Override
        public int compare(File lhs, File rhs) {
            return Long.compare(parseTimestamp(CrashUtils.baseName(lhs.getName())),
                    parseTimestamp(CrashUtils.baseName(rhs.getName())));
        }
    };

    /**
     * 删除非zip文件
     */
    public static void deleteNonZipFiles(Context context) {
        // Anything that is not a regular file ending in .zip is queued, including per-crash
        // directories. Deletion happens after the scan, and each failure is ignored so the rest
        // are still attempted.
        final List<File> deleteList = new ArrayList<File>();
        final File crashDir = CrashDirectories.getCrashDir(context);
        // crash 目录下有其他格式的文件，删除
        final File[] listFiles = crashDir.listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (!file.isFile() || !file.getName().endsWith(".zip")) {
                    deleteList.add(file);
                    continue;
                }
            }
        }
        for (File df : deleteList) {
            try {
                CrashUtils.deleteFile(df);
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * 从zip文件名转换出时间戳
     */
    private static long parseTimestamp(String filename) {
        // Reads the digits after the last underscore, dropping a trailing ".zip". Example:
        // "r_123456.zip" gives 123456. With no underscore, pos is -1 and the whole name is parsed,
        // so "123456" also gives 123456. Names under five characters, non-numeric parts or a bad
        // substring range give 0.
        if (filename == null || filename.length() < 5) {
            return 0;
        }
        try {
            int pos = filename.lastIndexOf('_');
            if (filename.endsWith(".zip")) {
                return Long.parseLong(filename.substring(pos + 1, filename.length() - 4));
            } else {
                return Long.parseLong(filename.substring(pos + 1));
            }
        } catch (NumberFormatException e) {
            return 0;
        } catch (IndexOutOfBoundsException e) {
            return 0;
        }
    }

    /**
     * 删除过期的zip文件
     */
    public static void trimOldArchives(Context context) {
        // The first pass deletes archives whose parsed time is older than now minus five days. An
        // unparsable name yields 0 and is deleted as expired.
        List<File> fileList = listZipFiles(context);
        long current = System.currentTimeMillis();
        for (File file : fileList) {
            long createTime = parseTimestamp(CrashUtils.baseName(file.getName()));
            // 文件名中的时间戳早于保存期限则删除
            if (createTime < current - maxAgeMillis) {
                file.delete();
                continue;
            }
        }

        // The list is read again after the deletions. Example: 12 zips left gives count 12 + 1 -
        // 10 = 3, so the three oldest go and 9 remain; 9 left gives 0 and nothing more is removed.
        List<File> files = listZipFiles(context);
        int count = files.size() + 1 - maxFiles;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                File earliest = files.get(i);
                earliest.delete();
            }
        }
    }

    /**
     * 生成 crash 异常报告
     */
    public static void writeReport(Context context, CrashReport report, File archive) {
        // A null report is a no-op. An existing archive is removed first, so the file holds only
        // this report's bytes.
        if (report == null) {
            return;
        }
        if (archive.exists()) {
            archive.delete();
        }

        try {
            byte[] bytes = report.toByteArray(context, false);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(archive);
                fos.write(bytes);
                // On a write failure the stream is closed quietly. Serialization failures are also
                // swallowed, so callers get no signal either way.
                fos.close();
            } catch (IOException e) {
                CrashUtils.closeQuietly(fos);
            }
        } catch (IOException ignore) {
        }
    }

    /**
     * 查询zip文件
     */
    public static List<File> listZipFiles(Context context) {
        // A null listing, such as an unreadable directory, yields an empty list. The result is
        // sorted oldest first by the shared comparator.
        List<File> fileList = new ArrayList<File>();

        File crashDir = CrashDirectories.getCrashDir(context);
        File[] files = crashDir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".zip")) {
                    fileList.add(f);
                }
            }
        }
        Collections.sort(fileList, fileComparator);
        return fileList;
    }

    /**
     * Native log base names are read as whole-second timestamps and scaled by 1000 before the
     * five-day check. Example: base name 1000 is treated as 1,000,000 ms. A name that is not a
     * number is deleted at once. The count trim then keeps at most nine logs, as for archives.
     */
    public static void trimOldLogs(Context context) {
        List<File> files = listLogFiles(context);

        long current = System.currentTimeMillis();
        for (File file : files) {
            try {
                long createTime = Long.parseLong(CrashUtils.baseName(file.getName()));
                if (createTime * 1000L < current - maxAgeMillis) {
                    file.delete();
                }
            } catch (NumberFormatException e) {
                file.delete();
            }
        }

        List<File> fileList = listLogFiles(context);
        int count = fileList.size() + 1 - maxFiles;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                File earliest = fileList.get(i);
                earliest.delete();
            }
        }

    }

    /**
     * getNdkCrashDir creates the directory if missing. Only regular files ending in .log are kept,
     * sorted oldest first.
     */
    static List<File> listLogFiles(Context context) {
        List<File> fileList = new ArrayList<File>();

        File dir = CrashDirectories.getNdkCrashDir(context);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".log")) {
                    fileList.add(f);
                }
            }
        }
        Collections.sort(fileList, fileComparator);

        return fileList;
    }

    /**
     * 获取 native Report
     *
     * @param bean    上报日志中的相关标识
     */
    public static Iterator<byte[]> nativeReportIterator(final Context context,
                                                        final org.hera.crash.upload.UploadBean bean) {
        // 在所有的 native 日志文件查找
        final List<File> logs = listLogFiles(context);
        // The log list is fixed when this method is called; the iterator builds one report per
        // next call, and its reporters are created once and shared across all logs. next returns
        // null for an empty log or a serialization failure, so callers must handle null entries.
        return new Iterator<byte[]>() {
            private File currentFile;
            private Iterator<File> fileIterator = logs.iterator();

            // 自定义的各种报告生成器
            private org.hera.crash.reporter.JavaReporter javaReporter = new org.hera.crash.reporter.JavaReporter(context, new org.hera.crash.reporter.JavaReporter.AppInfo() {
                // App details for the Java reporter come from the upload bean passed to
                // nativeReportIterator.
                @Override
                public String getVersionName() {
                    return bean.versionName;
                }

                @Override
                public String getChannel() {
                    return bean.channel;
                }

                @Override
                public String getBuildTag() {
                    return bean.buildTag;
                }
            });
            private org.hera.crash.reporter.DumpReporter dumpReporter = new org.hera.crash.reporter.DumpReporter();
            private org.hera.crash.reporter.SystemReporter systemReporter = new org.hera.crash.reporter.SystemReporter(context);
            private LogReporter logReporter = new LogReporter();

            @Override
            public boolean hasNext() {
                return fileIterator.hasNext();
            }

            @Override
            public byte[] next() {
                // currentFile records the file just returned so remove can delete it; remove must
                // follow a next call.
                currentFile = fileIterator.next();
                return toReportBytes(currentFile);
            }

            @Override
            public void remove() {
                Log.d("hera.archives", "delete native log: " + currentFile);
                // Only the file on disk is deleted; the fixed list behind the iterator is
                // unchanged.
                currentFile.delete();
            }

            private byte[] toReportBytes(File logFile) {
                // 从 native 文件读取 native 层的异常日志
                final String nativeLog = ((CrashUtils) null).readFile(logFile);
                // An empty or unreadable log yields null for this entry instead of a report.
                if (nativeLog == null || nativeLog.length() == 0) {
                    return null;
                }

                // crashReport 存于 NDK 文件夹
                CrashReport crashReport = new CrashReport(
                        CrashDirectories.getNdkCrashDir(context), null);
                // log重新包装，通过 crashReport.toByteArray(context, false) 直接写入流
                Throwable throwable = new Throwable() {
                    @Override
                    public void printStackTrace(PrintWriter s) {
                        s.write(nativeLog);
                        s.write("\n");
                        s.write("**fallback native report**\n");
                    }
                };
                // Each reporter is wrapped separately, so a failing one does not stop the others;
                // they run in the order java, dump, system, log.
                try {
                    javaReporter.collect(crashReport, throwable);
                } catch (Exception ignore) {
                }
                try {
                    dumpReporter.collect(crashReport, throwable);
                } catch (Exception ignore) {
                }
                try {
                    systemReporter.collect(crashReport, throwable);
                } catch (Exception ignore) {
                }
                try {
                    logReporter.collect(crashReport, throwable);
                } catch (Exception ignore) {
                }
                try {
                    return crashReport.toByteArray(context, false);
                } catch (IOException ignore) {
                }
                return null;
            }
        };
    }
}
