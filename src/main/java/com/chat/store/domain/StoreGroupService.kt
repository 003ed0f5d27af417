package com.chat.store.domain

/**
 * The group services sold in the store. subType is the product subtype the server gives the
 * service's products; requiredGroupType is the group type a buyer must pick first (1 is a senior
 * group), or null when the service needs no group.
 */
enum class StoreGroupService(val subType: String, val requiredGroupType: Int?) {
    UPGRADE("groupUpgrade", 0),
    SUBSCRIPTION("proGroupTimeEnlarge", 1),
    MEMBER_CAPACITY("groupMemberEnlarge", 1),
    GROUP_CAPACITY("groupCountEnlarge", null),
}
