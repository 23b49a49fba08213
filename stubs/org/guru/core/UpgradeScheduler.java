// Stand-in for the update SDK's scheduler: holds the last update found.
package org.guru.core;

import android.content.Context;

import org.guru.update.data.model.UpdateInfo;

public final class UpgradeScheduler {
    public UpdateInfo updateInfo;
    public Context context;
    public boolean retryScheduled;
}
