/*
 * A full-screen overlay view that inflates the authorization layout into itself and prepares
 * window parameters for adding it through the WindowManager as a system alert. Each way out (a
 * touch, the back key, the home or recent-apps key reported by HomeKeyWatcher, or the posted
 * hideRunnable) ends in dismiss(). dismiss() removes the view, clears the showing flag and
 * unregisters the watcher. isShown() reports that flag rather than attachment, so dismiss() does
 * its work once and later calls return without touching the window manager.
 */
package com.miterix.clean.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.miterix.clean.R;

import org.interlaken.common.utils.ServiceUtils;

public final class AuthorizationWindow extends FrameLayout {
    final WindowManager.LayoutParams layoutParams;
    WindowManager windowManager;
    /**
     * Backs isShown(); dismiss() only acts while it is true and clears it.
     */
    boolean showing;
    private final Handler handler;
    HomeKeyWatcher windowHelper = null;
    HomeKeyWatcher.HomeKeyListener listener = new HomeKeyWatcher.HomeKeyListener() {

        @Override
        public final void onHomeKey() {
            if (isShown()) {
                dismiss();
            }
        }

        @Override
        public final void onRecentApps() {
            if (isShown()) {
                dismiss();
            }
        }
    };

    public AuthorizationWindow(Context context) {
        super(context);
        // Handler() binds to the looper of the constructing thread, so this constructor has to run
        // on a thread with a looper, and hideRunnable runs there.
        handler = new Handler();
        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) ServiceUtils.getSystemService(context, Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.authorization_window, this);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.TOP;
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // NOT_TOUCH_MODAL lets touches outside the view pass to the windows behind, while
        // WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event here, which the touch
        // listener turns into a dismiss.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        setFocusableInTouchMode(true);
        setOnKeyListener(new View.OnKeyListener() {
            @Override
            public final boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                // Returning false leaves the back event unconsumed, so onKeyDown may see it too;
                // that second dismiss() does nothing because showing is already false.
                return false;
            }
        });
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
        windowHelper = new HomeKeyWatcher(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void dismiss() {
        handler.removeCallbacks(hideRunnable);
        if (isShown()) {
            try {
                // Exceptions from removeView are swallowed, so the flag and the watcher are reset
                // even when removal fails.
                windowManager.removeView(this);
            } catch (Exception ignored) {
            }
            this.showing = false;
            windowHelper.unregister();
            windowHelper.listener = null;
        }
    }

    @Override
    public final boolean isShown() {
        return showing;
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            dismiss();
        }
    };

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(hideRunnable);
    }
}
