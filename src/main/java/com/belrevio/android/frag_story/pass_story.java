/*
 * Callback interface whose methods pass story profile data and report page, connection, login and
 * finish events to whatever class implements it.
 */
package com.belrevio.android.frag_story;

public interface pass_story {
    void pass_data_story(String id_profile,String profile_img,String profile_name);
    void pass_data_story(String id_profile,String profile_img,String profile_name,String content_img);
    void on_page_finish(int from_where_check);
    void on_conection_stop(int stop_reason);
    void finish_get_story();
    void error_login();
    void check_login();
    void web_null();
    void mobile_story_check(int check_code);
}
