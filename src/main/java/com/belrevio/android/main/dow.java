package com.belrevio.android.main;

/**
 * What the page's script reaches through java_sc on a screen that downloads.
 */
public interface dow {
    void download_vi(String url, String extension);
    void html_content(String html);
    void erorr();
    void check_login();
}
