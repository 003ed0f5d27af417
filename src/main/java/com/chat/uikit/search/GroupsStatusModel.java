/*
 * Mutable holder for one public flag, exist, which starts as true.
 */
package com.chat.uikit.search;

public class GroupsStatusModel {
    public  boolean exist=true;
}
