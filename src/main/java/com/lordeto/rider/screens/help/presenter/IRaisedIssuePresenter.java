/*
 * The one action the issue form triggers: gather its fields and submit them.
 */
package com.lordeto.rider.screens.help.presenter;

public interface IRaisedIssuePresenter {
    public void raiseIssue();
}
