/*
 * Immutable holder for one track row as MyData returns it. All fields are strings, and
 * isdownloaded holds "1" once the track's file has been saved and "0" before, which is the value
 * MyList and the player compare against.
 */
package com.brarerel.instrumentalmusic;

/**
 * One row of the track table, in MyData's column order.
 */
public class Sample {
    private String id, title, link, thumbnail, desc, isdownloaded;

    public Sample(String id, String title, String link, String thumbnail, String desc, String isdownloaded) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.thumbnail = thumbnail;
        this.desc = desc;
        this.isdownloaded = isdownloaded;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getDesc() {
        return desc;
    }

    public String getIsdownloaded() {
        return isdownloaded;
    }
}
