package com.brivetor.player.mobil.models;

import com.orm.SugarRecord;

/**
 * A movie of the catalogue: its title, the url of its first video and its poster. Saved as a
 * Sugar record when it is a favourite.
 */
public class MediaItem extends SugarRecord {
    private String name;
    private String url;
    private String url_photo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl_photo() {
        return url_photo;
    }

    public void setUrl_photo(String url_photo) {
        this.url_photo = url_photo;
    }
}
