package com.talmetec;

import android.content.Context;
import android.os.IBinder;

import com.bellara.easybundle.CorePublicID;
import com.bellara.easybundle.EasyBundleExtender;

import org.homeplanet.coreservice.CoreServiceRegistry;

public final class SdkInitializer {

    static {
        CorePublicID.PROCESSGUARD_CONTROL_FLAG = "8Pl0t8X";
        CorePublicID.PROCESSGUARD_ENABLED = "BGTEnuq";
        CorePublicID.PROCESSGUARD_INTERVAL = "fXLLju";
        CorePublicID.REGISTER_MAX_REGISTER_DELAY = "QrXv0P";
        CorePublicID.UPDATE_FILE_SCAN_PATH = "Za0YQBg";

        org.neptune.NeptuneEndPoint.activateServerCount = 2;
        org.neptune.NeptuneEndPoint.activateHost = "http://r.vendor-host.example";
        org.neptune.NeptuneEndPoint.activateServerPath = "/v1/r/ra";

        org.neptune.NeptuneEndPoint.profileUpdateHost = "http://u.vendor-host.example";
        org.neptune.NeptuneEndPoint.updateProfileServerCount = 2;
        org.neptune.NeptuneEndPoint.profileUpdatePath = "/v2/c/u";

        org.neptune.NeptuneEndPoint.fileUpdateHost = "http://u.vendor-host.example";
        org.neptune.NeptuneEndPoint.appUpdatePath = "/v2/f/u";
        org.neptune.NeptuneEndPoint.updateFileServerCount = 2;

        EasyBundleExtender.initCoreService(new EasyBundleExtender.InitAction() {
            @Override
            public void call(final Context context) {
                CoreServiceRegistry.setBinderProvider(new CoreServiceRegistry.BinderProvider() {
                    @Override
                    public IBinder getBinder(final Context context, final String action) {
                        return null;
                    }
                });
            }
        });
        EasyBundleExtender.initProcessGuard(new EasyBundleExtender.InitAction() {
            @Override
            public void call(final Context context) {
            }
        });
    }

    public static void initialize() {
        // Calling this loads the class and runs the static initializer
    }
}
