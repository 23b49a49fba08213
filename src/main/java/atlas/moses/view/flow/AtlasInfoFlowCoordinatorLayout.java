/*
 * Frame for the feed list that can clip each child, looked up by its child index, to the rect at
 * the same position in an array.
 */
package atlas.moses.view.flow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame of the feed list. Clips each child to its own rect while drawing, when rects are set.
 */
public class AtlasInfoFlowCoordinatorLayout extends FrameLayout {
    private Rect[] clipRects;

    public AtlasInfoFlowCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewClipRect(Rect[] rects) {
        // A null array turns clipping off for every child.
        clipRects = rects;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int index = indexOfChild(child);
        // Children without a matching rect draw unclipped; with 3 rects and 5 children, children 3
        // and 4 are not clipped.
        if (clipRects == null || index < 0 || index >= clipRects.length) {
            return super.drawChild(canvas, child, drawingTime);
        }
        // save and restore keep one child's clip from carrying over to the next child.
        canvas.save();
        canvas.clipRect(clipRects[index]);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return result;
    }
}
