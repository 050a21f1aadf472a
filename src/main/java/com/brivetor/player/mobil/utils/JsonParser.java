/*
 * Turns a JSON response text into MediaItem entries and reads its page count with org.json. Both
 * methods catch parse errors and return whatever they have built so far.
 */
package com.brivetor.player.mobil.utils;

import com.brivetor.player.mobil.models.MediaItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    private static String key_title = "title";
    private static String key_video_array = "videos";
    private static String key_poster = "poster";

    /**
     * Expects a root object with a results array whose elements each hold title and poster strings
     * and a videos array. A JSONException ends the loop, but items already added stay, so an error
     * at index 3 returns the first three.
     */
    public static ArrayList<MediaItem> ParseJson(String response) {
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        JSONObject jsonRootObject;
        try {
            jsonRootObject = new JSONObject(response);
            JSONArray jsonArray = jsonRootObject.getJSONArray("results");
            for (int i = 0; i < jsonArray.length(); i++) {
                MediaItem mediaItem = new MediaItem();
                String title = jsonArray.getJSONObject(i).getString(key_title);
                String poster = jsonArray.getJSONObject(i).getString(key_poster);
                JSONArray triler = jsonArray.getJSONObject(i).getJSONArray(key_video_array);
                String url = "";
                // Only the first video is kept; an empty videos array leaves the URL as an empty
                // string.
                if (triler.length() > 0) {
                    url = triler.getString(0);
                }
                mediaItem.setName(title);
                mediaItem.setUrl(url);
                mediaItem.setUrl_photo(poster);
                arrayList.add(mediaItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns the root totalPages value, or 0 when the text isn't valid JSON or the key is
     * missing. A result of 0 therefore can't distinguish an error from a response reporting zero
     * pages.
     */
    public static int ParseJsonTotalPages(String response) {
        int total_pages = 0;
        JSONObject jsonRootObject;
        try {
            jsonRootObject = new JSONObject(response);
            total_pages = jsonRootObject.getInt("totalPages");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return total_pages;
    }

}
