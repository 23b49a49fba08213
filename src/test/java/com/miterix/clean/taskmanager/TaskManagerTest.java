/*
 * Covers the task-manager storage of protected apps and the cloud config behind it: rows written
 * through the optimizer content provider and read back by OptimizerHelper, the bundled
 * optimizer.dat installed and superseded by newer stored versions, the config binder called
 * locally and across a parcelling binder, and a downloaded command file turned into update calls
 * on another provider. The static holders are cleared before each test, so every test sees a first
 * run with no cached config or binder instance.
 */
package com.miterix.clean.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.lanvavik.tools.booster.cache.VersionedFileStore;

import org.galvalor.sdk.batterylocker.settings.LockerSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    private static final Uri URI = Uri.parse("content://com.miterix.taskmanager/optimizer");
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() throws Exception {
        ConfigTestSupport.newProcess();
    }

    @Test
    public void protectedAppsAreStoredThroughTheProviderUri() {
        ContentResolver cr = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("_pkg", "com.example.a");
        values.put("_type", 7);
        // A raw row with _type 7 goes straight through the resolver, bypassing OptimizerHelper.
        Uri row = cr.insert(URI, values);
        // A URI with a row id reports the item MIME type, and the table URI reports the dir type.
        assertEquals("vnd.android.cursor.item/vnd.opti", cr.getType(row));
        assertEquals("vnd.android.cursor.dir/vnd.opti", cr.getType(URI));
        // a row of another type is counted but not listed, until adding it makes it type 103
        assertEquals(1, OptimizerHelper.countEntries(app));
        assertTrue(OptimizerHelper.getListedPackages(app).isEmpty());

        OptimizerHelper.addPackage(app, "com.example.b");
        OptimizerHelper.addPackage(app, "com.example.a");
        // Order follows the addPackage calls, b then a, even though a's row was inserted first.
        assertEquals(Arrays.asList("com.example.b", "com.example.a"), OptimizerHelper.getListedPackages(app));
        // Still two rows: adding a turned its existing row into a listed one instead of adding a
        // duplicate, which the query below confirms.
        assertEquals(2, OptimizerHelper.countEntries(app));
        Cursor c = cr.query(URI, null, "_pkg=?", new String[]{"com.example.a"}, null);
        assertEquals(1, c.getCount());
        c.close();

        OptimizerHelper.removePackage(app, "com.example.b");
        assertEquals(Collections.singletonList("com.example.a"), OptimizerHelper.getListedPackages(app));
    }

    @Test
    public void bundledConfigIsInstalledOnFirstUseAndANewerStoredOneWins() throws Exception {
        Map<String, List<String>> config = OptimizerHelper.getConfig(app);
        // First use with no stored file installs the bundled config as version 1, with seven keys.
        assertEquals(7, config.size());
        assertTrue(config.get("group").contains("com.miterix.clean"));
        assertEquals(1, VersionedFileStore.getStoredVersion(app, "optimizer.dat"));
        assertTrue(new File(app.getFilesDir(), "optimizer.dat_1").isFile());

        assertTrue(VersionedFileStore.writeVersioned(app,
                "{\"version\":\"5\",\"name\":\"optimizer.dat\",\"group\":[\"com.example.g\"]}", "optimizer.dat", 5));
        config = OptimizerHelper.getConfig(app);
        assertEquals(Collections.singletonList("com.example.g"), config.get("group"));
        assertFalse(new File(app.getFilesDir(), "optimizer.dat_1").exists());
    }

    @Test
    public void cloudConfigBinderReadsAndWritesTheChargingLocker() {
        LockerSettings.setEnabled(app, false);
        // The value comes from LockerSettings, so the "x" default is not used.
        assertEquals("false", CloudConfigManager.getConfigValue(app, "charging_locker_enable", "x"));
        CloudConfigManager.setConfigValue(app, "charging_locker_enable", "true");
        assertTrue(LockerSettings.getInstance(app).isEnabled());
        assertEquals("true", CloudConfigManager.getConfigValue(app, "charging_locker_enable", "x"));
        // other keys are not backed by anything
        CloudConfigManager.setConfigValue(app, "some_key", "true");
        // Writes to other keys are dropped, and reads of them return "false", not the default.
        assertEquals("false", CloudConfigManager.getConfigValue(app, "some_key", "x"));
        // readStoredConfig still gives the bundled group, untouched by those writes.
        assertTrue(OptimizerHelper.readStoredConfig(app).get("group").contains("com.miterix.clean"));
    }

    @Test
    public void proxyAndStubAgreeOnTheWire() throws RemoteException {
        final Binder stub = CloudConfigManager.getInstance(app);
        // a binder of another process: no local interface, every call is parcelled
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        ICloudConfig proxy = ICloudConfig.ICloudConfigStub.asInterface(remote);
        assertNotSame(stub, proxy);
        proxy.setValue("charging_locker_enable", "false");
        assertEquals("false", proxy.getValue("charging_locker_enable"));
        proxy.setValue("charging_locker_enable", "true");
        assertEquals("true", proxy.getValue("charging_locker_enable"));
        assertEquals(7, proxy.getConfigMap().size());
        // A null binder gives a null interface instead of a proxy.
        assertNull(ICloudConfig.ICloudConfigStub.asInterface(null));
    }

    @Test
    public void downloadedCommandFileIsImportedOnceAndDeleted() throws Exception {
        CommandProvider provider = Robolectric.setupContentProvider(CommandProvider.class,
                "com.miterix.clean.monitor.accessibility");
        // A JSON header with version and name, then two '#'-separated sections that end up as the
        // selections of the two update calls.
        byte[] content = "{\"version\":\"3\",\"name\":\"cmd.dat\"}#cmd rows#show rows".getBytes("UTF-8");
        for (int i = 0; i < content.length; i++) {
            // Each byte is inverted with XOR 0xFF, which applyDbConfig has to undo to find the
            // sections asserted below.
            content[i] ^= 0xFF;
        }
        // getFileStreamPath places the file in the app's files directory.
        File file = app.getFileStreamPath("b_bw_l_ko.db");
        FileOutputStream out = new FileOutputStream(file);
        out.write(content);
        out.close();

        assertTrue(BoosterConfigLoader.applyDbConfig(app));
        assertFalse(file.exists());
        assertEquals(Arrays.asList("add_cmds:cmd rows", "set_show_flag:show rows"), provider.calls);
        assertEquals(3, VersionedFileStore.getStoredVersion(app, "cmd.dat"));
        // The first import deleted the file, so a second call finds nothing and returns false.
        assertFalse(BoosterConfigLoader.applyDbConfig(app));
    }

    /**
     * Provider that records each update as "lastPathSegment:selection" and returns 1, registered
     * under the accessibility authority by setupContentProvider.
     */
    public static final class CommandProvider extends ContentProvider {
        final List<String> calls = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            calls.add(uri.getLastPathSegment() + ":" + selection);
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }
    }
}
