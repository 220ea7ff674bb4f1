/*
 * Keeps scraped story rows in a local SQLite database at schema version 4. main_story_mobile rows
 * also carry a content image, and main_story_web rows carry only id, profile image and name.
 * main_story pairs a profile id with a URL so select_count_where can test whether a pair is
 * present. select_stoies pages through a table with the start offset and advances it by each row
 * it reads, so repeated calls return the following pages.
 */
package com.belrevio.android.frag_story;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.List;

public class sqldb extends SQLiteOpenHelper {
    static final String dbname = "webview_dbs.db";
    /**
     * Paging offset for select_stoies. It starts at 21, so the first call skips the first 21 rows,
     * and it is kept per instance and never reset here.
     */
    int start = 21;
    private Context context;

    public sqldb(Context context) {
        // Raising the version number from 4 makes SQLiteOpenHelper call onUpgrade on existing
        // databases.
        super(context, dbname, null, 4);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS main_story_mobile (id_story TEXT,img_profile TEXT,name_profile TEXT,img_content TEXT);");
        db.execSQL("create table IF NOT EXISTS main_story_web (id_story TEXT,img_profile TEXT,name_profile TEXT);");
        // the table that select_count_where reads
        db.execSQL("create table IF NOT EXISTS main_story (id_profile TEXT,url_data TEXT);");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("create table IF NOT EXISTS main_story_mobile (id_story TEXT,img_profile TEXT,name_profile TEXT,img_content TEXT);");
        db.execSQL("create table IF NOT EXISTS main_story_web (id_story TEXT,img_profile TEXT,name_profile TEXT);");
        onCreate(db);
    }

    /**
     * table must have the four columns written here; insert returns -1 instead of throwing on
     * failure, and that result is dropped.
     */
    public void insert_main_story_mobile(String table, String id_story, String img_profile, String name_profile, String img_content) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_story", id_story);
        contentValues.put("img_profile", img_profile);
        contentValues.put("name_profile", name_profile);
        contentValues.put("img_content", img_content);
        db.insert(table, null, contentValues);
    }
    public void insert_main_story_web(String table, String id_story, String img_profile, String name_profile) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id_story", id_story);
        contentValues.put("img_profile", img_profile);
        contentValues.put("name_profile", name_profile);
        db.insert(table, null, contentValues);
    }

    /**
     * The table name is joined into the SQL, so it must be one of the known table names. count(*)
     * always yields one row, and the 0 return covers a cursor with none.
     */
    public int select_count(String table) {

        SQLiteDatabase sq = this.getWritableDatabase();

        Cursor res = sq.rawQuery("select count(*) from " + table, null);
        res.moveToFirst();
        if (!res.isAfterLast()) {
            int count = res.getInt(0);
            try {
                res.close();
            } catch (Exception e) {
            }
            return count;
        }

        try {
            res.close();
        } catch (Exception e) {
        }

        return 0;
    }


    /**
     * Uses bound arguments, so any id or URL text is matched literally. Returns true when at least
     * one row matches both columns.
     */
    public boolean select_count_where(String id_profile, String status_id) {

        SQLiteDatabase sq = this.getWritableDatabase();

        Cursor res = sq.rawQuery("select * from main_story where id_profile=? and url_data = ?", new String[]{id_profile, status_id});
        res.moveToFirst();
        if (!res.isAfterLast()) {
            try {
                res.close();
            } catch (Exception e) {
            }
            return true;
        }

        try {
            res.close();
        } catch (Exception e) {
        }

        return false;
    }



    /**
     * Reads up to 21 rows from offset start. main_story_mobile builds list_story from four columns
     * with type 0, and any other table builds it from three with type 1. Example: with start 21
     * and 30 rows, rows 22 to 30 are added and start becomes 30. The next call gets no rows and
     * returns false.
     */
    public boolean select_stoies(String table, List<list_story> list_storeys) {

        SQLiteDatabase sq = this.getWritableDatabase();

        Cursor res = sq.rawQuery("select  * from " + table + " limit " + start + ",21", null);
        Log.e("onScrolled", "select  * from " + table + " limit " + start + ",21");
        res.moveToFirst();
        if(!res.isAfterLast()) {
            while (!res.isAfterLast()) {
                if(!table.equals("main_story_mobile")) {
                    list_storeys.add(new list_story(res.getString(0), res.getString(1), res.getString(2), 1));
                    start++;
                }else{
                    list_storeys.add(new list_story(res.getString(0), res.getString(1), res.getString(2), res.getString(3), 0));
                    start++;
                }
                res.moveToNext();
            }
        } else {
            try {
                res.close();
            } catch (Exception e) {
            }
            return false;
        }

        try {
            res.close();
        } catch (Exception e) {}

        return true;
    }


    /**
     * Empties the table but leaves start unchanged, so later pages of new data still begin at the
     * old offset.
     */
    public void delete_from_main(String table) {
        SQLiteDatabase sq = this.getWritableDatabase();
        sq.execSQL("delete from " + table);
    }



}
