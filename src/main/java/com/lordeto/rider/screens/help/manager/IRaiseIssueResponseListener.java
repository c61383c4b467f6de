/*
 * Reply callbacks for a raised issue: success, or failure as text or resource code.
 */
package com.lordeto.rider.screens.help.manager;

public interface IRaiseIssueResponseListener {
    public void onError(String message);
    public void onError(int code);
    public void onRaiseIssueSuccess(String message);
}
