// Stand-in for the advertising-id library's service connection: keeps the binder of the ad-id service once bound.
package com.lanvavik.libzurich;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class AdIdConnection implements ServiceConnection {

    public final Context context;
    private IBinder service;

    AdIdConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }
}
