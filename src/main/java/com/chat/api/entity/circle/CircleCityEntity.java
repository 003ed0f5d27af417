/*
 * A city with a name and a code, both starting as empty strings instead of null; the setters are
 * annotated to take only non-null values.
 */
package com.chat.api.entity.circle;

import org.jetbrains.annotations.NotNull;

public final class CircleCityEntity {
    @NotNull
    private String cityname = "";
    @NotNull
    private String code = "";

    @NotNull
    public final String getCityname() {
        return this.cityname;
    }

    @NotNull
    public final String getCode() {
        return this.code;
    }

    public final void setCityname(@NotNull String cityname) {
        this.cityname = cityname;
    }

    public final void setCode(@NotNull String code) {
        this.code = code;
    }
}
