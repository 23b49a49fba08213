// Stand-in for the Neptune cloud SDK's ClientInfo: the stored client id (see the common library's ClientInfo), "" when none.
package org.neptune.data;

import android.content.Context;

public final class ClientInfo {

    public static String getClientId(Context context) {
        return org.interlaken.common.utils.ClientInfo.getClientId(context, "");
    }
}
