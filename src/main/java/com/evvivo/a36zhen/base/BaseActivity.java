package com.evvivo.a36zhen.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Sets the layout from getContentResid, then calls init, so init can find its views.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResid());
        init();
    }

    protected abstract int getContentResid();

    protected void init() {
    }
}
