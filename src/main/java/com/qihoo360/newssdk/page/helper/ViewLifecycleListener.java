/*
 * Callbacks the host forwards from its page so a card can pause, resume or release its player;
 * onBackPressed's result tells the host whether to go on handling back.
 */
package com.qihoo360.newssdk.page.helper;

/** The page lifecycle, which the host forwards to its cards. */
public interface ViewLifecycleListener {

    void onResume();

    void onPause();

    void onDestroy();

    /** The page's window gained or lost focus. */
    void onFocus(boolean isFocused);

    void onTabSelected(int position, String channel);

    /** Back was pressed; true when the card took it. */
    boolean onBackPressed();
}
