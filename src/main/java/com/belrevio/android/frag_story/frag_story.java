/*
 * Shows a three-column grid of stories delivered by a scrape_from_webview instance through the
 * pass_story callbacks, while a progress ring tracks page loading and then a timed fill. Each
 * delivered story is written to one of two sqldb tables (mobile entries carry a content image, web
 * entries do not) and, up to 21 entries, appended to the shared list the adapter displays. When
 * the grid is scrolled to its end, more rows are pulled from the table named by sql_tbl. The
 * persisted "from_where" preference records which source first filled the grid (0 none yet, 1
 * mobile, 2 web) and chooses the mode of each new scraper. Login, error, reload and connection
 * callbacks replace the scraper and switch between the login frame, the progress card and the
 * retry panel, and is_check_from_count is the shared signal that stops the progress threads.
 */
package com.belrevio.android.frag_story;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrevio.android.NpaGridLayoutManager;
import com.belrevio.android.R;
import com.belrevio.android.main.DetectConnection;
import com.belrevio.android.main.MainActivity;
import com.belrevio.android.main.reload_webviews;
import com.belrevio.android.main.web_listener;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.util.ArrayList;
import java.util.List;

public class frag_story extends Fragment implements pass_story, web_listener, reload_webviews {
    private View root_view;
    private ColorfulRingProgressView progress;
    private RecyclerView recyclerView;
    private RecycleViewAdapter recycleViewAdapter;
    private NpaGridLayoutManager gridLayoutManager;
    private List<list_story> list = new ArrayList<>();
    private scrape_from_webview scrape_from_webview;
    private web_listener web_listener;
    private pass_story pass_story;
    /**
     * Counts delivered stories since the last batch load; a batch is pulled from sqldb only when
     * this is a multiple of 3 and get_more is set.
     */
    private int size_get = 0;
    /**
     * Set by the scroll listener when select_stoies returned false, so the next third delivery
     * retries the load; cleared after each load.
     */
    private boolean get_more = false;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * from_where is a snapshot of the preference taken in onCreateView; later preference writes do
     * not change it.
     */
    private int total_progress, from_where;
    /**
     * Table the scroll listener reads from; on_page_finish switches it between the mobile and web
     * tables.
     */
    private String sql_tbl = "main_story_mobile";
    /**
     * Once true, both progress threads leave their loop on their next tick; set when stories are
     * shown, on stop, on login error and on lost connection.
     */
    boolean is_check_from_count = false;
    private TextView txt_progress;
    private sqldb sqldb;
    /**
     * Gates loading from sqldb on scroll, so the table is only read after the grid has been handed
     * over to stored data.
     */
    private boolean is_gone;
    int progress_ticks = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root_view = inflater.inflate(R.layout.frag_story, container, false);
        pass_story = this;
        web_listener = this;
        if (getActivity() != null) {
            ((MainActivity) getActivity()).set_reload_story(this);
        }
        if (getActivity() != null) {
            sharedPreferences = getActivity().getSharedPreferences("get_data", Context.MODE_PRIVATE);
        }
        editor = sharedPreferences.edit();
        sqldb = new sqldb(getActivity());
        // Both story tables are emptied on every view creation, so rows from an earlier session
        // are never shown again.
        sqldb.delete_from_main("main_story_mobile");
        sqldb.delete_from_main("main_story_web");
        is_check_from_count = false;
        total_progress = 0;
        is_gone = false;
        list.clear();

