package com.belrevio.android.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belrevio.android.R;
import com.belrevio.android.frag_downloaded.frag_downloaded;
import com.belrevio.android.frag_link.add_link;
import com.belrevio.android.frag_link.frag_link;
import com.belrevio.android.frag_main.frag_main;
import com.belrevio.android.frag_story.frag_story;

import java.util.ArrayList;

/**
 * The launcher: the link, stories and downloaded pages under tabs, and a button to the site
 * browser. Holds the URLs being downloaded, so that none is enqueued twice.
 */
public class MainActivity extends AppCompatActivity {
    public static ArrayList<String> downloadlist = new ArrayList<>();
    private reload_webviews reload_story;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs_adapter.show(this, new Fragment[]{new frag_link(), new frag_story(), new frag_downloaded()}, R.array.main_tabs);
        findViewById(R.id.btn_browser).setOnClickListener(v -> startActivity(new Intent(this, frag_main.class)));
    }

    public ArrayList<String> getList() {
        return downloadlist;
    }

    /**
     * A text shared into the app reaches the link page once, when it registers.
     */
    public void set_add_link(add_link add_link) {
        Intent intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())) {
            setIntent(new Intent());
            add_link.add_link(intent);
        }
    }

    public void set_reload_story(reload_webviews reload_story) {
        this.reload_story = reload_story;
    }

    /**
     * After a login on one page, the stories page loads again, logged in.
     */
    public void reload_main() {
        if (reload_story != null) {
            reload_story.reload();
        }
    }
}
