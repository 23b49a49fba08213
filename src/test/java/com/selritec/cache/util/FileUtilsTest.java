/*
 * One Robolectric test drives the stream, file, path, storage and volume helpers on a file it
 * writes under the app's files dir, and it mounts external storage so the volume list has a
 * primary entry.
 */
package com.selritec.cache.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.selritec.i.storage.VolumeLister;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void copiesReadsAndComparesFilesTheTestMakes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "junk");
        File src = new File(dir, "a.txt");
        assertTrue(StreamUtils.copyStream(new ByteArrayInputStream("hello".getBytes("UTF-8")),
                new FileOutputStream(ensure(src))));
        assertEquals("hello", FileUtils.readFileText(src.getPath()).trim());
        // A "/./" segment still names the same file; a null path never matches.
        assertTrue(PathUtils.isSamePath(src.getPath(), dir.getPath() + "/./a.txt"));
        assertFalse(PathUtils.isSamePath(src.getPath(), null));
        assertEquals("a.txt", PathUtils.getFileName(src.getPath()));
        // Copying an asset that does not exist reports false.
        assertFalse(FileUtils.copyAsset(app, "missing.asset", new File(dir, "b").getPath()));

        StorageUtils.StorageInfo info = StorageUtils.getStorageInfo(dir.getPath());
        // Total bytes can never be below available bytes.
        assertTrue(info.totalBytes >= info.availableBytes);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        List<VolumeLister.VolumeInfo> volumes = VolumeLister.getVolumes(app);
        // The mounted primary volume comes first, under its canonical path with a slash.
        assertEquals(1, volumes.get(0).type);
        assertEquals(Environment.getExternalStorageDirectory().getCanonicalPath() + "/", volumes.get(0).path);
    }

    /**
     * Creates the parent folders so that FileOutputStream can open the file.
     */
    private static File ensure(File f) {
        f.getParentFile().mkdirs();
        return f;
    }
}
