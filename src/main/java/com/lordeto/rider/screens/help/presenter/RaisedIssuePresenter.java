/*
 * Gathers the issue form's values from the view, shows a loader and submits them through a
 * RaiseIssueManagerImpl that reports back to this presenter. Each reply dismisses the loader and
 * shows a toast. Only success also closes the activity.
 */
package com.lordeto.rider.screens.help.presenter;

import android.content.Context;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.help.manager.IRaiseIssueManager;
import com.lordeto.rider.screens.help.manager.IRaiseIssueResponseListener;
import com.lordeto.rider.screens.help.manager.RaiseIssueManagerImpl;
import com.lordeto.rider.screens.help.model.RaiseIssueRequest;
import com.lordeto.rider.screens.help.view.HelpScreen2Fragment;
import com.lordeto.rider.screens.help.view.RaisedIssueView;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

import org.json.JSONObject;

/**
 * Presenter for the issue form. It assumes the view is a HelpScreen2Fragment, casting to it for
 * its context, which also gives the strings.
 */
public class RaisedIssuePresenter implements IRaisedIssuePresenter, IRaiseIssueResponseListener {

    private RaisedIssueView view;
    private IRaiseIssueManager raiseIssueManager;
    /**
     * Stays null when the fragment had no context at construction, so each use checks it first.
     */
    private UserLoader loader = null;
    /**
     * The fragment's context when this was made; kept for the replies, which may come after the
     * fragment has left its activity.
     */
    private Context context;

    public RaisedIssuePresenter(RaisedIssueView view){
        this.view=view;
        context = ((HelpScreen2Fragment) view).getContext();
        // getContext is null when the fragment is not attached; then no loader is made and the
        // form still submits.
        if(context!=null) {
            loader = new UserLoader(context);
        }
        raiseIssueManager = new RaiseIssueManagerImpl(this);
    }

    @Override
    public void raiseIssue() {
        if (loader != null) {
            loader.show();
        }
        RaiseIssueRequest request = new RaiseIssueRequest();
        request.issueTitle = view.getIssueTitle();
        request.issueReason = view.getIssueReason();
        request.issueDetail = view.getIssueDetail();
        // Comes from the HelpActivity extras, 0 when the intent carried none.
        request.transitId = view.getTransitId();
        // The map of hint to entered text becomes a JSON object sent as a string; hint "Amount"
        // with text "12" gives {"Amount":"12"}.
        request.issueJson = new JSONObject(view.getIssueJson()).toString();
        raiseIssueManager.raiseIssue(request);
    }

    @Override
    public void onError(String message) {
        if (loader != null) {
            loader.dismiss();
        }
        UserCustomToast.showToast(context,message);
    }

    @Override
    public void onError(int code) {
        if (loader != null) {
            loader.dismiss();
        }
        // The code is resolved as a string resource id before being shown.
        UserCustomToast.showToast(context,context.getString(code));
    }

    @Override
    public void onRaiseIssueSuccess(String message) {
        if (loader != null) {
            loader.dismiss();
        }
        // The server's detail text is not shown; a fixed success string is used instead.
        UserCustomToast.showToast(context,context.getString(R.string.issueRaisedSuccess));
        view.finishActivity();
    }
}
