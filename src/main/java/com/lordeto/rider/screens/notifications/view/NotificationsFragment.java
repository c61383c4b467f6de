/*
 * Shows notifications as an endlessly scrolling list, loaded ten at a time through the presenter.
 * onCreateView builds the adapter and a scroll listener, then asks for page 0. Each reply to
 * updateList appends the page, advances skip and clears loading, which lets the next scroll to the
 * end ask for the following page. Tapping a row opens the notification dialog activity, and its
 * result marks that item read and redraws the list.
 */
package com.lordeto.rider.screens.notifications.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.dialog.DialogNotificationFragment;
import com.lordeto.rider.screens.dialog.view.NotificationDialogActivity;
import com.lordeto.rider.screens.notifications.adapter.INotificationsItemClickListener;
import com.lordeto.rider.screens.notifications.adapter.NotificationsAdapter;
import com.lordeto.rider.screens.notifications.model.NotificationsItem;
import com.lordeto.rider.screens.notifications.presenter.INotificationsPresenter;
import com.lordeto.rider.screens.notifications.presenter.NotificationsPresenter;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserCustomToast;

import java.util.ArrayList;

public class NotificationsFragment extends Fragment implements INotificationsItemClickListener,
        INotificationsView, DialogNotificationFragment.DialogButtonClick {
    private static final int PAGE_SIZE = 10;
    ArrayList<NotificationsItem> notificationsItemsList = new ArrayList<>();
    private TextView noNotificationsTextView;
    private NotificationsAdapter mNotificationsAdapter;
    private INotificationsPresenter mNotificationsPresenter;
    /**
     * Starts true so no scroll can request a page before the first reply, and is set again before
     * each request so one scroll burst sends only one.
     */
    private boolean loading = true;
    private int skip = 0; //Keep how much items you want to skip on server
    /**
     * Set once a page arrives with fewer than PAGE_SIZE items and never cleared; for example, a
     * page of 7 ends paging.
     */
    private boolean isLastPage;
    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        noNotificationsTextView = view.findViewById(R.id.no_notifications_text_view);
        RecyclerView mRecyclerView = view.findViewById(R.id.notifications_recycler_view);
        mNotificationsAdapter = new NotificationsAdapter(new ArrayList<NotificationsItem>(), this);
        final LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mNotificationsAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        // The end is reached when the first visible position plus the visible
                        // count covers all items; for example, first visible 4 with 6 visible and
                        // 10 items gives 10 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // End of list
                            if (!isLastPage) {
                                loading = true;
                                // skip only grows by PAGE_SIZE, so this equals skip / PAGE_SIZE;
                                // skip 10 gives (10 + 9) / 10 = page 1.
                                mNotificationsPresenter.getNotificationsItems((skip + PAGE_SIZE - 1) / PAGE_SIZE, PAGE_SIZE);
                            }
                        }
                    }
                }
            }
        });


        mNotificationsPresenter = new NotificationsPresenter(this);
        // With skip at 0, this asks for page (0 + 9) / 10 = 0.
        mNotificationsPresenter.getNotificationsItems((skip + PAGE_SIZE - 1) / PAGE_SIZE, PAGE_SIZE);

        return view;
    }

    @Override
    public void onItemClick(NotificationsItem item, int pos) {
        // The item and its position travel as extras, and onActivityResult reads a position under
        // the same key from the returned bundle. REORDER_TO_FRONT brings an existing dialog
        // activity forward instead of stacking a new one.
        Intent notificationIntent = new Intent(getContext(), NotificationDialogActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        notificationIntent.putExtra("ARGS_FCM_DATA", item);
        notificationIntent.putExtra("ARGS_NOTIFICATION_ITEM_POS", pos);
        startActivityForResult(notificationIntent, UserAppConstant.NOTIFICATION_REQUEST_CODE);
    }

    @Override
    public void onButtonOneClick(int id, Object data) {

    }

    @Override
    public void onButtonTwoClick(int id, Object data) {

    }

    @Override
    public void showNoNotificationsTextView() {
        // loading is left true here, so after an empty result scrolling requests nothing more.
        noNotificationsTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateList(ArrayList<NotificationsItem> notificationsItems) {
        // Keep all loaded pages so adapter positions index into this list
        notificationsItemsList.addAll(notificationsItems);
        // Clearing loading re-enables the scroll listener. skip advances a full PAGE_SIZE even for
        // a short page, and a short page also sets isLastPage.
        loading = false;
        if (notificationsItems.size() < PAGE_SIZE) {
            isLastPage = true;
        }
        skip += PAGE_SIZE;
        // The adapter receives the same item references in the same order, so its rows line up
        // with notificationsItemsList; notifyDataSetChanged then redraws every row.
        mNotificationsAdapter.updateList(notificationsItems);
        mNotificationsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String errorMessage) {
        // The failed page is asked for again on the next scroll to the end. Once the fragment has
        // left its activity, getActivity() is null and no toast is shown.
        loading = false;
        UserCustomToast.showToast(getActivity(), errorMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserAppConstant.NOTIFICATION_REQUEST_CODE && data != null) {
            Bundle args = data.getBundleExtra("ARGS_NOTIFICATION_BUNDLE");
            if (args != null) {
                // A missing key in the result bundle reads as 0 or false.
                int pos = args.getInt("ARGS_NOTIFICATION_ITEM_POS");
                boolean isRead = args.getBoolean("ARGS_NOTIFICATION_READ_STATUS");
                try {
                    // The item object here is the one the adapter binds, so the redraw shows the
                    // read background. An out-of-range position is caught and only logged.
                    notificationsItemsList.get(pos).setRead(true);
                    mNotificationsAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Callback a host can implement to learn whether any notification was read.
     */
    public interface NotificationsFragmentListener {
        void onNotificationRead(boolean isReadAny);
    }
}
