/*
 * Bridges JavaScript in a WebView to native code. Each instance wraps either a dow downloader or a
 * pass_story receiver, and its @JavascriptInterface methods relay page callbacks to whichever one
 * it holds. Story data is posted to the main thread, while other callbacks run on the thread the
 * WebView calls them on.
 */
package com.belrevio.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.belrevio.android.frag_story.pass_story;
import com.belrevio.android.main.dow;

public class java_sc {
    private dow dow;
    /**
     * Each constructor sets only one of these two fields and leaves the other null, which is why
     * most methods check before calling.
     */
    private pass_story pass_story;

    public java_sc(pass_story passStory) {
        this.pass_story = passStory;
    }

    public java_sc(dow downloader) {
        this.dow = downloader;
    }

    @JavascriptInterface
    public void login(String url, String extension) {
        Log.e("login", url + "");
        this.dow.download_vi(url.replaceAll("%3A", ":").replaceAll("%2F", "/").replaceAll("%3F", "?").replaceAll("%3D", "=").replaceAll("%26", "&"), extension);
    }

    @JavascriptInterface
    public void html_content(String content) {
        this.dow.html_content(content);
    }

    @JavascriptInterface
    public void erorr() {
        dow downloader = this.dow;
        if (downloader != null) {
            downloader.erorr();
        }
    }

    @JavascriptInterface
    public void get_data_story(String id_profile, String profile_img, String profile_name) {
        pass_story story = this.pass_story;
        if (story != null) {
            // the grid's list is only changed on the UI thread
            new Handler(Looper.getMainLooper()).post(() -> story.pass_data_story(id_profile, profile_img, profile_name));
        }
    }

    @JavascriptInterface
    public void get_data_story2(String id_profile, String profile_img, String profile_name, String content_img) {
        pass_story story = this.pass_story;
        if (story != null) {
            new Handler(Looper.getMainLooper()).post(() -> story.pass_data_story(id_profile, profile_img, profile_name, content_img));
        }
    }

    @JavascriptInterface
    public void finish_get_story() {
        pass_story story = this.pass_story;
        if (story != null) {
            story.finish_get_story();
        }
    }

    @JavascriptInterface
    public void web_null() {
        pass_story story = this.pass_story;
        if (story != null) {
            story.web_null();
        }
        Log.e("java_sc", "web_null");
    }

    @JavascriptInterface
    public void mobile_story_check(int check) {
        pass_story story = this.pass_story;
        if (story != null) {
            story.mobile_story_check(check);
        }
        Log.e("check_login", "error_login");
    }

    @JavascriptInterface
    public void check_login() {
        pass_story story = this.pass_story;
        if (story != null) {
            story.check_login();
        }
        // Both receivers are notified, so the call works whichever constructor built this
        // instance.
        dow downloader = this.dow;
        if (downloader != null) {
            downloader.check_login();
        }
    }

    @JavascriptInterface
    public void error_login() {
        pass_story story = this.pass_story;
        if (story != null) {
            story.error_login();
        }
        Log.e("java_sc", "error_login");
    }
}
