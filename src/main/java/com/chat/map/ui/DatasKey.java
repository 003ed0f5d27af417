package com.chat.map.ui;

/**
 * description: 存储key
 */
class DatasKey {

    /**
     * 定位信息
     */
    static final String LOCATION_INFO = "locationInfo";
    /**
     * 地图查询对象
     */
    static final String SEARCH_INFO = "searchInfo";

}
