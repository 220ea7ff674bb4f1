/*
 * An activity that plays a video file with standard playback controls, starting as soon as it is
 * created.
 */
package com.belrevio.android.frag_downloaded;

import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrevio.android.R;

/**
 * Plays the downloaded video whose path comes in the extra "link".
 */
public class show_image extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        VideoView video = findViewById(R.id.video);
        video.setMediaController(new MediaController(this));
        // The list of downloads passes a plain file path here, not a content URI.
        video.setVideoPath(getIntent().getStringExtra("link"));
        video.start();
    }
}
