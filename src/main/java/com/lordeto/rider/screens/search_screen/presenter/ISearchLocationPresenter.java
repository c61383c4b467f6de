/*
 * Search-screen actions: place autocomplete, coordinate lookup, favorites paging, and the progress
 * bar shown while requests run.
 */
package com.lordeto.rider.screens.search_screen.presenter;

import android.widget.ProgressBar;

public interface ISearchLocationPresenter {

    void searchPlace(String text, String location);

    void getPlaceDetails(String placeId);

    void setProgressBar(ProgressBar progressBar);

    void getFavoriteItemList(int pageNo, int pageLimit);

}
