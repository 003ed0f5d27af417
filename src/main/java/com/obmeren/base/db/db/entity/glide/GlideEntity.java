package com.obmeren.base.db.db.entity.glide;

/**
 * One row of glide_tab: a media URL (query stripped) and the cached file it was saved to.
 * remark is "compress" for an OSS-processed URL, "original" otherwise.
 */
public class GlideEntity {
    public String url;
    public String filename;
    public int status;
    public String remark;
    public String created_at;
}
