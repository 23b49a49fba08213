/*
 * Shows a full-screen overlay window that steps through a list of processes one at a time. Each
 * entry flies into the central BoostView while a count, a progress value and a three-layer
 * background advance. The constructor builds the view, adds a wrapping container to the
 * WindowManager, and registers a screen observer that dismisses the window. The lists, totalCount
 * and the cleaning flag are package fields that the window reads but never fills. monitorTask
 * sleeps in a loop, so it belongs on a thread other than the main one. That loop posts one pending
 * item to uiHandler whenever no animation is running. The handler's animation-end callback removes
 * the item and clears animating so the next item can go. When no work is left, the loop posts
 * MSG_DISMISS and quits its looper.
 */
package com.miterix.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.apus.analytics.report.EventReporter;
import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.tools.booster.animation.AnimationListenerAdapter;
import com.lanvavik.tools.booster.animation.AnimationHelper;
import com.lanvavik.tools.booster.screen.observer.ScreenObserver;
import com.miterix.clean.BoostViewInitializer;
import com.miterix.clean.R;
import com.miterix.clean.monitor.CommandQuery;
import com.miterix.clean.monitor.StopRequester;
import com.miterix.clean.widget.BoostView;
import com.evlavio.global.utils.RomDetector;

import org.interlaken.common.utils.SystemServiceUtils;
import org.uma.graphics.DrawableUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dedicated boost window.
 */
public final class BoostWindow extends FrameLayout implements View.OnClickListener {

    /**
     * Mutable starting fraction shared with the caller. The background animation maps its 0..1
     * range onto progress..1, so with progress 0.4 an animated value of 0.5 becomes 0.4 + 0.5 *
     * 0.6 = 0.7.
     */
    public final static class ProgressHolder {
        public float progress;
    }

    /**
     * dismiss posts this callback through uiHandler rather than calling it directly, so it runs on
     * the handler's looper after dismiss has returned.
     */
    public interface BoostWindowListener {
        void onDismissed(BoostWindow window);
    }

    /**
     * Filled once in the constructor and used for the single addView of windowContainer.
     */
    private final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    /* package */ final View rootView;
    /**
     * Shows the boosting_count string formatted with the index of the item being animated and
     * totalCount.
     */
    private TextView countText;

    /* package */
    View contentView;
    /* package */
    List<ProcessRunningInfo> processes = Collections.synchronizedList(new ArrayList<ProcessRunningInfo>());
    /* package */
    CopyOnWriteArrayList<ProcessRunningInfo> pendingProcesses = new CopyOnWriteArrayList<ProcessRunningInfo>();
    /* package */
    int totalCount;
    /* package */
    Context context = null;
    /* package */
    StopRequester cleaner;
    /* package */
    CommandQuery modeChecker;
    /* package */
    BoostWindowListener listener;

    private EventReporter iconLoader;
    /* package */
    View entryView = null;
    private WindowManager windowManager;
    private BoostView boostView;
    /* package */
    boolean cleaning;
    /* package */
    boolean animating;
    /**
     * Backs the overridden isShown(). It tracks whether this window was added and not yet
     * dismissed, not View visibility. monitorTask, dismiss and MSG_DISMISS all gate on it.
     */
    private boolean shown;
    /**
     * The view actually added to and removed from the WindowManager. It wraps contentView, which
     * is this BoostWindow itself.
     */
    private ViewGroup windowContainer;
    private ScreenObserver observer;
    /**
     * Set while cleanListener is registered, so dismiss unregisters it at most once.
     */
    private boolean observing;
    /* package */
    final ProgressHolder progressHolder;

    /**
     * Dismisses this window when the screen observer notifies a change.
     */
    private ScreenObserver.Listener cleanListener = new ScreenObserver.Listener() {
        @Override
        public final void onScreenChanged() {
            // dismiss unregisters this listener, so later screen changes no longer reach a closed
            // window.
            dismiss();
        }
    };

