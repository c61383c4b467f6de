/*
 * Operations the drop-selection screen asks of its presenter: place search, place details,
 * favorites paging and the progress indicator it toggles.
 */
package com.lordeto.rider.screens.select_drop.presenter;

import android.widget.ProgressBar;

public interface ISelectDropPresenter {
    void searchPlace(String input, String location);
    void getPlaceDetails(String placeId);
    void getFavoriteItemList(int offset, int limit);
    void setProgressBar(ProgressBar progressBar);
}