        root_view.findViewById(R.id.btn_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                root_view.findViewById(R.id.frame_top).setVisibility(View.VISIBLE);
                root_view.findViewById(R.id.cr_login).setVisibility(View.GONE);
            }
        });

        // Mode for the first scraper: 0 means no source has filled the grid yet, 1 mobile, 2 web.
        from_where = sharedPreferences.getInt("from_where", 0);

        txt_progress = root_view.findViewById(R.id.txt_progress);

        progress = root_view.findViewById(R.id.progress);

        recyclerView = root_view.findViewById(R.id.rec_main);
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Fires each time the last item becomes fully visible, e.g. item 20 of a 21-entry
                // list.
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() == list.size() - 1) {
                    if (sqldb != null) {
                        if (is_gone) {
                            // A true result means rows were added to list; a false one defers the
                            // load to the delivery callbacks through get_more.
                            if (sqldb.select_stoies(sql_tbl, list)) {
                                recycleViewAdapter.notifyDataSetChanged();
                                get_more = false;
                                Log.e("onScrolled", "get_more=false");
                            } else {
                                get_more = true;
                                Log.e("onScrolled", "get_more=true");
                            }
                            Log.e("onScrolled", "is_gone");
                        }
                    }

                    Log.e("onScrolled", "onScrolled = " + sql_tbl);
                }
            }
        });
        // The layout manager is created after the scroll listener is added; the listener only
        // reads it once scrolling starts, by which time it is set.
        gridLayoutManager = new NpaGridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recycleViewAdapter = new RecycleViewAdapter(list, getContext());
        recyclerView.setAdapter(recycleViewAdapter);

        // The scraper gets this fragment both as pass_story and as web_listener, so story data and
        // page events come back to the methods below.
        scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, sharedPreferences.getBoolean("is_login",false), root_view, this, from_where);
        Log.e("check_login","load from story main");
        return root_view;
    }

    @Override
    public void asyn_start_story() {

        scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, sharedPreferences.getBoolean("is_login", false), root_view, this, from_where);
        Log.e("check_login","load from asyn_start_story");
    }

    @Override
    public void pass_data_story(String id_profile, String raw_img, String raw_name, String content_img) {

        Log.e("pass_data_story", "" + raw_name);

        // Strips a CSS url wrapper, e.g. url("pic.jpg") becomes pic.jpg, and an unquoted
        // url(pic.jpg) becomes pic.jpg too.
        String profile_img = raw_img.replace("url(\"", "").replace("\")", "").replace("url(", "").replace(")", "");
        // Turns a label such as "X's Story" into "X".
        String profile_name = raw_name.replace("'s Story", "");

        sqldb.insert_main_story_mobile("main_story_mobile", id_profile, profile_img, profile_name, content_img);

        size_get++;
        // Example: with get_more set, deliveries that bring size_get to 3, 6 or 9 trigger a load;
        // afterwards size_get restarts from 0.
        if (get_more && size_get % 3 == 0) {

            // java_sc delivers stories on the UI thread, so list changes only there.
            sqldb.select_stoies("main_story_mobile", list);

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recycleViewAdapter != null) {
                            recycleViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            get_more = false;
            size_get = 0;
        }

        // Reads the live preference rather than the from_where field, so once the first branch
        // stores 1 later deliveries take the else branch.
        if (sharedPreferences.getInt("from_where", 0) == 0) {
            // The check runs before adding, so the list can reach 21 entries: at size 20 one more
            // is added, at 21 none.
            if (list.size() <= 20)
                list.add(new list_story(id_profile, profile_img, profile_name, content_img, 0));

            // Exactly when the eighth entry arrives, a fresh adapter is attached, the progress
            // card is hidden and the mobile source is recorded as 1.
            if (list.size() == 8) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            is_check_from_count = true;
                            if (getActivity() != null) {
                                recycleViewAdapter = new RecycleViewAdapter(list, getContext());
                                recyclerView.setAdapter(recycleViewAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                root_view.findViewById(R.id.card_progress).setVisibility(View.GONE);
                                is_gone = true;
                                editor.putInt("from_where", 1);
                                editor.apply();
                            }
                        }
                    });
                }
            }
        } else {
            // In this branch each accepted entry schedules a UI update; once the list is past 20,
            // is_gone lets scrolling take over from sqldb.
            if (list.size() <= 20) {
                list.add(new list_story(id_profile, profile_img, profile_name, content_img, 0));
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() % 7 == 0) {
                                recycleViewAdapter.notifyDataSetChanged();
                            }

                            // The first entry after the view was left invisible reveals the grid
                            // and stops the progress threads.
                            if (recyclerView.getVisibility() == View.INVISIBLE) {
                                if (getActivity() != null) {
                                    root_view.findViewById(R.id.card_progress).setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    is_check_from_count = true;
                                }
                            }

                            recycleViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                // Reached once list holds 21 entries; from here on further stories only go to the
                // database.
                is_gone = true;
            }
        }
    }

    @Override
    public void pass_data_story(String id_profile, String profile_img, String profile_name) {

        Log.e("pass_data_story", "" + profile_name);
        sqldb.insert_main_story_web("main_story_web", id_profile, profile_img, profile_name);

        size_get++;
        // Same batch rule as the mobile callback, but reading from the web table.
        if (get_more && size_get % 3 == 0) {

            sqldb.select_stoies("main_story_web", list);

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recycleViewAdapter != null) {
                            recycleViewAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            get_more = false;
            size_get = 0;
        }

        // Web entries carry type 1 and no content image; the first eight of them record the web
        // source as 2.
        if (sharedPreferences.getInt("from_where", 0) == 0) {
            if (list.size() <= 20)
                list.add(new list_story(id_profile, profile_img, profile_name, 1));

            if (list.size() == 8) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            is_check_from_count = true;
                            if (getActivity() != null) {
                                recycleViewAdapter = new RecycleViewAdapter(list, getContext());
                                recyclerView.setAdapter(recycleViewAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                root_view.findViewById(R.id.card_progress).setVisibility(View.GONE);
                                is_gone = true;
                                editor.putInt("from_where", 2);
                                editor.apply();
                            }
                        }
                    });
                }

            }
        } else {
            if (list.size() <= 20) {
                list.add(new list_story(id_profile, profile_img, profile_name, 1));
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (list.size() % 7 == 0) {
                                recycleViewAdapter.notifyDataSetChanged();
                            }
                            if (recyclerView.getVisibility() == View.INVISIBLE) {
                                if (getActivity() != null) {
                                    root_view.findViewById(R.id.card_progress).setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    is_check_from_count = true;
                                }
                            }
                            recycleViewAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else {
                is_gone = true;
            }
        }

    }

    @Override
    public void mobile_story_check(int check_code) {
        // Only code 0 is acted on: the list is emptied and the mobile webview is replaced by a
        // logged-in scraper in mode 2.
        if (check_code == 0) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        size_get = 0;
                        list.clear();

                        // The old mobile webview is destroyed before a new scraper is built so two
                        // pages do not keep feeding the same list.
                        if (scrape_from_webview.getWv_mobile() != null) {
                            scrape_from_webview.getWv_mobile().destroy();
                        }

                        scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, true, root_view, web_listener, 2);

                    }
                });
            }
        }
    }

    @Override
    public void check_login() {
        Log.e("check_login","storyyy");
        if (getActivity() != null) {
            // Does nothing when the scraper has no mobile webview; otherwise it restarts it logged
            // in and in mode 0.
            if (scrape_from_webview.getWv_mobile() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrape_from_webview.getWv_mobile().destroy();
                        // Built with the web_listener field, which is this fragment, so callbacks
                        // still arrive here.
                        scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, true, root_view, web_listener, 0);
                        root_view.findViewById(R.id.frame_top).setVisibility(View.INVISIBLE);
                        root_view.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
                        editor.putBoolean("is_login", true);
                        editor.apply();
                        scrape_from_webview.setIs_login(true);
                        // After the login state is stored, the activity is asked to reload its
                        // other screens.
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).reload_main();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void web_null() {

    }

    @Override
    public void error_login() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("check_login","error_login");
                    is_check_from_count = true;
                    // Resets both stored flags so the next scraper starts logged out and the grid
                    // counts as never filled.
                    editor.putInt("from_where", 0);
                    editor.putBoolean("is_login", false);
                    editor.apply();

                    // The new scraper runs logged out in mode 0; the login frame is shown and the
                    // progress card hidden so the user can log in again.
                    scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, false, root_view, web_listener, 0);
                    root_view.findViewById(R.id.frame_top).setVisibility(View.VISIBLE);
                    root_view.findViewById(R.id.card_progress).setVisibility(View.INVISIBLE);

                    // Reloads whichever webviews the new scraper exposes; either may be null.
                    if (scrape_from_webview.getWv_mobile() != null) {
                        scrape_from_webview.getWv_mobile().reload();
                    }
                    if (scrape_from_webview.getWv_web() != null) {
                        scrape_from_webview.getWv_web().reload();
                    }
                }
            });
        }
    }

    @Override
    public void onProgressChanged(int newProgress, String current_url) {

        if (scrape_from_webview.getWv_mobile() != null) {
            // Page loading fills only the first quarter of the ring, e.g. newProgress 100 gives 25
            // and 60 gives 15.
            int progress_view = newProgress / 4;
            progress.setPercent(progress_view);
            txt_progress.setText("" + progress_view);
        } else {
            // Without a mobile webview the ring is updated only when the grid was filled before
            // (from_where 1 or 2).
            if (from_where != 0) {
                int progress_view = newProgress / 4;
                progress.setPercent(progress_view);
                txt_progress.setText("" + progress_view);
            }

        }

        if (newProgress == 100) {
            // is_finish_changed makes code_on_finish run once per scraper even if 100 is reported
            // several times; the mobile webview is preferred over the web one.
            if (!scrape_from_webview.isIs_finish_changed()) {
                scrape_from_webview.setIs_finish_changed(true);
                if (scrape_from_webview.getWv_mobile() != null) {
                    scrape_from_webview.code_on_finish(current_url, scrape_from_webview.isIs_desktop(), scrape_from_webview.getWv_mobile(), scrape_from_webview.getFrom_where());
                    Log.e("check_login","newprogress");
                } else if (scrape_from_webview.getWv_web() != null) {
                    scrape_from_webview.code_on_finish(current_url, scrape_from_webview.isIs_desktop(), scrape_from_webview.getWv_web(), scrape_from_webview.getFrom_where());
                    Log.e("check_login","newprogress");
                }
            }
        }

        // The latest progress is handed back to the scraper on every call, including values below
        // 100.
        scrape_from_webview.setLast_pos_1(newProgress);
    }

    @Override
    public void on_page_finish(int from_where_check) {

        // The ring continues from 25, where onProgressChanged stops.
        progress_ticks = 31;
        total_progress = 25;

        // Mobile table when the caller reports 1, or reports 0 while the web source was not
        // recorded; all other cases use the web table.
        if ((from_where != 2 && from_where_check == 0) || from_where_check == 1) {
            Log.e("sql_tbl", "ssss0");
            sql_tbl = "main_story_mobile";
            // Advances the progress ring once a second until stories arrive or 30 ticks pass
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        Thread.sleep(1000);
                    } catch (Exception ex) {

                    }

                    // This loop variable hides the field of the same name, so the field is never
                    // changed by the loop.
                    for (int progress_ticks = 0; progress_ticks <= 30; progress_ticks++) {

                        try {
                            Thread.sleep(1000);
                        } catch (Exception ex) {

                        }

                        if (getActivity() != null && !is_check_from_count) {
                            // Tick t maps to t/30 of 100, e.g. tick 15 gives 50.0 and tick 30
                            // gives 100.0.
                            double total_progress_temp = ((float) progress_ticks) / 30.0 * 100.0;
                            Log.e("total_progress", "" + total_progress_temp);
                            // Half of that is added to 25, so tick 15 shows 50 and tick 30 shows
                            // 75.
                            total_progress = 25 + (((int) total_progress_temp) / 2);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    txt_progress.setText("" + total_progress);
                                    progress.setPercent(total_progress);

                                }
                            });
                        } else {
                            // Leaves the loop as soon as the activity is gone or stories are
                            // shown.
                            progress_ticks = 30;
                            break;
                        }

                    }
                }
            }.start();

        } else {

            // When no source has been recorded yet the web table is chosen but no progress thread
            // runs.
            if (from_where == 0) {
                sql_tbl = "main_story_web";
                Log.e("sql_tbl", "ssss1");
            } else {
                sql_tbl = "main_story_web";
                Log.e("sql_tbl", "ssss2");
                progress_ticks = 31;
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        try {
                            Thread.sleep(1000);
                        } catch (Exception ex) {

                        }

                        for (int progress_ticks = 0; progress_ticks <= 30; progress_ticks++) {

                            try {
                                Thread.sleep(1000);
                            } catch (Exception ex) {

                            }

                            if (getActivity() != null && !is_check_from_count) {

                                double total_progress_temp = ((float) progress_ticks) / 30.0 * 100.0;
                                Log.e("total_progress", "" + total_progress_temp);
                                // Tick 15 gives 24 + (50/4)*3 = 24 + 36 = 60 and tick 30 gives 24
                                // + 25*3 = 99; integer division makes tick 1 stay at 24.
                                total_progress = 24 + (((int) total_progress_temp) / 4) * 3;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        txt_progress.setText("" + total_progress);
                                        progress.setPercent(total_progress);

                                    }
                                });
                            } else {
                                progress_ticks = 30;
                                break;
                            }

                        }
                    }
                }.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both webviews are destroyed when the fragment stops, and the progress threads are told
        // to quit.
        if (scrape_from_webview != null) {
            if (scrape_from_webview.getWv_mobile() != null) {
                scrape_from_webview.getWv_mobile().destroy();
            }
            if (scrape_from_webview.getWv_web() != null) {
                scrape_from_webview.getWv_web().destroy();
            }
            is_check_from_count = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scrape_from_webview != null) {
            // stop_refresh is called on the last scraper only; earlier scrapers replaced by other
            // callbacks are not touched here.
            scrape_from_webview.stop_refresh();
        }
    }

    @Override
    public void on_conection_stop(int stop_reason) {
        if (getActivity() != null) {
            // Acts only when DetectConnection reports no connection; otherwise the stop is
            // ignored.
            if (!DetectConnection.checkInternetConnection(getActivity())) {

                is_check_from_count = true;

                if (scrape_from_webview.getWv_web() != null) {
                    scrape_from_webview.getWv_web().destroy();
                }

                if (scrape_from_webview.getWv_mobile() != null) {
                    scrape_from_webview.getWv_mobile().destroy();
                }

                root_view.findViewById(R.id.lin_progress).setVisibility(View.INVISIBLE);
                root_view.findViewById(R.id.lin_internet).setVisibility(View.VISIBLE);
                root_view.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
                // The retry listener captures stop_reason, so a retry restarts in the mode that
                // matches why loading stopped.
                root_view.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        root_view.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
                        root_view.findViewById(R.id.lin_progress).setVisibility(View.VISIBLE);
                        root_view.findViewById(R.id.lin_internet).setVisibility(View.INVISIBLE);

                        list.clear();

                        // Example: from_where 0 with stop_reason 3 or 0 retries in mode 0, any
                        // other reason in mode 2; from_where 1 retries in 1, anything else in 2.
                        if (from_where == 0) {
                            if (stop_reason == 3 || stop_reason == 0) {
                                scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, sharedPreferences.getBoolean("is_login", false), root_view, frag_story.this, 0);
                            } else {
                                scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, sharedPreferences.getBoolean("is_login", false), root_view, frag_story.this, 2);
                            }
                        } else if (from_where == 1) {
                            scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, sharedPreferences.getBoolean("is_login", false), root_view, frag_story.this, 1);
                        } else {
                            scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, sharedPreferences.getBoolean("is_login", false), root_view, frag_story.this, 2);
                        }

                    }
                });

            }
        }
    }

    @Override
    public void reload() {
        if (getActivity() != null) {
            if (scrape_from_webview.getWv_mobile() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scrape_from_webview.getWv_mobile().destroy();
                        // Reads the stored mode afresh, so a source recorded after onCreateView is
                        // honoured; this local hides the field.
                        int from_where=sharedPreferences.getInt("from_where",0);
                        scrape_from_webview = new scrape_from_webview(getActivity(), pass_story, sharedPreferences.getBoolean("is_login",false), root_view, web_listener, from_where);
                        root_view.findViewById(R.id.frame_top).setVisibility(View.INVISIBLE);
                        root_view.findViewById(R.id.card_progress).setVisibility(View.VISIBLE);
                        Log.e("check_login","reload story");
                        editor.putBoolean("is_login", true);
                        editor.apply();
                        // The scraper is built with the stored login flag, then both the
                        // preference and the scraper are set to logged in.
                        scrape_from_webview.setIs_login(true);
                    }
                });
            }
        }
    }

    /**
     * This and the following callbacks have empty bodies, so these events cause no change in this
     * fragment.
     */
    @Override
    public void finish_get_story() {

    }

    @Override
    public void onReceivedIcon(Bitmap icon, int from_where) {

    }

    @Override
    public void onReceivedTitle(String title, int from_where) {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onCloseWindow(int from_where) {

    }

    @Override
    public void onCreateWindow(WebView view) {

    }

    @Override
    public void askForPermission() {

    }

    @Override
    public void onPermissionRequest(final PermissionRequest request) {

    }

    @Override
    public void praper(String err_code) {

    }

    @Override
    public void onshow() {

    }
}
