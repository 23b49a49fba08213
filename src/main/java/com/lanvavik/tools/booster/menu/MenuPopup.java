/*
 * Builds a MenuDialog, measures its root without constraints and sets top-left gravity. It then
 * writes window coordinates that line the menu's right edge up with the anchor's right edge and
 * place its top at the anchor's height.
 */
package com.lanvavik.tools.booster.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.miterix.clean.R;

public final class MenuPopup {
	public MenuDialog menuDialog;
	
	public MenuPopup(Context context, View anchor,
			MenuActionListener listener) {
		menuDialog = new MenuDialog(context, listener);
		View menuRoot = menuDialog.findViewById(R.id.menu_root);
		Window window = menuDialog.getWindow();
		window.setGravity(Gravity.TOP | Gravity.LEFT);  
		menuRoot.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int width=menuRoot.getMeasuredWidth();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int anchorWidth = anchor.getWidth();
		int anchorHeight = anchor.getHeight();
		// Example: an anchor at x 900 that is 100 px wide, with a 400 px menu, gives xPos 600;
		// yPos uses only the anchor's height, not its screen y.
		int xPos = location[0] + anchorWidth - width;
		int yPos = anchorHeight;
		int[] pos=new int[]{xPos,yPos};
		WindowManager.LayoutParams params = window.getAttributes(); 
		 params.x = pos[0];
	     params.y = pos[1];
	}
}
