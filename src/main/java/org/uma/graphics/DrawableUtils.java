/*
 * Returns a fresh copy of a bitmap or color drawable so that the caller gets its own instance; any
 * other drawable type is returned unchanged as the same object.
 */
package org.uma.graphics;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.uma.ContextHolder;

public final class DrawableUtils {
	public static Drawable adaptDrawableDensity(Drawable drawable) {
    	Context context= ContextHolder.getContext();
    	
    	Drawable result = drawable;
    	if (drawable instanceof BitmapDrawable) {
    		// With no application context, the copy's target density is set to the bitmap's own
    		// density, so it draws unscaled; with a context, the resources' display density
    		// decides the scaling.
    		if (context == null) {
    			int density = ((BitmapDrawable) drawable).getBitmap().getDensity();
    			result = new BitmapDrawable(((BitmapDrawable) drawable).getBitmap());
    			((BitmapDrawable) result).setTargetDensity(density);
    		} else {
    			result = new BitmapDrawable(context.getResources(), ((BitmapDrawable) drawable).getBitmap());
    		}
    	} else if (drawable instanceof ColorDrawable) {
    		result = new ColorDrawable(((ColorDrawable)drawable).getColor());
    	}
    	
    	return result;
    }
}
