package com.quadalin.video.status.hindivideostatus;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Subclasses supply the layout id and wire their views in initViews.
 */
public abstract class ScreenBaseActivity extends AppCompatActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initViews runs after the layout is set, so subclasses can look up views there.
        setContentView(getLayoutResId());
        getLayoutResId();
        initViews();
    }
    public abstract int getLayoutResId();
    public abstract void initViews();


}
