/*
 * Shows one notification in a dialog-style screen and marks it read. firstLoad reads the item and
 * its list position from intent extras, and initViews creates the presenter and the views that
 * loadData then needs. showDialog fills in the title, the HTML message and an optional image, and
 * asks the presenter to mark an unread item read. When that call succeeds, the success callback
 * stores the result and broadcasts it locally, and each close path then returns the position to
 * the caller as an activity result.
 */
package com.lordeto.rider.screens.dialog.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordeto.rider.R;
import com.lordeto.rider.app_preference.UserSessionManagerImpl;
import com.lordeto.rider.screens.dialog.model.UpdateNotificationReadStatusResponse;
import com.lordeto.rider.screens.dialog.presenter.INotificationDialogPresenter;
import com.lordeto.rider.screens.dialog.presenter.NotificationDialogPresenter;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.utils.ColoBaseActivity;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;
import com.facebook.drawee.view.SimpleDraweeView;

public class NotificationDialogActivity extends ColoBaseActivity implements INotificationDialogView {

    private SimpleDraweeView imageNotification;
    private TextView textMessage, textTitle;
    private ImageView dialogClose;
    private INotificationDialogPresenter mNotificationDialogPresenter;
    View viewClose;
    CardView cardView;
    /**
     * Starts as an empty item but is replaced by the parcelable extra, which is null when that key
     * is absent.
     */
    NotificationsItem notificationsItem = new NotificationsItem();
    /**
     * -1 means no list position was passed, but Bundle.getInt yields 0, not -1, when extras exist
     * without the key.
     */
    int pos = -1;
    /**
     * Both are set only in onUpdateNotificationStatusSuccess, and isUnreadAvailable keeps the
     * server's unread-available flag.
     */
    boolean isReadApiSuccess = false, isUnreadAvailable = false;

    @Override
    protected void firstLoad() {
        UserSessionManagerImpl.getInstance(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            notificationsItem = extras.getParcelable("ARGS_FCM_DATA");
            pos = extras.getInt("ARGS_NOTIFICATION_ITEM_POS");
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.dialog_notification);
        mNotificationDialogPresenter = new NotificationDialogPresenter(this);

        textTitle = findViewById(R.id.textTitle);
        textMessage = findViewById(R.id.textMessage);
        imageNotification = findViewById(R.id.imageNotification);
        dialogClose = findViewById(R.id.dialogClose);
        viewClose = findViewById(R.id.viewClose);
        cardView = findViewById(R.id.cardView);
    }

    @Override
    protected void initListeners() {
        viewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result is set only when a position was supplied and the mark-read call has
                // succeeded; otherwise the activity finishes with the default cancelled result and
                // no data.
                if (pos != -1 && isReadApiSuccess) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ARGS_NOTIFICATION_ITEM_POS", pos);
                    bundle.putBoolean("ARGS_NOTIFICATION_READ_STATUS", isUnreadAvailable);
                    Intent intent = new Intent();
                    intent.putExtra("ARGS_NOTIFICATION_BUNDLE", bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });

        // Passing null still makes the card clickable, so taps on the card are consumed and do not
        // fall through to views behind it.
        cardView.setOnClickListener(null);
    }

    @Override
    protected void loadData() {
        showDialog(UserAppConstant.DIALOG_NOTIFICATION_ID, notificationsItem);
    }

    private void showDialog(int type, NotificationsItem notificationsItem) {
        // Only unread items are sent to the server, using the detail model's id when it exists and
        // the item's own id otherwise. A null item skips this request and finishes at the check
        // below.
        if (this.notificationsItem != null && !this.notificationsItem.isRead) {
            if (this.notificationsItem.detailModel != null) {
                mNotificationDialogPresenter.updateNotificationStatus(this.notificationsItem.detailModel.getId());
            } else {
                mNotificationDialogPresenter.updateNotificationStatus(this.notificationsItem.id);
            }
        }
        // Without a notification there is nothing to show.
        if (notificationsItem == null) {
            finish();
            return;
        }

        textTitle.setText(notificationsItem.getTitle());
        // Html.fromHtml renders markup in the message, while an empty or null message leaves the
        // layout's default text.
        if (!TextUtils.isEmpty(notificationsItem.getMessage()))
            textMessage.setText(Html.fromHtml(notificationsItem.getMessage()));

        //Check For Image
        if (notificationsItem.getImageUrl() != null && !notificationsItem.getImageUrl().isEmpty()) {
            imageNotification.setVisibility(View.VISIBLE);
            imageNotification.setImageURI(notificationsItem.getImageUrl());
        } else {
            imageNotification.setVisibility(View.GONE);
        }

        dialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This path returns only the position, without the read-status flag that viewClose
                // adds.
                if (pos != -1 && isReadApiSuccess) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ARGS_NOTIFICATION_ITEM_POS", pos);
                    Intent intent = new Intent();
                    intent.putExtra("ARGS_NOTIFICATION_BUNDLE", bundle);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back behaves like dialogClose: it returns the position only, and only after a successful
        // mark-read.
        if (pos != -1 && isReadApiSuccess) {
            Bundle bundle = new Bundle();
            bundle.putInt("ARGS_NOTIFICATION_ITEM_POS", pos);
            Intent intent = new Intent();
            intent.putExtra("ARGS_NOTIFICATION_BUNDLE", bundle);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onUpdateNotificationStatusSuccess(UpdateNotificationReadStatusResponse data) {
        // The unread flag is also broadcast with action NEW_NOTIFICATION_REQUEST through
        // LocalBroadcastManager, so receivers in this process registered for that action get it
        // even if this screen finishes without a result.
        isReadApiSuccess = true;
        isUnreadAvailable = data.isUnreadAvailable();
        Intent intent = new Intent("NEW_NOTIFICATION_REQUEST");
        intent.putExtra("ARGS_NOTIFICATION_READ_STATUS", data.isUnreadAvailable());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    @Override
    public void onError(int errorCode) {
        // The code is resolved as a string resource id.
        UserCustomToast.showToast(this, getString(errorCode));
    }

    @Override
    public void onError(String errorMessage) {
        UserCustomToast.showToast(this, errorMessage);
    }
}
