/*
 * Turns a user props response into the owned circle-sign props shown in the store. A failed
 * response throws; otherwise signs are sorted, converted one by one, and reduced to one prop per
 * id, keeping the sorted order.
 */
package com.chat.store.data;

import com.chat.api.entity.user.UserCircleProp;
import com.chat.api.entity.user.UserPropsResponse;
import com.chat.store.domain.OwnedProp;
import com.chat.store.domain.PropCategory;
import com.chat.store.domain.StoreImage;
import com.chat.store.domain.StoreText;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import wkim.checks2.IllegalStateThrower2;

public final class StorePropsSourceKt {
    @NotNull
    public static final List<OwnedProp> toOwnedProps(@NotNull UserPropsResponse response) {
        // A null status counts as success, so only a present, unsuccessful status throws, using
        // the server message or a default text.
        if (!(response.getStatus() == null || response.isSuccess())) {
            IllegalStateThrower2.throwIllegalState(response.getMsg() != null ? response.getMsg() : "Unable to load props");
            return null;
        }
        List<UserCircleProp> circleSigns = response.getCircleSigns();
        if (circleSigns == null) {
            circleSigns = CollectionsKt.emptyList();
        }
        // Null entries are removed first, then signs are ordered by ascending sort value;
        // compareValues puts a null sort first, and the stable sort keeps equal values in response
        // order.
        List<UserCircleProp> sortedSigns = CollectionsKt.sortedWith(CollectionsKt.filterNotNull(circleSigns), new Comparator<UserCircleProp>() {
            @Override
            public int compare(UserCircleProp first, UserCircleProp second) {
                return ComparisonsKt.compareValues(first.getSort(), second.getSort());
            }
        });
        Collection<OwnedProp> props = new ArrayList<>();
        for (UserCircleProp prop : sortedSigns) {
            String typeText = prop.getType();
            OwnedProp ownedProp = null;
            // Blank type or business id means the sign cannot be identified, so it is skipped.
            String type = typeText == null || StringsKt.isBlank(typeText) ? null : typeText;
            if (type != null) {
                String businessId = prop.getBusinessId();
                if (!(businessId == null || StringsKt.isBlank(businessId))) {
                    // The id is type length, a colon, type and business id, e.g. type "vip" with
                    // id "42" gives "3:vip42"; the length prefix keeps "ab"+"c" ("2:abc") apart
                    // from "a"+"bc" ("1:abc"). Equipped means worn equals 1, and a null value
                    // becomes empty text.
                    ownedProp = new OwnedProp(type.length() + ":" + type + businessId, businessId, new StoreText.Remote(prop.getValue() != null ? prop.getValue() : ""), PropCategory.CIRCLE_SIGN, StoreImage.None.INSTANCE, prop.getWorn() == 1, null, type, businessId, prop.getSort());
                }
            }
            if (ownedProp != null) {
                props.add(ownedProp);
            }
        }
        // Keeps the first prop for each key.
        Set<Object> seenKeys = new HashSet<>();
        Collection<OwnedProp> uniqueProps = new ArrayList<>();
        for (OwnedProp prop : props) {
            // Because the list is already sorted, the prop kept for a repeated id is the one with
            // the lowest sort value.
            if (seenKeys.add(prop.getId())) {
                uniqueProps.add(prop);
            }
        }
        return (List<OwnedProp>) uniqueProps;
    }
}
