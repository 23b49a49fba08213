package com.talmetec;

import com.miterix.clean.app.AppConfig;
import com.miterix.clean.app.BoosterApplication;

import java.util.ArrayList;
import java.util.List;

import org.alex.analytics.AnalyticsSettings;
import org.neptune.data.ClientInfo;

public class AnalyticsConfig extends AnalyticsSettings {

    @Override
    public final String getPendingPath() {
        return AppConfig.pendingPath;
    }

    @Override
    public final String getServerUrl() {
        final XalConfig profile = XalConfig.getInstance(BoosterApplication.appContext);
        return profile.getString("xal.alex.host", "http://s.vendor-host.example")
                + profile.getString("xal.alex.server.path", "/v3/r/w");
    }

    @Override
    public final String getClientId() {
        return ClientInfo.getClientId(BoosterApplication.appContext);
    }

    @Override
    public final String getSecondaryId() {
        return org.interlaken.common.utils.DeviceUtils.getSecondaryId(BoosterApplication.appContext, null);
    }

    @Override
    public final String getPrimaryId() {
        return org.interlaken.common.utils.DeviceUtils.getPrimaryId(BoosterApplication.appContext);
    }

    @Override
    public final int getCounter() {
        return AppConfig.counter;
    }

    @Override
    public final List<String> getTags() {
        List<String> list = new ArrayList<>();
        list.add("540");
        list.add("GP");
        return list;
    }
}
