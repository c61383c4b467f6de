/*
 * JSON body for raising an issue; NON_EMPTY leaves out null or empty strings, so an unpicked
 * detail is omitted, and issueTitle keeps its field name as the key while the others are renamed.
 */
package com.lordeto.rider.screens.help.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class RaiseIssueRequest {
    public String issueTitle;

    @JsonProperty("issuereason")
    public String issueReason;

    @JsonProperty("issuedetail")
    public String issueDetail;

    @JsonProperty("transit")
    public long transitId;

    @JsonProperty("issueJson")
    public String issueJson;
}
