/*
 * Shows the rider's past trips in a vertical list and loads them from the presenter in pages of
 * PAGE_SIZE rides. onCreateView builds the list, attaches a scroll listener, creates the presenter
 * and asks for the first page. The presenter answers through updateList, onError or
 * showNoTripsTextView. The loading flag is shared between the scroll listener and those callbacks,
 * so no new page is requested while one is pending. skip counts the rides already received, and
 * isLastPage stops further requests once a page comes back short. Tapping a row opens that trip's
 * details by its transit id.
 */
package com.lordeto.rider.screens.rides.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.rides.adapter.ITripsItemClickListener;
import com.lordeto.rider.screens.rides.adapter.TripsAdapter;
import com.lordeto.rider.screens.rides.model.PastRide;
import com.lordeto.rider.screens.rides.model.Payment;
import com.lordeto.rider.screens.rides.presenter.ITripsPresenter;
import com.lordeto.rider.screens.rides.presenter.TripsPresenter;
import com.lordeto.rider.utils.UserCustomToast;

import java.util.ArrayList;

public class RidesFragment extends Fragment implements TripsView, ITripsItemClickListener {
    private TextView noTripsTextView;
    private TripsAdapter mTripsAdapter;

    private boolean isLastPage;
    private int totalPage;
    /**
     * Starts true so the scroll listener stays idle until the first page arrives in updateList, or
     * its request fails in onError.
     * This also keeps it from touching mTripsPresenter before that field is assigned below.
     */
    private boolean loading = true;
    private boolean isLoading = false;
    private ITripsPresenter mTripsPresenter;
    /**
     * Handed to the adapter when it is created; each later page goes to the adapter through its
     * own updateList.
     */
    private ArrayList<PastRide> pastRides = new ArrayList<>();
    private ArrayList<Payment> payments = new ArrayList<>();
    private int visibleItemCount;
    private int totalItemCount;
    private int pastVisiblesItems;

    /**
     * Rides already received, advanced by PAGE_SIZE per page; (skip + PAGE_SIZE - 1) / PAGE_SIZE
     * turns it into a zero-based page number, so 0 gives page 0 and 20 gives page 2.
     */
    private int skip = 0;
    private static final int PAGE_SIZE = 10;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rides, container, false);
        noTripsTextView = view.findViewById(R.id.no_trips_text_view);
        RecyclerView tripsRecyclerView = view.findViewById(R.id.trips_recycler_view);
        mTripsAdapter = new TripsAdapter(pastRides, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        tripsRecyclerView.setLayoutManager(linearLayoutManager);
        tripsRecyclerView.setAdapter(mTripsAdapter);
        tripsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll can reach the end of the list, so scrolling up never
                // triggers a request.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (!loading) {
                        // True once the last row is on screen: with 5 rows visible starting at
                        // position 5 of 10, 5 + 5 >= 10.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (!isLastPage) {
                                // Set before the call so that further scroll events cannot request
                                // the same page twice.
                                loading = true;
                                mTripsPresenter.getTripsItems((skip + PAGE_SIZE - 1) / PAGE_SIZE, PAGE_SIZE);


                            }
                        }
                    }
                }
            }
        });
        mTripsPresenter = new TripsPresenter(getActivity(), this);
        mTripsPresenter.getTripsItems((skip + PAGE_SIZE - 1) / PAGE_SIZE, PAGE_SIZE);

        return view;
    }


    @Override
    public void showNoTripsTextView() {
        noTripsTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String errorMessage) {
        // The failed page is asked for again on the next scroll to the end. Once the fragment has
        // left its activity, getActivity() is null and no toast is shown.
        loading = false;
        UserCustomToast.showToast(getActivity(), errorMessage);
    }

    @Override
    public void updateList(ArrayList<PastRide> pastRides) {
        loading = false;
        // A page shorter than PAGE_SIZE means there are no more rides; a final page of exactly
        // PAGE_SIZE leads to one more request, which comes back shorter.
        if (pastRides.size() < PAGE_SIZE) {
            isLastPage = true;
        }
        skip += PAGE_SIZE;
        mTripsAdapter.updateList(pastRides);
        mTripsAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(long transitId) {
        Intent tripDetailIntent = new Intent(getContext(), TripDetailActivity.class);
        // TripDetailActivity reads this key back, using 0 if it is missing.
        tripDetailIntent.putExtra("transit_id", transitId);
        startActivity(tripDetailIntent);
    }
}
