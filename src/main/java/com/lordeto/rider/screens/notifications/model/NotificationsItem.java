package com.lordeto.rider.screens.notifications.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lordeto.rider.firebase_service.DetailModel;

/**
 * One notification, from the notifications list or built from a push message. Travels between
 * screens as a Parcelable with all its fields. date is UTC text such as "2024-05-01T10:15:00".
 * Unknown JSON keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NotificationsItem implements Parcelable {

    @JsonProperty("id")
    public int id;
    @JsonProperty("title")
    public String title;
    @JsonProperty("message")
    public String message;
    @JsonProperty("imageUrl")
    public String imageUrl;
    @JsonProperty("date")
    public String date;
    /**
     * FALSE unless the server says otherwise: push messages never set it, and the dialog unboxes
     * it. The JSON key is "isRead".
     */
    @JsonProperty("isRead")
    public Boolean isRead = Boolean.FALSE;
    @JsonProperty("detailModel")
    public DetailModel detailModel;

    public static final Parcelable.Creator<NotificationsItem> CREATOR = new Parcelable.Creator<NotificationsItem>() {
        @Override
        public NotificationsItem createFromParcel(Parcel source) {
            return new NotificationsItem(source);
        }

        @Override
        public NotificationsItem[] newArray(int size) {
            return new NotificationsItem[size];
        }
    };

    public NotificationsItem() {
    }

    /**
     * Reads must follow the write order in writeToParcel.
     */
    private NotificationsItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        message = in.readString();
        imageUrl = in.readString();
        date = in.readString();
        isRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        detailModel = in.readParcelable(DetailModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(imageUrl);
        dest.writeString(date);
        dest.writeValue(isRead);
        dest.writeParcelable(detailModel, flags);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public DetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(DetailModel detailModel) {
        this.detailModel = detailModel;
    }

    /**
     * Not a JSON property: "isRead" is read into the field above.
     */
    @JsonIgnore
    public void setRead(boolean read) {
        isRead = read;
    }
}
