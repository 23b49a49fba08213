// Stand-in for the update SDK's operator: set-up, the client id and the update server's address.
package org.guru.core;

import android.content.Context;

import org.guru.openapi.GuruLibCallback;
import org.guru.update.data.model.UpdateResConfig;

public abstract class GuruLibOperator {
    protected Context context;
    public GuruLibCallback callback;
    public UpdateResConfig resConfig;

    public abstract void init();

    public abstract String getUpgradeUrl();

    public void setClientId(String clientId) {
        context.getSharedPreferences("guru", Context.MODE_PRIVATE).edit().putString("client_id", clientId).apply();
    }
}
