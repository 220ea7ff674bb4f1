/*
 * Back-press and reload hooks; back_press returning true lets default back handling run.
 */
package com.belrevio.android.frag_main;

public interface back_press_and_refresh {
    boolean back_press();
    void refresh();
}
