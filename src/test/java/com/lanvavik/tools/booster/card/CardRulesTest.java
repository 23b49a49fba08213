/*
 * Robolectric tests of the rules that decide which result cards are offered. The charging card
 * depends on the cloud locker setting, the network state and a remote chance in config2.prop. The
 * rate-us card depends on whether the Play Store is installed. The house ad is chosen from
 * emergency_ads.prop by position bit, installed state and unbroken numbering.
 * ConfigTestSupport.newProcess runs before each test.
 */
package com.lanvavik.tools.booster.card;

import static com.valtaza.ads.AdTestSupport.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.lanvavik.tools.booster.card.model.ActionLinkCard;
import com.lanvavik.tools.booster.card.model.ButtonCard;
import com.miterix.clean.taskmanager.CloudConfigManager;
import com.miterix.clean.taskmanager.ConfigTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the result cards are offered by. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConfigTestSupport.newProcess();
    }

    @Test
    public void chargingCardOnlyWhileTheLockerIsOffOrUnknown() throws Exception {
        CloudConfigManager.setConfigValue(app, "charging_locker_enable", "true");
        // With the locker on, no charging card is made; with it off, the card carries the
        // placeholder resource passed in, here 4.
        assertNull(ChargingCardFactory.createChargingCard(app, 4));
        CloudConfigManager.setConfigValue(app, "charging_locker_enable", "false");
        ButtonCard card = ChargingCardFactory.createChargingCard(app, 4);
        assertEquals(4, card.iconPlaceholderRes);
        // Offline the locker setting is not asked.
        CloudConfigManager.setConfigValue(app, "charging_locker_enable", "true");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNotNull(ChargingCardFactory.createChargingCard(app, 1));
        // The remote chance decides first.
        writeFile("config2.prop", "quick_charge_card_show_possibility=0\n");
        assertNull(ChargingCardFactory.createChargingCard(app, 1));
    }

    @Test
    public void rateUsCardOnlyWithThePlayStore() {
        assertNull(RateUsCardFactory.createRateUsCard(app));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        assertNotNull(RateUsCardFactory.createRateUsCard(app));
    }

    @Test
    public void houseAdIsAnUninstalledAppMeantForThisScreen() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Four ads: cpu has position 1, installed is already on the device, game has position 6
        // and a download link, and late sits after the missing index 3.
        writeFile("emergency_ads.prop", ad(0, "com.example.cpu", 1, 9)
                + ad(1, "com.example.installed", 2, 9)
                + ad(2, "com.example.game", 6, 1) + "ad.downloadurl2=http://localhost/game.apk\n"
                // A gap in the numbering ends the list.
                + ad(4, "com.example.late", 2, 9));
        // For screen bit 2 only game qualifies: 6 & 2 = 2, while 1 & 2 = 0, installed is skipped
        // and late is never read. For bit 8, none of 1, 2 or 6 has that bit set.
        ActionLinkCard card = EmergencyAdSelector.pickAd(app, 2);
        assertEquals("title com.example.game", card.title);
        // No ad is meant for the junk screen (bit 8).
        assertNull(EmergencyAdSelector.pickAd(app, 8));
        // An ad with a download link opens it.
        card.clickListener.onClick(null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://localhost/game.apk", open.getDataString());
    }

    /**
     * Builds the property lines for ad index i: package name, banner URL, a title of "title " plus
     * the package, position bits and weight, each ending in a newline.
     */
    private static String ad(int i, String pkg, int position, int weight) {
        return "ad.packagename" + i + "=" + pkg + "\nad.bannerurl" + i + "=http://localhost/b" + i
                + ".png\nad.title" + i + "=title " + pkg + "\nad.position" + i + "=" + position
                + "\nad.weight" + i + "=" + weight + "\n";
    }
}