    /**
     * Create a {@link BoostWindow} and add it to the window manager.
     *
     * @param context
     * @param listener
     * @param progressHolder
     */
    public BoostWindow(Context context, BoostWindowListener listener, ProgressHolder progressHolder) {
        super(context);
        Resources res = getResources();

        this.context = context;

        this.progressHolder = progressHolder;

        this.listener = listener;
        cleaner = new StopRequester(context);
        iconLoader = new EventReporter(context);
        windowManager = (WindowManager) SystemServiceUtils.getSystemService(context, Context.WINDOW_SERVICE);
        // inflate with a non-null root attaches the layout to this FrameLayout and returns that
        // root, so contentView is this BoostWindow.
        contentView = LayoutInflater.from(context).inflate(R.layout.rubbish_boost_window, this);

        rootView = findViewById(R.id.boost_window_root);

        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.gravity = Gravity.CENTER;
        // TYPE_SYSTEM_ALERT is the default overlay type. On API 23 and above, and on ROMs that
        // RomDetector flags, the window uses TYPE_TOAST instead.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

        if (Build.VERSION.SDK_INT >= 23 || RomDetector.isEmui() || RomDetector.isMiui()) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        // NOT_FOCUSABLE leaves key input with whatever is underneath. NOT_TOUCH_MODAL lets touches
        // outside the window's bounds pass through.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // The adapter shares the same synchronized processes list, so removals made in the
        // animation callback are what it binds next.
        adapter = new ProcessListAdapter(context, processes);
        entryContainer = (ViewGroup) findViewById(R.id.entry_container);

        // Animated view.
        boostView = (BoostView) findViewById(R.id.clean_view);
        boostView.setColorAnimationEnabled(false);
        boostView.findViewById(R.id.bg_circle).setVisibility(INVISIBLE);
        boostView.reset();


        // Show only the boost window icon.
        boostView.setIcon(R.drawable.clean_view_boost_window);

        countText = (TextView) findViewById(R.id.boosting_count);

        findViewById(R.id.btn_close).setOnClickListener(this);

        windowContainer = new FrameLayout(this.context);
        windowContainer.addView(contentView);

        // shown is still false here, so isShown() is false and addView runs. Any exception from
        // addView is swallowed, and shown is set true below regardless, so later code behaves as
        // if the window is visible.
        if (!isShown()) {
            try {
                windowManager.addView(windowContainer, layoutParams);
            } catch (Exception ignored) {

            }
        }

        shown = true;
        observer = ScreenObserver.get(context);
        observer.register(cleanListener);
        observing = true;

        modeChecker = new CommandQuery(this.context);

        // While CommandQuery reports commands, the close button is hidden. The window then closes
        // only through the monitor loop, the screen observer or an emptied list.
        if (modeChecker.hasCommands()) {
            findViewById(R.id.btn_close).setVisibility(INVISIBLE);
        }

        // Initialize background.
        bottomDrawable = DrawableUtils.adaptDrawableDensity(res.getDrawable(R.drawable.rubbish_view_boost_window_green_background));
        midDrawable = DrawableUtils.adaptDrawableDensity(res.getDrawable(R.drawable.rubbish_view_boost_window_yellow_background));
        topDrawable = DrawableUtils.adaptDrawableDensity(res.getDrawable(R.drawable.rubbish_view_boost_window_red_background));
        // LayerDrawable draws in array order, so bottomDrawable is painted last and sits visually
        // above the mid and top layers.
        layeredBackground = new LayerDrawable(new Drawable[]{midDrawable, topDrawable, bottomDrawable});
        rootView.setBackgroundDrawable(layeredBackground);

        // Initialize boost view background percent paint.
        BoostViewInitializer.initView(boostView);
        // Paints the background once for the starting progress, before any item animation runs.
        BoostViewInitializer.updateBackground(progressHolder.progress, bottomDrawable, midDrawable, topDrawable);
    }

