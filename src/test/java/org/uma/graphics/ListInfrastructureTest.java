/*
 * Checks list helpers under Robolectric. It covers how HeaderFooterAdapter maps one header, data
 * items and a footer to adapter positions and view types, and when LoadMoreController asks its
 * callback for another page as a RecyclerView scrolls. It also checks which level ScreenLevel
 * picks for a given screen. The nested Holder and Adapter are the smallest subclass the adapter
 * tests need: every item gets a bare view of at least 100 px and data type 5.
 */
package org.uma.graphics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.uma.ContextHolder;
import org.uma.callback.Recyclable;
import org.uma.scroll.LoadMoreController;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ListInfrastructureTest {

    /**
     * Holds only its view; recycle does nothing here.
     */
    static final class Holder extends RecyclerView.ViewHolder implements Recyclable {
        Holder(View v) {
            super(v);
        }

        @Override
        public void recycle() {
        }
    }

    static final class Adapter extends HeaderFooterAdapter<String, Holder> {
        @Override
        public Holder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = new View(parent.getContext());
            v.setMinimumHeight(100);
            return new Holder(v);
        }

        @Override
        public void onBindItemViewHolder(Holder holder, int dataPosition) {
        }

        @Override
        public int getDataItemType2(int dataPosition) {
            // The adapter reports this type as 7 (see the getItemViewType(1) check), so the base
            // adapter changes data types before returning them.
            return 5;
        }
    }

    @Test
    public void headerFooterAdapterMapsPositionsAndTypes() {
        Application app = RuntimeEnvironment.getApplication();
        Adapter adapter = new Adapter();
        // Headers go straight into the public list; one header, three items and one footer give a
        // count of 5.
        adapter.headers.add(new Holder(new View(app)));
        adapter.addItems(Arrays.asList("a", "b", "c"));
        adapter.setFooterView(new View(app));
        assertEquals(5, adapter.getItemCount());
        // The header gets Integer.MIN_VALUE and the footer at position 4 Integer.MAX_VALUE, which
        // keeps both apart from item types.
        assertEquals(Integer.MIN_VALUE, adapter.getItemViewType(0));
        assertEquals(7, adapter.getItemViewType(1));
        assertEquals(Integer.MAX_VALUE, adapter.getItemViewType(4));
        // Data position 2 sits after one header, so its adapter position is 3, while getItem takes
        // the data position and returns "c".
        assertEquals(3, adapter.toAdapterPosition(2));
        assertEquals("c", adapter.getItem(2));
    }

    @Test
    public void loadMoreAsksForTheNextPageOnceNearTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        Adapter adapter = new Adapter();
        adapter.addItems(Collections.nCopies(20, "x"));
        list.setAdapter(adapter);
        final int[] asked = {0};
        LoadMoreController controller = new LoadMoreController(list, new LoadMoreController.LoadMoreCallback() {
            @Override
            public void onLoadMore(LoadMoreController c) {
                asked[0]++;
            }

            @Override
            public boolean canLoadMore() {
                return true;
            }
        });
        // Twenty items of at least 100 px make a list of about 2000 px in an 800 px view, so a 10
        // px scroll from the top is far from the end and asks for nothing.
        controller.threshold = 2;
        // Measuring and laying out at 400x800 gives the list a size, without which scrollBy would
        // move no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        list.scrollBy(0, 10);
        assertEquals(0, asked[0]);
        // The 1000 px scroll reaches near the end and asks for one page; the next 10 px scroll
        // finds that load still pending.
        list.scrollBy(0, 1000);
        list.scrollBy(0, 10);
        // A second scroll while the first load is pending asks for nothing more.
        assertEquals(1, asked[0]);
        // Bumping completedCount marks the pending load as done, so the next scroll near the end
        // asks again.
        controller.completedCount.incrementAndGet();
        list.scrollBy(0, 10);
        assertEquals(2, asked[0]);
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-mdpi")
    public void screenLevelTakesTheNearestPixelCount() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        // A fresh instance, as the level is cached for the life of the process.
        Constructor<ScreenLevel> constructor = ScreenLevel.class.getDeclaredConstructor();
        // setAccessible lets newInstance call the constructor even if it is private.
        constructor.setAccessible(true);
        // 960000 pixels lie nearer 1280x720 (level 500) than 1280x800 (level 600).
        assertEquals(500, constructor.newInstance().getLevel());
    }
}
