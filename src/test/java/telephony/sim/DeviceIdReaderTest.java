/*
 * Checks DeviceIdReader against Robolectric's TelephonyManager shadow with READ_PHONE_STATE
 * granted. One slot gives null, and two slots give each slot's id in slot order. It also checks
 * MultiSimDeviceIds, which finds no ids here.
 */
package telephony.sim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdReaderTest {

    @Test
    public void readsOneIdPerSlotOnlyWhenThereAreSeveral() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setPhoneCount(1);
        // With a phone count of 1 the reader returns null, not a one-element list.
        assertNull(new DeviceIdReader(app).getDeviceIds());

        shadowOf(tm).setPhoneCount(2);
        shadowOf(tm).setDeviceId(0, "imei-0");
        shadowOf(tm).setDeviceId(1, "imei-1");
        // The ids come back in slot order, slot 0 first.
        assertEquals(Arrays.asList("imei-0", "imei-1"), new DeviceIdReader(app).getDeviceIds());
        // The vendor managers are absent on this device.
        assertNull(new MultiSimDeviceIds().getDeviceIds());
    }
}
