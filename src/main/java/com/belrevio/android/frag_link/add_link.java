/*
 * Single-method callback that passes an Intent to its implementing class.
 */
package com.belrevio.android.frag_link;

import android.content.Intent;

public  interface add_link {
    void add_link(Intent intent);
}
