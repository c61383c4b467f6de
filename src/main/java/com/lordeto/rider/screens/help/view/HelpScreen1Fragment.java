/*
 * Shows one issue category as its title and one clickable row per reason. Tapping a row replaces
 * this screen in the activity's content area with a form for that reason. That step goes on the
 * back stack, so back returns to this list.
 */
package com.lordeto.rider.screens.help.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.rides.model.IssueList;
import com.lordeto.rider.screens.rides.model.RaisedIssue;

public class HelpScreen1Fragment extends Fragment {

    private RaisedIssue issue;

    /**
     * The no-argument constructor is what the system calls when re-creating the fragment; the
     * issue then comes only from the arguments.
     */
    public HelpScreen1Fragment() {
    }

    /** The issue is kept in the arguments, so a fragment re-created by the system gets it back. */
    HelpScreen1Fragment(RaisedIssue issue){
        Bundle arguments = new Bundle();
        arguments.putParcelable("issue", issue);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help_screen1, container, false);
        // Read from the arguments each time the view is built, so it works after both the issue
        // constructor and a system re-creation; both the arguments and the issue's list must be
        // present.
        issue = getArguments().getParcelable("issue");
        LinearLayout ll = view.findViewById(R.id.issue_reasons_linear_layout);
        TextView tv = view.findViewById(R.id.tv_text);
        tv.setText(issue.issueTitle);
        // The loop variable hides the field: inside the listener HelpScreen1Fragment.this.issue
        // gives the category title, while the bare name is this row's reason.
        for (IssueList issue : issue.issueList) {
            // Inflated with no parent, so the row root's layout attributes are not applied and
            // addView gives it default parameters.
            final View issueReasonLayout = getLayoutInflater().inflate(R.layout.layout_issue_reason, null);
            TextView tvIssueReason = issueReasonLayout.findViewById(R.id.issue_reason_text_view);
            tvIssueReason.setText(issue.issueReason);
            tvIssueReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment fragment = new HelpScreen2Fragment(HelpScreen1Fragment.this.issue.issueTitle, issue);
                    FragmentManager fragmentmanager = getFragmentManager();
                    FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction().replace(R.id.content_layout, fragment);
                    // Adding to the back stack lets back pop the form and restore this list.
                    fragmenttransaction.addToBackStack(null);
                    fragmenttransaction.commit();
                }
            });
            ll.addView(issueReasonLayout);
        }
        return view;
    }
}
