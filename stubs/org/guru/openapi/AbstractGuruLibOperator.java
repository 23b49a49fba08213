// Stand-in for the update SDK's base operator: init() builds the resource config, then runs the app's hooks.
package org.guru.openapi;

import android.content.Context;

import org.guru.Guru;
import org.guru.core.GuruLibOperator;
import org.guru.update.data.model.UpdateResConfig;

public abstract class AbstractGuruLibOperator extends GuruLibOperator {
    private final UpdateResConfig.Builder resBuilder;

    public AbstractGuruLibOperator(Context context, GuruLibCallback callback, UpdateResConfig.Builder resBuilder) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.resBuilder = resBuilder;
    }

    @Override
    public void init() {
        initConfig();
        resConfig = resBuilder.build();
        Guru.getInstance().manager.scheduler.context = context;
        onInitialized();
    }

    protected void initConfig() {
    }

    protected void onInitialized() {
    }

    @Override
    public String getUpgradeUrl() {
        return null;
    }
}
