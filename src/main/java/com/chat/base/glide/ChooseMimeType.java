package com.chat.base.glide;

/**
 * What the media picker offers: images, videos, or both.
 */
public enum ChooseMimeType {
    img, video, all
}
