/*
 * Checks crash capture. An uncaught exception reaches CrashHandler, which kills the process and
 * starts the upload service. That service archives the report as a zip holding the stack trace.
 * CrashLogManager then lists and trims those zips. Each test reruns the application's onCreate as
 * a new process would, so that the handler installs again. crash() drives the handler by hand and
 * returns whatever service it started, or null if it started none.
 */
package crash.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;

import com.miterix.clean.app.BoosterApplication;

import org.hera.crash.upload.HeraCrashService;
import org.hera.crash.upload.UploadBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class CrashCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The handler installs once per process; each test's application is a new process here. */
    @Before
    public void startProcess() throws Exception {
        // Clears the static guard so that onCreate installs the handler again, instead of skipping
        // it because an earlier test already installed it.
        Field installed = CrashHandler.class.getDeclaredField("installed");
        installed.setAccessible(true);
        installed.setBoolean(null, false);
        ((BoosterApplication) app).onCreate();
        // Drops the services that onCreate itself started, so the next started service that
        // crash() reads can only be the upload service.
        shadowOf(app).clearStartedServices();
    }

    private Intent crash(String message) {
        // Calls the installed handler directly, so the capture path runs on the test thread
        // without any thread dying.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException(message));
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void uncaughtExceptionIsArchivedAsCrashLog() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Intent upload = crash("boom");
        // Robolectric records the kill request instead of ending the JVM, so the test can go on to
        // check the upload.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(HeraCrashService.class.getName(), upload.getComponent().getClassName());
        UploadBean bean = (UploadBean) upload.getSerializableExtra("upload_bean");
        assertEquals(app.getString(com.miterix.clean.R.string.app_name), bean.appName);

        // Running the upload service with the intent the handler built is what writes the zip
        // archive.
        Robolectric.buildService(HeraCrashService.class, upload).create().startCommand(0, 1);
        List<File> zips = CrashLogManager.listZipFiles(app);
        assertEquals(1, zips.size());
        ZipFile zip = new ZipFile(zips.get(0));
        String trace = new String(readEntry(zip, "stacktrace.txt"), "UTF-8");
        zip.close();
        assertTrue(trace.contains("IllegalStateException: boom"));
        // The report's own directory is gone once archived.
        assertEquals(1, CrashDirectories.getCrashDir(app).listFiles().length);
    }

    @Test
    public void secondCrashWithinTenSecondsIsNotReported() {
        crash("first");
        // The second crash follows the first at once, inside ten seconds, so the handler starts no
        // service and getNextStartedService returns null.
        assertNull(crash("second"));
    }

    @Test
    public void archiveKeepsNineNewestAndDropsExpired() throws Exception {
        File dir = CrashDirectories.getCrashDir(app);
        long now = System.currentTimeMillis();
        // Twelve archives one second apart (now, now-1000, and so on down to now-11000), plus one
        // dated six days back.
        for (int i = 0; i < 12; i++) {
            new FileOutputStream(new File(dir, "t_" + (now - i * 1000L) + ".zip")).close();
        }
        new FileOutputStream(new File(dir, "t_" + (now - 6 * 24 * 3600 * 1000L) + ".zip")).close();
        CrashLogManager.trimOldArchives(app);
        List<File> left = CrashLogManager.listZipFiles(app);
        // Trimming keeps the nine newest, from now-8000 to now. The three older recent ones go,
        // and so does the six-day-old one.
        assertEquals(9, left.size());
        // The newest file is the last of nine, so listZipFiles returns the archives oldest first.
        assertEquals("t_" + now + ".zip", left.get(8).getName());
    }

    private static byte[] readEntry(ZipFile zip, String name) throws Exception {
        java.io.InputStream in = zip.getInputStream(zip.getEntry(name));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        // read returns -1 at the end of the entry, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
