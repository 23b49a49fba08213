// Stand-in for the G3 union-ad library's context holder.
package com.tools.g3;

import android.content.Context;

public final class G3Context {

    public static Context context;
}
