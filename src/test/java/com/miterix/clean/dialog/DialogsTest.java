/*
 * Shows each dialog on a bare Activity built for each test instance, clicks its buttons and checks
 * what the clicks did. RateDialog's star click closes the dialog, stores key_show_rate as 3 and
 * opens a page whose URL holds the package name. PromoDialog reports btn and btn_cancel to its
 * callback; btn_close closes it without a report. CleanHelper calls its left and right listeners
 * in click order.
 */
package com.miterix.clean.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.evlavio.global.utils.DefaultPrefs;
import com.miterix.clean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * A plain Activity is enough as host; JUnit creates a new one for each test.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void rateDialogOpensTheStorePageAndCloses() {
        RateDialog rate = new RateDialog(host);
        rate.show();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.rate_star).performClick();
        assertFalse(rate.isShowing());
        assertEquals(3, DefaultPrefs.getInt(host, "key_show_rate", 0));
        // The store page is read from the application's queue, and its data must contain the app's
        // package name.
        assertTrue(shadowOf(host.getApplication()).getNextStartedActivity().getDataString()
                .contains(host.getPackageName()));
    }

    @Test
    public void promoDialogReportsItsButtonsAndCloses() {
        final List<Integer> clicked = new ArrayList<>();
        PromoDialog promo = new PromoDialog(host);
        // The callback is assigned before show, so every click below is seen.
        promo.callback = new PromoDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id) {
                clicked.add(id);
            }
        };
        promo.show();
        promo.findViewById(R.id.btn).performClick();
        assertFalse(promo.isShowing());
        // A dismissed dialog can be shown again, so one instance serves all three buttons.
        promo.show();
        promo.findViewById(R.id.btn_cancel).performClick();
        promo.show();
        // btn_close closes the dialog without a callback, so the expected list holds two ids, not
        // three.
        promo.findViewById(R.id.btn_close).performClick();
        assertFalse(promo.isShowing());
        List<Integer> expected = new ArrayList<>();
        expected.add(R.id.btn);
        expected.add(R.id.btn_cancel);
        assertEquals(expected, clicked);
    }

    @Test
    public void tipsAndTwoButtonDialogsShowAndAnswer() {
        TipsDialog tips = new TipsDialog(host);
        tips.show();
        assertTrue(tips.isShowing());

        final List<String> clicked = new ArrayList<>();
        CleanHelper confirm = new CleanHelper(host);
        // Sets the default message before show, so the dialog has its text without a caller-given
        // one.
        confirm.setDefaultMessage();
        confirm.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("left");
            }
        });
        confirm.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add("right");
            }
        });
        confirm.show();
        confirm.findViewById(R.id.btn_left).performClick();
        confirm.findViewById(R.id.btn_right).performClick();
        // The list's order shows the left listener ran on the first click and the right on the
        // second.
        assertEquals("left", clicked.get(0));
        assertEquals("right", clicked.get(1));
    }
}
