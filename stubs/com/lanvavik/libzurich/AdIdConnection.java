// Stand-in for the advertising-id library's service connection: binds the ad-id service and reads nothing from it.
package com.lanvavik.libzurich;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AdIdConnection implements ServiceConnection {

    public final Context context;

    AdIdConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
