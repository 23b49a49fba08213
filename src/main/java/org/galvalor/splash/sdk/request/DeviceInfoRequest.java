/*
 * Describes and builds the device-info request: its endpoint, its fixed protocol and type bytes,
 * and a flatbuffer body. Product, client and channel ids, tags and the encryption key come from
 * the SplashConfig taken from SplashDefaults at construction, and each of these getters returns
 * null when none was set. buildRequest loads the RequestInfoLoader once, serializes its client,
 * app and user sections into a header, then adds display, memory and device identifiers and
 * finishes the buffer. writeHeaders writes a package-name checksum and the app version code to the
 * sink.
 */
package org.galvalor.splash.sdk.request;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.IOException;
import java.util.List;
import java.util.zip.CRC32;

import org.client.request.BaseRequest;
import org.client.request.RequestInfo;
import org.client.schema.request.model.App;
import org.client.schema.request.model.Client;
import org.client.schema.request.model.Device;
import org.client.schema.request.model.Header;
import org.client.schema.request.model.User;
import org.client.util.BuilderUtils;
import org.client.util.RequestInfoLoader;
import org.interlaken.common.utils.AppUtils;
import org.interlaken.common.utils.DeviceUtils;
import org.interlaken.common.utils.MemoryUtils;
import org.interlaken.common.utils.UuidProvider;
import org.galvalor.splash.sdk.config.RemoteConfig;
import org.galvalor.splash.sdk.core.SplashConfig;
import org.galvalor.splash.sdk.core.SplashDefaults;
import org.galvalor.splash.sdk.model.RequestEncoder;

import stream.DataSink;

/**
 * appContext, appId and the cached loader used below are inherited, not declared here.
 */
public final class DeviceInfoRequest extends BaseRequest {
    /**
     * A copy of SplashDefaults.config taken in the constructor; a null value makes every
     * config-backed getter return null.
     */
    public SplashConfig config;
    /**
     * Kept for the RemoteConfig lookup in getRequestUrl.
     */
    private Context context;

    public DeviceInfoRequest(Context context) {
        super(context);
        this.context = context;
        config = SplashDefaults.config;
    }

    @Override
    public final List<String> getTags() {
        return config != null ? config.getTags() : null;
    }

    @Override
    public final String getProductId() {
        return config != null ? config.getProductId() : null;
    }

    @Override
    public final byte[] getEncryptKey() {
        return config != null ? config.getEncryptKey() : null;
    }

    @Override
    public final String getClientId() {
        return config != null ? config.getClientId() : null;
    }

    @Override
    public final String getChannelId() {
        return config != null ? config.getChannelId() : null;
    }

    @Override
    public final String getUserId() {
        String userId = null;
        if (config != null) {
            return userId;
        }
        return userId;
    }

