/*
 * Jackson model for one page of notifications: the items in content plus paging counts and flags.
 * The shown code reads only content and totalElements, and pageable and sort stay untyped Objects.
 */
package com.lordeto.rider.screens.notifications.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NotificationsResponse {

    @JsonProperty("content")
    public List<NotificationsItem> content = null;
    @JsonProperty("pageable")
    public Object pageable;
    @JsonProperty("totalPages")
    public Integer totalPages;
    @JsonProperty("totalElements")
    public Integer totalElements;
    @JsonProperty("last")
    public Boolean last;
    @JsonProperty("size")
    public Integer size;
    @JsonProperty("number")
    public Integer number;
    @JsonProperty("sort")
    public Object sort;
    @JsonProperty("first")
    public Boolean first;
    @JsonProperty("numberOfElements")
    public Integer numberOfElements;
    @JsonProperty("empty")
    public Boolean empty;
}
