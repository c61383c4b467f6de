/*
 * Contract for requesting one page of saved favorites, chosen by offset and limit.
 */
package com.lordeto.rider.screens.select_drop.manager;

public interface ISelectDropManager {
    void getFavorites(int offset, int limit);
}
