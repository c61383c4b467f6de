package com.lordeto.rider.utils;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/*Base activity of all Android Activity */
public abstract class ColoBaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclasses get these hooks in a fixed order after super.onCreate: read intent data,
        // build views, attach listeners, then load data.
        firstLoad();
        initViews();
        initListeners();
        loadData();
    }

    /*Fetch Intent data */
    protected abstract void firstLoad();

    /*Initialize all views */
    protected abstract void initViews();

    /*Set all Listeners and custom listeners */
    protected abstract void initListeners();

    /*Load required details at last */
    protected abstract void loadData();
}
