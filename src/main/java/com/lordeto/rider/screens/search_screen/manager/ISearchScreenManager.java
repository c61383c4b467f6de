/*
 * Requests one page of favorite places by page number and size.
 */
package com.lordeto.rider.screens.search_screen.manager;

public interface ISearchScreenManager {

    void getFavorites(int pageNo, int pageLimit);
}
