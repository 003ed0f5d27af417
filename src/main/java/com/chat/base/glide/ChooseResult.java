/*
 * Plain holder for one chosen media item: path, cover, pixel size, byte size, original flag, model
 * and second value.
 */
package com.chat.base.glide;

public class ChooseResult {
    public String path;
    public String cover;
    public int width;
    public int height;
    public Long size;
    public boolean isOriginal;
    public ChooseResultModel model;
    public Long second;
}
