/*
 * Submits a filled-in issue request to the server.
 */
package com.lordeto.rider.screens.help.manager;

import com.lordeto.rider.screens.help.model.RaiseIssueRequest;

public interface IRaiseIssueManager {
    public void raiseIssue(RaiseIssueRequest raiseIssueRequest);
}