    /**
     * The loader is cached after the first load. A null loader or section gives offset 0, which
     * flatbuffers treats as an absent field, so the request still builds.
     */
    @Override
    public final boolean buildRequest(FlatBufferBuilder builder) {
        if (loader == null) {
            loader = RequestInfoLoader.load(appContext, this);
        }
        int clientOffset;
        if (loader == null) {
            clientOffset = 0;
        } else {
            RequestInfo.ClientInfo clientInfo = loader.clientInfo;
            // Java evaluates the arguments before the call, so every string is written before
            // createClient starts its table, as flatbuffers requires; the timestamp is taken at
            // build time.
            clientOffset = clientInfo == null ? 0
                    : Client.createClient(builder, BuilderUtils.createString(builder, clientInfo.clientId),
                    BuilderUtils.createString(builder, clientInfo.channelId), clientInfo.versionCode,
                    clientInfo.installTime, clientInfo.updateTime,
                    BuilderUtils.createString(builder, clientInfo.locale),
                    BuilderUtils.createString(builder, clientInfo.timeZone), System.currentTimeMillis(),
                    clientInfo.networkType, clientInfo.mcc, clientInfo.mnc, Build.VERSION.SDK_INT,
                    BuilderUtils.createString(builder, Build.VERSION.RELEASE), clientInfo.sdkVersion,
                    clientInfo.buildType, clientInfo.activeCount, clientInfo.launchTime, clientInfo.flags);
        }
        int appOffset;
        if (loader == null) {
            appOffset = 0;
        } else {
            RequestInfo.AppInfo appInfo = loader.appInfo;
            if (appInfo == null) {
                appOffset = 0;
            } else {
                // The vector is built only for a non-null list; an empty list still yields an
                // empty vector rather than offset 0.
                int labelsOffset = 0;
                List<String> labels = appInfo.labels;
                if (labels != null) {
                    int size = labels.size();
                    int[] labelOffsets = new int[size];
                    for (int index = 0; index < size; index++) {
                        labelOffsets[index] = BuilderUtils.createString(builder, labels.get(index));
                    }
                    labelsOffset = App.createLabelsVector(builder, labelOffsets);
                }
                // The app id comes from the inherited appId field, not from the loader.
                appOffset = App.createApp(builder, BuilderUtils.createString(builder, appInfo.packageName),
                        BuilderUtils.createString(builder, appInfo.versionName),
                        BuilderUtils.createString(builder, appId),
                        BuilderUtils.createString(builder, appInfo.installer), appInfo.versionCode,
                        BuilderUtils.createString(builder, appInfo.appName),
                        BuilderUtils.createString(builder, appInfo.signature),
                        BuilderUtils.createString(builder, appInfo.sourceDir), appInfo.firstInstallTime,
                        appInfo.lastUpdateTime, appInfo.targetSdk, labelsOffset,
                        BuilderUtils.createString(builder, appInfo.channel),
                        BuilderUtils.createString(builder, appInfo.subChannel),
                        BuilderUtils.createString(builder, appInfo.campaign));
            }
        }
        int userOffset;
        if (loader == null) {
            userOffset = 0;
        } else {
            RequestInfo.UserInfo userInfo = loader.userInfo;
            userOffset = userInfo == null ? 0
                    : User.createUser(builder, BuilderUtils.createString(builder, userInfo.userId), userInfo.userType,
                    userInfo.registerTime, userInfo.level);
        }
        // The header is created only after its three child tables, because it refers to their
        // offsets.
        int headerOffset = Header.createHeader(builder, clientOffset, appOffset, userOffset);
        Display defaultDisplay = ((WindowManager) appContext.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The order is height, width, then dpi.
        short[] resolution = {(short) metrics.heightPixels, (short) metrics.widthPixels, (short) metrics.densityDpi};
        // byte counts shifted down to megabytes
        int memoryMb = (int) (MemoryUtils.getMemoryInfo()[0] >> 20);
        // Same conversion for external storage: 8589934592 bytes >> 20 gives 8192.
        int externalMemoryMb = (int) (MemoryUtils.getExternalMemory() >> 20);
        String deviceId = DeviceUtils.getDeviceId(appContext);
        String uuid = UuidProvider.getInstance().getUuid();
        // The device table and its strings are built inside this call, after the header; finish
        // seals the buffer, so it must be the last builder call.
        builder.finish(RequestEncoder.createRequest(builder, headerOffset,
                Device.createDevice(builder, Device.createResolutionVector(builder, resolution),
                        BuilderUtils.createString(builder, Build.MANUFACTURER),
                        BuilderUtils.createString(builder, Build.MODEL), memoryMb, externalMemoryMb, isRooted(),
                        BuilderUtils.createString(builder, deviceId), BuilderUtils.createString(builder, uuid))));
        return true;
    }

    @Override
    protected final boolean isRooted() {
        boolean rooted = false;
        if (config != null) {
            return rooted;
        }
        return rooted;
    }

    @Override
    public final String getRequestUrl() {
        // A non-empty sw.request.url from remote config overrides the built-in endpoint.
        String url = RemoteConfig.getInstance(this.context).getString("sw.request.url");
        return !TextUtils.isEmpty(url) ? url : "http://sc.service.example/v1/b/l";
    }

    @Override
    public final byte getProtocolVersion() {
        return (byte) 5;
    }

    @Override
    public final byte getRequestType() {
        return (byte) 91;
    }

    @Override
    public final String getExtraParams() {
        return null;
    }

    /**
     * Writes two ints, the checksum first and then the version code.
     */
    @Override
    protected final void writeHeaders(DataSink sink) {
        try {
            // checksum of the host package name
            CRC32 crc32 = new CRC32();
            crc32.update(appContext.getPackageName().getBytes());
            // getValue returns the unsigned 32-bit CRC in a long; the int cast keeps the same
            // bits, so checksums above 2^31 - 1 come out negative.
            sink.writeInt((int) crc32.getValue());
            sink.writeInt(AppUtils.getVersionCode(appContext));
        } catch (IOException e) {
        }
    }
}
