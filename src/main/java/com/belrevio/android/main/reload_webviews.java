/*
 * Lets MainActivity make a registered page reload, as reload_main does after a login.
 */
package com.belrevio.android.main;

public interface reload_webviews {
    void reload();
    void asyn_start_story();
}
