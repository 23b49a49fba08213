/*
 * Robolectric tests of the property-file settings and the boost cooldown. Shipped XalConfig and
 * BoosterProfile values are read after reload. writeFile then places copies that take over on the
 * next reload, and the copies are deleted and reloaded again so later tests see the shipped
 * values. The cooldown test stores the last boost time in DefaultPrefs and the interval in
 * config.prop to check both sides of the limit.
 */
package com.evlavio.global.utils;

import static com.valtaza.ads.AdTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.talmetec.XalConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsFilesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void propFilesShipAndAnUpdatedCopyWinsOnReload() throws Exception {
        XalConfig.reload(app);
        assertEquals(1, XalConfig.getInstance(app).getInt("xal.alex.starksdk.enable", 0));
        assertEquals(0, XalConfig.getInstance(app).getInt("user.behavior.base.info.location.report", 1));
        BoosterProfile.reload(app);
        assertEquals("/update", BoosterProfile.getInstance(app).getProperty("upgrade.url.path"));
        // upgrade.url.host1 is not set in the shipped profile, so only the copy written below
        // provides it.
        assertNull(BoosterProfile.getInstance(app).getProperty("upgrade.url.host1"));

        writeFile("xal_config.prop", "xal.alex.starksdk.enable=0\n");
        writeFile("booster_profile.prop", "upgrade.url.host1=127.0.0.1:1\n");
        XalConfig.reload(app);
        BoosterProfile.reload(app);
        assertEquals(0, XalConfig.getInstance(app).getInt("xal.alex.starksdk.enable", 1));
        assertEquals("127.0.0.1:1", BoosterProfile.getInstance(app).getProperty("upgrade.url.host1"));
        // Deleting the copies and reloading restores the shipped values for other tests in the
        // same process.
        app.deleteFile("xal_config.prop");
        app.deleteFile("booster_profile.prop");
        XalConfig.reload(app);
        BoosterProfile.reload(app);
    }

    @Test
    public void boostCooldownFollowsConfigWithAThirtySecondFloor() throws Exception {
        assertTrue(BoostCooldown.isCooldownOver(app));
        BoostCooldown.recordBoost(app, 1f);
        assertFalse(BoostCooldown.isCooldownOver(app));

        long now = System.currentTimeMillis();
        // The last boost was 45 s ago; with a 40 s interval, 45000 > 40000, so the cooldown is
        // over.
        DefaultPrefs.putLong(app, "last_boost_success_time", now - 45000L);
        writeFile("config.prop", "boost_cool_down_interval=40000\n");
        assertTrue(BoostCooldown.isCooldownOver(app));
        // Below 30 s the configured value is replaced by 60 s.
        writeFile("config.prop", "boost_cool_down_interval=1000\n");
        // A 1000 ms setting becomes 60000 ms, and 45 s elapsed is still under that, so the
        // cooldown is not over.
        assertFalse(BoostCooldown.isCooldownOver(app));
        // A stored time in the future counts as over.
        DefaultPrefs.putLong(app, "last_boost_success_time", now + 60000L);
        assertTrue(BoostCooldown.isCooldownOver(app));
    }
}
