package com.lanvavik.tools.booster.menu;

/**
 * Receives the action id of the menu entry the user picked.
 */
public interface MenuActionListener {
    void onMenuAction(int actionId);
}
