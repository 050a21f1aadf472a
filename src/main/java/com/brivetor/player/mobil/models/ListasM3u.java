package com.brivetor.player.mobil.models;

/**
 * A list served by the API: its name and M3U url, the card background (0..10) and, for ad rows,
 * the native ad slot.
 */
public class ListasM3u {
    private String name;
    private String url;
    private int type_background;
    private int id_native;
    private boolean is_ad;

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

    public int getType_background() {
        return type_background;
    }

    public void setType_background(int type_background) {
        this.type_background = type_background;
    }

    public int getId_native() {
        return id_native;
    }

    public void setId_native(int id_native) {
        this.id_native = id_native;
    }

    public boolean isIs_ad() {
        return is_ad;
    }

    public void setIs_ad(boolean is_ad) {
        this.is_ad = is_ad;
    }
}
