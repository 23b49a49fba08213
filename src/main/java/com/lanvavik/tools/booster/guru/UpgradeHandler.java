package com.lanvavik.tools.booster.guru;

import org.guru.Guru;
import org.guru.core.UpdateListener;
import org.guru.update.data.model.UpdateInfo;

/**
 * Created by the Guru SDK from GuruConfig's handlerClass; hands its update results to UpdateCallback.
 */
public final class UpgradeHandler implements UpdateListener {
    private final UpdateCallback callback = new UpdateCallback(Guru.getInstance().manager.scheduler.context);

    @Override
    public final void onUpdateStateChanged(UpdateInfo info) {
        callback.onUpdateStateChanged(info);
    }

    @Override
    public final void onShowUpdate(UpdateInfo info) {
        callback.onShowUpdate(info);
    }
}
