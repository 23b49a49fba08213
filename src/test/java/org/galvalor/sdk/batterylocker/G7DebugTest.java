package org.galvalor.sdk.batterylocker;

import android.app.Application;
import android.content.Intent;
import org.galvalor.sdk.MonitorProcess;
import org.galvalor.sdk.router.ActivityRouter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class G7DebugTest {
    @Test
    public void debug() throws Exception {
        Application app = MonitorProcess.start();
        ActivityRouter.getInstance(app).setEnabled(true);
        System.out.println("G7DBG enabled=" + ActivityRouter.getInstance(app).isEnabled());
        ChargingCoreService s = Robolectric.buildService(ChargingCoreService.class).create().get();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            System.out.println("G7DBG recv " + w.broadcastReceiver + " " + w.intentFilter.countActions() + " ctx=" + w.context);
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        MonitorProcess.settle();
        System.out.println("G7DBG next=" + shadowOf(app).getNextStartedActivity());
    }
}
