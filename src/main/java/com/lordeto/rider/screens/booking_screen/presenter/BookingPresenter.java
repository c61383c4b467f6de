/*
 * Presenter for the booking screen. It builds the estimate request from coordinates, shows a
 * loader and passes the request to the request manager. It is also the manager's response
 * listener, so both outcomes come back here. On success it adjusts times, sorts by category and
 * sends the payment mode, prices, polyline and distance/duration to the view; on failure it shows
 * a toast and closes the activity.
 */
package com.lordeto.rider.screens.booking_screen.presenter;

import androidx.appcompat.app.AppCompatActivity;

import com.lordeto.rider.api.RetrofitApiResponse;
import com.lordeto.rider.screens.booking_screen.manager.BookingViewRequestManagerImpl;
import com.lordeto.rider.screens.booking_screen.manager.IBookingViewRequestManagerIMpl;
import com.lordeto.rider.screens.booking_screen.model.BookingPriceModel;
import com.lordeto.rider.screens.booking_screen.model.BookingRequestBean;
import com.lordeto.rider.screens.booking_screen.model.DropLocation;
import com.lordeto.rider.screens.booking_screen.model.EstimatedPriceResponse;
import com.lordeto.rider.screens.booking_screen.model.PickupLocation;
import com.lordeto.rider.screens.booking_screen.view.BookingActivityViewListener;
import com.lordeto.rider.utils.UserCustomToast;
import com.lordeto.rider.utils.UserLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BookingPresenter implements IBookingPresenter, IBookingPresenterResponseListner {
    private AppCompatActivity activity;
    private BookingActivityViewListener viewListener;
    private UserLoader loader;
    private IBookingViewRequestManagerIMpl requestManager;

    public BookingPresenter(AppCompatActivity activity, BookingActivityViewListener listener) {
        this.activity = activity;
        this.viewListener = listener;
        loader = new UserLoader(activity);
        requestManager = new BookingViewRequestManagerImpl(activity, this);
    }

    @Override
    public void onSuccessEstimatedPriceList(RetrofitApiResponse<EstimatedPriceResponse> response) {
        if (loader != null)
            loader.dismiss();
        EstimatedPriceResponse estimatedPriceResponse = response.getData();
        // The response list is changed in place, both its times and its order, and that same list
        // goes to the view.
        List<BookingPriceModel> estimatedResponseList = estimatedPriceResponse.priceDtos;
        // Each category takes the shortest known time (-1 means unknown) among itself and higher categories
        for(int i =0;i<estimatedResponseList.size();i++){
            Double shortestTime = estimatedResponseList.get(i).getTime();
            int categoryId = estimatedResponseList.get(i).getCategoryId();
            for(int j = 0;j<estimatedResponseList.size();j++){
                    // Entries whose time is -1.0 (unknown) are never used as a source for another
                    // category.
                    if(!estimatedResponseList.get(j).getTime().equals(-1.0)){
                    // Only strictly higher category ids count, and the entry's own time is the
                    // starting value. Example: ids 1, 2 and 3 with times -1, 5.0 and 3.0. Id 1
                    // starts unknown, takes 5.0 from id 2, then 3.0 from id 3. Id 2 drops to 3.0.
                    // Id 3 keeps 3.0.
                    if (categoryId < estimatedResponseList.get(j).getCategoryId() && (shortestTime.equals(-1.0) || shortestTime > estimatedResponseList.get(j).getTime())) {
                        shortestTime = estimatedResponseList.get(j).getTime();
                    }
                }
            }

            estimatedResponseList.get(i).setTime(shortestTime);
        }

        Collections.sort(estimatedResponseList, new Comparator<BookingPriceModel>() {
            @Override
            public int compare(BookingPriceModel bookingPriceModel, BookingPriceModel t1) {
                // Sorts ascending by category id only after every time is set, so the time pass
                // does not depend on list order.
                return bookingPriceModel.getCategoryId().compareTo(t1.getCategoryId());
            }
        });
        viewListener.updatePaymentMode(response.getData().previousPaymentMode);
        viewListener.updateEstimatedPriceList(estimatedResponseList);
        viewListener.drawPolyline(estimatedPriceResponse.overviewPolyline);
        viewListener.setEstimatedDistanceAndDuration(estimatedPriceResponse.estimatedDistance, estimatedPriceResponse.estimatedDuration);

    }

    @Override
    public void onError(String message) {
        if (loader != null)
            loader.dismiss();
        UserCustomToast.showToast(activity, message);
        // Any failure closes the activity, so the booking screen never stays open without an
        // estimate.
        activity.finish();
    }


    @Override
    public void getEstimatedPriceListing(double pickupLat, double pickupLng, List<Double> dropLatList, List<Double> dropLngList, String currentAddress, String selectedAddress) {
        BookingRequestBean bean = new BookingRequestBean();
        bean.setPickupLocation(new PickupLocation(pickupLat, pickupLng, currentAddress));
        ArrayList<DropLocation> list = new ArrayList<>();
        // Latitudes and longitudes are paired by index, so dropLngList must be at least as long as
        // dropLatList; every drop gets the same selectedAddress.
        for (int i = 0; i < dropLatList.size(); i++) {
            list.add(new DropLocation(dropLatList.get(i), dropLngList.get(i), selectedAddress));
        }
        bean.setDropLocationDtoList(list);
        // Shown before the request goes out; each of the two callbacks dismisses it.
        if (loader != null)
            loader.show();
        requestManager.getEstimatedFareRequest(bean);
    }
}
