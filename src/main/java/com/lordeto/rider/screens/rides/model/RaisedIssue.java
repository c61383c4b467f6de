/*
 * Groups issues under a title. It is read from JSON by Jackson and passed between Android
 * components as a Parcelable. The issue list travels as a typed list through IssueList.CREATOR, so
 * the parcel code in both classes must stay in step.
 */
package com.lordeto.rider.screens.rides.model;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "issueTitle",
    "issueList"
})
public class RaisedIssue implements Parcelable
{

    @JsonProperty("issueTitle")
    public String issueTitle;
    @JsonProperty("issueList")
    public List<IssueList> issueList = null;

    public static final Parcelable.Creator<RaisedIssue> CREATOR = new Parcelable.Creator<RaisedIssue>() {


        @SuppressWarnings({
            "unchecked"
        })
        public RaisedIssue createFromParcel(android.os.Parcel in) {
            return new RaisedIssue(in);
        }

        public RaisedIssue[] newArray(int size) {
            return (new RaisedIssue[size]);
        }

    }
    ;

    public RaisedIssue() {
    }

    // Reads the title first and then the typed list, the same order writeToParcel uses.
    private RaisedIssue(android.os.Parcel in) {
        this.issueTitle = in.readString();
        this.issueList = in.createTypedArrayList(IssueList.CREATOR);
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(issueTitle);
        // Each IssueList writes itself through its own writeToParcel.
        dest.writeTypedList(issueList);
    }

}
