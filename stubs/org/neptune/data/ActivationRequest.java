// Stand-in for the Neptune cloud SDK's activation request: package, version, android id, client id and the caller's tag.
package org.neptune.data;

import android.content.Context;

import org.interlaken.common.utils.AppUtils;
import org.interlaken.common.utils.DeviceUtils;
import org.json.JSONObject;

public final class ActivationRequest {

    private final Context context;
    private final String tag;

    public ActivationRequest(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    public JSONObject toJson() throws org.json.JSONException {
        JSONObject json = new JSONObject();
        json.put("package", context.getPackageName());
        json.put("version_code", AppUtils.getVersionCode(context));
        json.put("android_id", DeviceUtils.getDeviceId(context));
        json.put("client_id", ClientInfo.getClientId(context));
        json.put("tag", tag);
        return json;
    }
}
