package com.chat.base.glide;

/**
 * Kind of a picked media item.
 */
public enum ChooseResultModel {
    image, video
}
