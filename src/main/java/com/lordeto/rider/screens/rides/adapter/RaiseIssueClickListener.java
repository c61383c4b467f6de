/*
 * Callback for the raise-issue action on an issue row, given that row's index in the issue list.
 */
package com.lordeto.rider.screens.rides.adapter;

public interface RaiseIssueClickListener {
    void onClick(int position);
}
