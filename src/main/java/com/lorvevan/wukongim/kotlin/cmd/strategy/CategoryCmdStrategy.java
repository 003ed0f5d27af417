package com.lorvevan.wukongim.kotlin.cmd.strategy;

import org.jetbrains.annotations.NotNull;

/**
 * Adds a category and subcategory pair; the base strategies supply both.
 */
public interface CategoryCmdStrategy extends BaseCmdStrategy {
    @NotNull
    String getCategory();
    @NotNull
    String getSubCategory();
}
