/*
 * Hosts the two-step help flow. It reads the issue category and transit id from the launching
 * intent and places the first screen, which lists reasons; picking one swaps in the form screen.
 * The toolbar's up button acts as back, so from the form it returns to the list and from the list
 * it leaves the activity. The form screen calls back here for the transit id.
 */
package com.lordeto.rider.screens.help.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.rides.model.RaisedIssue;
import com.lordeto.rider.utils.ColoBaseActivity;

public class HelpActivity extends ColoBaseActivity {
    private RaisedIssue issue;
    private long transitId;

    private Toolbar toolbar;
    private TextView toolbar_title;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_help);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);

        // Without extras, issue stays null and transitId stays 0.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            issue = extras.getParcelable("issue");
            transitId = extras.getLong("transit_id");
        }

        FragmentManager fragmentmanager = getSupportFragmentManager();
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        // The first screen is not put on the back stack, so back from it leaves the activity. A
        // re-created activity already has its screens back from the fragment manager.
        if (fragmentmanager.findFragmentById(R.id.content_layout) == null) {
            fragmenttransaction.replace(R.id.content_layout,new HelpScreen1Fragment(issue));
        }
        fragmenttransaction.commit();
        setupToolbar();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void firstLoad() {

    }

    @Override
    protected void loadData() {

    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayShowTitleEnabled(false);
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar_title.setText(getString(R.string.help));
        toolbar.setNavigationIcon(R.drawable.back_indicator);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back rather than finish, so a form on the back stack is popped before the
                // activity closes.
                onBackPressed();
            }
        });

    }

    /**
     * Read by the form screen when it builds the request.
     */
    public long getTransitId() {
        return transitId;
    }
}
