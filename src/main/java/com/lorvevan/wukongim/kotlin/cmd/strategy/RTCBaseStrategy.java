/*
 * Abstract base fixing a command strategy's category to "rtc"; each subclass passes its
 * subcategory to the constructor, and both getters return these stored values unchanged.
 */
package com.lorvevan.wukongim.kotlin.cmd.strategy;

import org.jetbrains.annotations.NotNull;

public abstract class RTCBaseStrategy implements CategoryCmdStrategy {
    private final String category = "rtc";
    private final String subCategory;
    public RTCBaseStrategy(@NotNull String subCategory) {
        this.subCategory = subCategory;
    }

    @Override
    @NotNull
    public String getCategory() {
        return this.category;
    }

    @Override
    @NotNull
    public String getSubCategory() {
     return this.subCategory;
    }
}
