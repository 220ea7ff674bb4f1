package com.belrevio.android.frag_story;

public interface pass_story {
    void pass_data_story(String image_url,String image_id,String thumbnail_url);
    void pass_data_story(String image_url,String image_id,String thumbnail_url,String area);
    void on_page_finish(int pos);
    void on_conection_stop(int pos);
    void finish_get_story();
    void error_login();
    void check_login();
    void web_null();
    void mobile_story_check(int pos);
}