    /**
     * Every call posts onDismissed and resets the lists and flags, so the listener can be notified
     * more than once. The fade-out and window removal run only while shown is true, so a repeat
     * call skips them.
     */
    public final void dismiss() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDismissed(BoostWindow.this);
                }
            }
        });

        if (observer != null && observing) {
            observer.unregister(cleanListener);
            observer = null;
            observing = false;
        }
        // Clearing these, together with shown turning false below, makes monitorTask's loop
        // condition fail on its next check.
        processes.clear();
        cleaning = false;
        animating = false;

        if (isShown()) {
            // Fades the content out over 500 ms. When dismiss runs on the main thread, the end
            // listener added after start() is attached before the animation can finish.
            ValueAnimator animator = AnimationHelper.animate(contentView, PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f));
            animator.setDuration(500);
            animator.start();

            // Animation end listener.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        // Removal waits for the fade to end. Exceptions, such as when addView had
                        // failed and the container was never attached, are ignored.
                        windowManager.removeView(windowContainer);
                    } catch (Exception ignored) {

                    }
                }
            });

            if (entryView != null) {
                entryView.setVisibility(INVISIBLE);
            }

            // Cleared at once rather than at fade end, so isShown() turns false immediately and a
            // second dismiss skips this block.
            shown = false;
        }
    }

    @Override
    public final boolean isShown() {
        return shown;
    }

    @Override
    public final void onClick(View v) {
        // Only the close button is wired to this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_close: {
                dismiss();
            }
            break;
            default:
                break;
        }
    }

    //-------------------------------------------------------------------------------
    // Panel related.
    //-------------------------------------------------------------------------------

    /* package */static final int MSG_DO_PANEL_ANIMATION = 0;
    /* package */static final int MSG_DISMISS = 1;

    /* package */HandlerThread workerThread;
    /* package */Handler workerHandler;
    /**
     * Control the animation of current processes which have been stopped.
     */
    /* package */Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            // Polls every 100 ms while the window is shown and there is work: queued items, an
            // ongoing clean, or an item still animating. The worker sets animating and the UI
            // thread clears it, so only one item is in flight at a time. With three items pending,
            // each is posted at the first tick after the previous item's animation ends.
            while (isShown() && (pendingProcesses.size() != 0 || cleaning || animating)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ignored) {
                }

                if (!animating && pendingProcesses.size() > 0) {
                    animating = true;

                    // remove(0) takes the oldest queued entry. The size check and this removal are
                    // separate steps, so they rely on this loop being the only consumer.
                    ProcessRunningInfo item = pendingProcesses.remove(0);
                    if (item != null) {
                        Message message = new Message();
                        message.what = MSG_DO_PANEL_ANIMATION;
                        message.obj = item;
                        uiHandler.sendMessage(message);
                    }
                }
            }

            // The loop also ends when shown turns false. MSG_DISMISS is posted only when the
            // window is still showing after the work runs out.
            if (isShown()) {
                uiHandler.sendEmptyMessage(MSG_DISMISS);
            }

            // Quits workerThread's looper so that thread can finish, and drops the reference so it
            // is not quit twice.
            if (workerThread != null) {
                Looper looper = workerThread.getLooper();
                if (looper != null) {
                    looper.quit();
                }
                workerThread = null;
            }
        }
    };

    /**
     * The list view.
     */
    ViewGroup entryContainer;
    /**
     * UI handler.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        // uiHandler is created with the no-argument Handler constructor. It therefore binds to the
        // looper of the thread that constructs the BoostWindow, and all view work below runs
        // there.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DO_PANEL_ANIMATION: {
                    final ProcessRunningInfo info = (ProcessRunningInfo) msg.obj;
                    ViewGroup safeView = entryContainer;
                    if (safeView != null) {
                        // processes still includes the item being animated. With totalCount 10 and
                        // 7 left, this shows 4. The value is clamped to totalCount in case
                        // processes is already empty.
                        int boostingCount = totalCount - processes.size() + 1;
                        if (boostingCount > totalCount) {
                            boostingCount = totalCount;
                        }
                        countText.setText(getContext().getString(R.string.boosting_count, boostingCount, totalCount));

                        // The same index as a fraction, without the clamp: 4 of 10 gives 0.4.
                        // totalCount must be positive, since it is the divisor.
                        float progress = (totalCount - processes.size() + 1) * 1.0f / totalCount;

                        // Animate the progress from its current value to the new one.
                        ValueAnimator animator = ValueAnimator.ofFloat(boostView.getProgress(), progress);
                        boostView.setProgress(progress);
                        animator.setDuration(500);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float newProgress = (Float) animation.getAnimatedValue();
                                // Map the animated value onto the range between the initial progress and 1.0f.
                                newProgress = progressHolder.progress + newProgress * (1 - progressHolder.progress);
                                BoostViewInitializer.updateBackground(newProgress, bottomDrawable, midDrawable, topDrawable);
                                rootView.setBackgroundDrawable(layeredBackground);
                            }
                        });
                        animator.start();


                        // Built once and reused for every item. Its vertical offset comes from the
                        // positions of boostView and entryView when the first item arrives, and
                        // entryView must be set by then. If boostView's centre is at y 800 and the
                        // entry's centre at 1200, toY is -400.
                        if (itemAnimation == null) {
                            int[] location = new int[2];
                            boostView.getLocationInWindow(location);
                            int centerAreaY = boostView.getHeight() / 2 + location[1];

                            entryView.getLocationInWindow(location);
                            int toY = centerAreaY - (location[1] + entryView.getHeight() / 2);

                            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, toY);
                            translateAnimation.setDuration(300);
                            // Shrinks to nothing around its own centre while moving and fading
                            // over the same 300 ms. AnimationSet(false) lets each child keep its
                            // own interpolator.
                            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation.setDuration(300);
                            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                            alphaAnimation.setDuration(300);

                            itemAnimation = new AnimationSet(false);
                            itemAnimation.addAnimation(scaleAnimation);
                            itemAnimation.addAnimation(translateAnimation);
                            itemAnimation.addAnimation(alphaAnimation);
                        }

                        // A new listener per message captures this item. On end it clears
                        // animating so monitorTask may post the next item, and removes the item
                        // from processes. It then rebinds entryView to the new first process and
                        // dismisses once the list is empty and cleaning is false.
                        animationListener = new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animating = false;
                                processes.remove(info);
                                adapter.notifyDataSetChanged();
                                if (adapter.getCount() > 0) {
                                    // Passing entryView as convertView makes the adapter rebind
                                    // that same view through its ProcessViewHolder tag, so
                                    // entryView must carry one.
                                    adapter.getView(0, entryView, null);
                                }

                                if (processes != null && processes.size() == 0 && !cleaning) {
                                    dismiss();
                                }
                            }
                        };

                        itemAnimation.setAnimationListener(animationListener);
                        // The animation runs on the whole entryContainer, not on entryView alone.
                        safeView.startAnimation(itemAnimation);

                    } else {
                        // With no container there is nothing to animate. The flag is cleared at
                        // once; the item has left the queue but stays in processes.
                        animating = false;
                    }
                }
                break;
                case MSG_DISMISS: {
                    // Rechecked on the main thread, because dismiss may already have run after the
                    // worker's check.
                    if (isShown()) {
                        dismiss();
                    }
                }
                break;
            }
        }
    };
    /* package */ProcessListAdapter adapter;

    private AnimationSet itemAnimation = null;
    private Animation.AnimationListener animationListener = null;
    /**
     * The three layers that updateBackground adjusts from a progress fraction. They are final
     * fields set in the constructor and reused by every animation frame.
     */
    final Drawable bottomDrawable;
    final Drawable midDrawable;
    final Drawable topDrawable;
    final LayerDrawable layeredBackground;
}
