package com.miterix.clean.app;

import java.util.List;

import org.homeplanet.info.ServerInfo;
import org.interlaken.common.utils.ClientInfo;
import org.lausanne.Lausanne;
import org.galvalor.splash.sdk.config.InfoProvider;

/**
 * Every method reads the static BoosterApplication.appContext, so calls work only after onCreate
 * has set it. The client ID falls back to "" here, not "0" as in the crash reporter.
 */
final class SplashInfoProvider implements InfoProvider {
    final BoosterApplication this$0;

    SplashInfoProvider(BoosterApplication boosterApplication) {
        super();
        this.this$0 = boosterApplication;
    }

    @Override
    public final List<String> getHosts() {
        return ServerInfo.getHosts(BoosterApplication.appContext);
    }

    @Override
    public final String getAppId() {
        return ServerInfo.getAppId(BoosterApplication.appContext);
    }

    @Override
    public final String getChannel() {
        return ServerInfo.getChannel(BoosterApplication.appContext);
    }

    @Override
    public final byte[] getSignatureHash2() {
        return Lausanne.getInstance().getSignatureHash();
    }

    @Override
    public final String getClientId() {
        return ClientInfo.getClientId(BoosterApplication.appContext, "");
    }
}
