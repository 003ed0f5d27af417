// Stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry serves: one player option
// (category, name, int or string value), as the IJK player takes them; the ExoPlayer engine reads
// the ones it knows.
package com.shuyu.gsyvideoplayer.model;

public class VideoOptionModel {
    public static final int VALUE_TYPE_INT = 0;
    public static final int VALUE_TYPE_STRING = 1;
    private final int category;
    private final String name;
    private final int valueInt;
    private final String valueString;
    private final int valueType;

    public VideoOptionModel(int category, String name, int value) {
        this.category = category;
        this.name = name;
        this.valueInt = value;
        this.valueString = null;
        this.valueType = VALUE_TYPE_INT;
    }

    public VideoOptionModel(int category, String name, String value) {
        this.category = category;
        this.name = name;
        this.valueInt = 0;
        this.valueString = value;
        this.valueType = VALUE_TYPE_STRING;
    }

    public int getCategory() { return category; }

    public String getName() { return name; }

    public int getValueInt() { return valueInt; }

    public String getValueString() { return valueString; }

    public int getValueType() { return valueType; }
}
