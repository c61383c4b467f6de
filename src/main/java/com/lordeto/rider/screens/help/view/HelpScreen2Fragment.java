/*
 * Builds the form for one issue reason from its data. It holds a single-choice list of details,
 * one single-line field per textField entry and one three-line field per textArea entry. It is the
 * view for RaisedIssuePresenter, which on save reads the title, reason, chosen detail, transit id
 * and field values back through the getters. Field values are keyed by hint text, so the inflated
 * rows are kept in two lists to be read later.
 */
package com.lordeto.rider.screens.help.view;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.help.presenter.IRaisedIssuePresenter;
import com.lordeto.rider.screens.help.presenter.RaisedIssuePresenter;
import com.lordeto.rider.screens.rides.model.IssueList;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HelpScreen2Fragment extends Fragment implements RaisedIssueView{

    private IssueList issue;
    /**
     * Rows in creation order; getIssueJson reads each row's hint and text from them.
     */
    private ArrayList<View> issueTextFieldViews;
    private ArrayList<View> issueTextAreaViews;
    /**
     * The one detail row showing the tick, null until the user picks one.
     */
    private TextView selectedTextView = null;
    private IRaisedIssuePresenter presenter;
    private String issueTitle;


    public HelpScreen2Fragment() {
    }

    /**
     * Title and reason are kept in the arguments, so a fragment re-created by the system gets them
     * back.
     */
    HelpScreen2Fragment(String issueTitle, IssueList issue){
        Bundle arguments = new Bundle();
        arguments.putString("issue_title", issueTitle);
        arguments.putParcelable("issue", issue);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_screen2, container, false);
        issue = getArguments().getParcelable("issue");
        issueTitle = getArguments().getString("issue_title");
        // A new presenter is made each time the view is built; its context is taken from this
        // fragment now.
        presenter = new RaisedIssuePresenter(this);
        view.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.raiseIssue();
            }
        });

        ((TextView)view.findViewById(R.id.tv_text)).setText(issue.issueReason);
        LinearLayout ll = view.findViewById(R.id.issue_detail_linear_layout);
        // The detail section is made visible only when details exist; otherwise the layout's own
        // visibility is kept.
        if(!(issue.issueDetail.isEmpty())){
            ll.setVisibility(View.VISIBLE);
        }
        for(String detail : issue.issueDetail){
            View detailView = getLayoutInflater().inflate(R.layout.layout_issue_detail, null);
            TextView tv = detailView.findViewById(R.id.tv_issue_detail);
            tv.setText(detail);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the old tick first keeps at most one row marked; tapping the marked
                    // row again leaves it selected.
                    if(selectedTextView != null){
                        selectedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    selectedTextView = (TextView)view;
                    selectedTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_icon, 0);
                }
            });
            ll.addView(detailView);
        }

        ll = view.findViewById(R.id.issue_text_field_linear_layout);
        issueTextFieldViews = new ArrayList<>();
        // A textField list of ["Amount"] gives one single-line field hinted "Amount".
        for(String textField : issue.textField){
            View textFieldView = getLayoutInflater().inflate(R.layout.layout_issue_text_field, null);
            TextInputLayout til = textFieldView.findViewById(R.id.text_input_layout);
            til.setHint(textField);
            TextInputEditText textTi = textFieldView.findViewById(R.id.et);
            textTi.setInputType(InputType.TYPE_CLASS_TEXT);
            ll.addView(textFieldView);
            issueTextFieldViews.add(textFieldView);
        }

        ll = view.findViewById(R.id.issue_text_area_linear_layout);
        issueTextAreaViews = new ArrayList<>();
        for(String textArea : issue.textArea){
            View textAreaView = getLayoutInflater().inflate(R.layout.layout_issue_text_field, null);
            TextInputLayout til = textAreaView.findViewById(R.id.text_input_layout);
            til.setHint(textArea);
            TextInputEditText textTi = textAreaView.findViewById(R.id.et);
            // The multi-line flag with setLines(3) makes the same row layout three lines tall.
            textTi.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            textTi.setLines(3);
            ll.addView(textAreaView);
            issueTextAreaViews.add(textAreaView);
        }
        return view;
    }

    @Override
    public String getIssueDetail() {
        if(selectedTextView != null) {
            return selectedTextView.getText().toString();
        }else {
            // No pick gives null, which the request then leaves out.
            return null;
        }
    }

    @Override
    public long getTransitId() {
        // The cast requires this fragment to be hosted by HelpActivity.
        return ((HelpActivity)getActivity()).getTransitId();
    }

    @Override
    public String getIssueTitle() {
        return this.issueTitle;
    }

    @Override
    public String getIssueReason() {
        return issue.issueReason;
    }

    @Override
    public Map<String, String> getIssueJson() {
        // Hints are the keys, so two fields with the same hint give one entry; text areas are put
        // last, so their value wins.
        Map<String, String> map = new HashMap<String, String>();
        for(View view : issueTextFieldViews){
            map.put(((TextInputLayout)view.findViewById(R.id.text_input_layout)).getHint().toString(), ((TextInputEditText)view.findViewById(R.id.et)).getText().toString());
        }
        for(View view : issueTextAreaViews){
            map.put(((TextInputLayout)view.findViewById(R.id.text_input_layout)).getHint().toString(), ((TextInputEditText)view.findViewById(R.id.et)).getText().toString());
        }
        return map;
    }

    @Override
    public void finishActivity() {
        // getActivity is null once the fragment is detached, for example when the reply comes
        // after the user left; then nothing is finished.
        FragmentActivity activity = getActivity();
        if(activity != null){
            activity.finish();
        }
    }
}
