/*
 * Shows the activity_video layout and nothing else; no views or data are wired.
 */
package com.quadalin.video.status.hindivideostatus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VideoActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
    }
}
