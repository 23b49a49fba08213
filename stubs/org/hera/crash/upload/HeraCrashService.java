// Stand-in for the Hera crash SDK's upload service (process org.hera.crash): archives the report it is given (CrashArchiver).
package org.hera.crash.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HeraCrashService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            CrashArchiver.archive(this, (UploadBean) intent.getSerializableExtra("upload_bean"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
