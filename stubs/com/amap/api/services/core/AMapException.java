// Stand-in for AMap search SDK's AMapException (com.amap.api:search, left out of the pom: its searches
// ask AMap's servers, which can't be had here; see PoiSearch): a search's error with AMap's code.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_UNKNOWNHOST_EXCEPTION = 1804;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;
    public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1902;

    private final int errorCode;

    public AMapException(String errorMessage) {
        this(errorMessage, 1, "", CODE_AMAP_CLIENT_UNKNOWN_ERROR);
    }

    public AMapException(String errorMessage, int errorType, String errorDetail) {
        this(errorMessage, errorType, errorDetail, CODE_AMAP_CLIENT_UNKNOWN_ERROR);
    }

    public AMapException(String errorMessage, int errorType, String errorDetail, int errorCode) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
