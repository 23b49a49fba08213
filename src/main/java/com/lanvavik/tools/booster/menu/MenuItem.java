/*
 * Holds a menu entry's title and icon resource ids and the action id that MenuDialog reports on
 * tap.
 */
package com.lanvavik.tools.booster.menu;

public final class MenuItem {

	int iconRes;
	int titleRes;
	int actionId;

	public MenuItem(int titleRes, int iconRes, int actionId) {
		super();
		this.iconRes = iconRes;
		this.titleRes = titleRes;
		this.actionId = actionId;
	}
}
