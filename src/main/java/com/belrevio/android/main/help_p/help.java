package com.belrevio.android.main.help_p;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belrevio.android.R;
import com.belrevio.android.main.tabs_adapter;

/**
 * The three help pages under tabs: the site browser, a pasted link and a shared link.
 */
public class help extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        tabs_adapter.show(this, new Fragment[]{new help_main(), new help_link(), new help_intent()}, R.array.help_tabs);
    }
}
