package com.quadalin.video.status.hindivideostatus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subclasses supply the layout id and wire their views in setupViews.
 */
public abstract class VideoBaseActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // setupViews runs after the layout is set, so subclasses can look up views there.
        setContentView(getLayoutId());
        getLayoutId();
        setupViews();
    }
    public abstract int getLayoutId();
    public abstract void setupViews();


}
