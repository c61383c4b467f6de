/*
 * Describes one reportable issue: a reason, three lists of strings and a type. It can be read from
 * JSON by Jackson and passed between Android components as a Parcelable. Null fields are left out
 * when it is written back to JSON. The private Parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must always change together.
 */
package com.lordeto.rider.screens.rides.model;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "issueReason",
    "issueDetail",
    "textField",
    "textArea",
    "type"
})

public class IssueList implements Parcelable
{

    @JsonProperty("issueReason")
    public String issueReason;
    @JsonProperty("issueDetail")
    public List<String> issueDetail = null;
    @JsonProperty("textField")
    public List<String> textField = null;
    @JsonProperty("textArea")
    public List<String> textArea = null;
    @JsonProperty("type")
    public String type;

    // Used by Android, and by RaisedIssue through createTypedArrayList, to rebuild instances from
    // a Parcel.
    public static final Parcelable.Creator<IssueList> CREATOR = new Parcelable.Creator<IssueList>() {


        @SuppressWarnings({
            "unchecked"
        })
        public IssueList createFromParcel(android.os.Parcel in) {
            return new IssueList(in);
        }

        public IssueList[] newArray(int size) {
            return (new IssueList[size]);
        }

    }
    ;

    public IssueList() {
    }

    // Reads a string, three string lists and a string, matching writeToParcel; a list written as
    // null comes back as null.
    private IssueList(android.os.Parcel in) {
        this.issueReason = in.readString();
        this.issueDetail = in.createStringArrayList();
        this.textField = in.createStringArrayList();
        this.textArea = in.createStringArrayList();
        this.type = in.readString();
    }

    public int describeContents() {
        return  0;
    }

    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(issueReason);
        dest.writeStringList(issueDetail);
        dest.writeStringList(textField);
        dest.writeStringList(textArea);
        dest.writeString(type);
    }

}
