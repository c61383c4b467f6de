/*
 * What the issue presenter reads from the form to build a request, plus the step that closes the
 * screen once the issue is accepted.
 */
package com.lordeto.rider.screens.help.view;

import java.util.Map;

public interface RaisedIssueView {
    public String getIssueDetail();
    public long getTransitId();
    public String getIssueTitle();
    public String getIssueReason();
    public Map<String, String> getIssueJson();
    public void finishActivity();
}
