/*
 * Holds one story entry for the grid: profile id, profile image, profile name, an optional content
 * image and a type number. In frag_story, type 0 entries come from the mobile source with a
 * content image and type 1 entries from the web source without one.
 */
package com.belrevio.android.frag_story;

public class list_story {
    private String id_profile=null, profile_img=null, profile_name=null;
    private int type;
    private String img_content;

    /**
     * The only constructor that sets img_content; the other two leave it null.
     */
    public list_story(String id_profile, String profile_img, String profile_name, String img_content, int type) {
        this.id_profile = id_profile;
        this.profile_img = profile_img;
        this.profile_name = profile_name;
        this.type = type;
        this.img_content=img_content;
    }

    /**
     * Leaves img_content null, as used for web entries of type 1.
     */
    public list_story(String id_profile, String profile_img, String profile_name, int type) {
        this.id_profile = id_profile;
        this.profile_img = profile_img;
        this.profile_name = profile_name;
        this.type = type;
    }

    /**
     * Sets only the type; every string field stays null.
     */
    public list_story(int type) {
        this.type = type;
    }

    public String getImg_content() {
        return img_content;
    }

    public void setImg_content(String img_content) {
        this.img_content = img_content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId_profile() {
        return id_profile;
    }

    public void setId_profile(String id_profile) {
        this.id_profile = id_profile;
    }

    public String getProfile_img() {
        return profile_img;
    }

    public void setProfile_img(String profile_img) {
        this.profile_img = profile_img;
    }

    public String getProfile_name() {
        return profile_name;
    }

    public void setProfile_name(String profile_name) {
        this.profile_name = profile_name;
    }
}
