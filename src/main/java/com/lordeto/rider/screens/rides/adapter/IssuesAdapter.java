/*
 * Shows a list of issue texts in a RecyclerView, and each row has a raise-issue action. A tap on
 * that action reports the row's index to the RaiseIssueClickListener given at construction. The
 * adapter reads from the list object it was given and refills that same object, so the adapter and
 * its owner share it.
 */
package com.lordeto.rider.screens.rides.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;

import java.util.ArrayList;
import java.util.List;

public class IssuesAdapter extends RecyclerView.Adapter<IssuesAdapter.IssuesItemViewHolder> {

    private ArrayList<String> issuesItems;
    private RaiseIssueClickListener clickListener;

    public IssuesAdapter(ArrayList<String> issuesItems, RaiseIssueClickListener clickListener) {
        this.issuesItems = issuesItems;
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public IssuesItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_issue, parent, false);
        return new IssuesItemViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull IssuesItemViewHolder holder, final int position) {
        holder.issueTextView.setText(issuesItems.get(position));

        holder.raiseIssueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured when the row was bound, and the listener maps it back
                // into the issue list itself.
                clickListener.onClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return issuesItems.size();
    }

    /**
     * Refills the shared list in place and sends no change notice, so the owner must notify the
     * adapter. Passing the adapter's own list would clear it before the copy and leave it empty.
     */
    public void updateList(List<String> updateList) {
        issuesItems.clear();
        issuesItems.addAll(updateList);
    }

    class IssuesItemViewHolder extends RecyclerView.ViewHolder {

        TextView raiseIssueTextView, issueTextView;

        IssuesItemViewHolder(View view) {
            super(view);
            raiseIssueTextView = view.findViewById(R.id.raise_issue_text_view);
            issueTextView = view.findViewById(R.id.issue_text_view);

        }

    }

}
