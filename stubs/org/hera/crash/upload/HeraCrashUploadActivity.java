// Stand-in for the Hera crash SDK's upload screen: archives the report it is given (CrashArchiver) and closes.
package org.hera.crash.upload;

import android.app.Activity;
import android.os.Bundle;

public class HeraCrashUploadActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashArchiver.archive(this, (UploadBean) getIntent().getSerializableExtra("upload_bean"));
        finish();
    }
}
