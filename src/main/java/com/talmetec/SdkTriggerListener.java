package com.talmetec;

import android.text.TextUtils;

import com.mimas.uninstall.config.UninstallConfigManager;
import com.miterix.clean.app.BoosterApplication;

import java.util.List;

import org.enceladus.callshow.config.CallShowConfigManager;
import org.galvalor.sdk.config.ConfigStore;

public final class SdkTriggerListener implements org.neptune.ConfigUpdateListener {

    @Override
    public final void onConfigsUpdated(final List<org.neptune.config.UpdatedConfig> configs) {

        if (!configs.isEmpty()) {

            for (org.neptune.config.UpdatedConfig config : configs) {

                for (String sdkId : config.values.keySet()) {

                    final ConfigStore configStore = ConfigStore.getInstance(BoosterApplication.appContext);
                    if (!TextUtils.isEmpty(sdkId) && TextUtils.equals(sdkId, "6aJjG8L")) {
                        configStore.onConfigUpdated();
                    }

                    final CallShowConfigManager callShowManager =
                            CallShowConfigManager.getInstance(BoosterApplication.appContext);
                    if (!TextUtils.isEmpty(sdkId) && TextUtils.equals(sdkId, "Wgu9nR")) {
                        callShowManager.onConfigUpdated();
                    }

                    final UninstallConfigManager uninstallManager =
                            UninstallConfigManager.getInstance(BoosterApplication.appContext);
                    if (!TextUtils.isEmpty(sdkId) && TextUtils.equals(sdkId, "aapf7zE")) {
                        uninstallManager.reload(uninstallManager.context);
                    }
                }
            }
        }
    }
}
