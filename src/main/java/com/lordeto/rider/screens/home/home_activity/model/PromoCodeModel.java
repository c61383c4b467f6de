/*
 * Jackson data holder for one promo code with its validity dates, discount values, usage limit and
 * flags.
 */
package com.lordeto.rider.screens.home.home_activity.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * On write, null fields are dropped and the rest are emitted in the listed order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "code",
        "activationDate",
        "expiryDate",
        "couponType",
        "discount",
        "maxDiscount",
        "usageLimit",
        "description",
        "status",
        "csvUrl",
        "createdBy",
        "modifiedBy",
        "applicableToAll",
        "deleted"
})
public class PromoCodeModel {

    @JsonProperty("id")
    public Integer id;
    @JsonProperty("code")
    public String code;
    @JsonProperty("activationDate")
    public String activationDate;
    @JsonProperty("expiryDate")
    public String expiryDate;
    // Typed as Object, so Jackson binds whatever JSON value arrives here, such as a string,
    // number, map or list.
    @JsonProperty("couponType")
    public Object couponType;
    // Primitive floats read as 0 when the key is absent, so a zero discount and a missing one look
    // the same.
    @JsonProperty("discount")
    public float discount;
    @JsonProperty("maxDiscount")
    public float maxDiscount;
    @JsonProperty("usageLimit")
    public Integer usageLimit;
    @JsonProperty("description")
    public String description;
    @JsonProperty("status")
    public Boolean status;
    @JsonProperty("csvUrl")
    public Object csvUrl;
    @JsonProperty("createdBy")
    public Object createdBy;
    @JsonProperty("modifiedBy")
    public Object modifiedBy;
    @JsonProperty("applicableToAll")
    public Boolean applicableToAll;
    @JsonProperty("deleted")
    public Boolean deleted;

}
