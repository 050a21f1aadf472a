/*
 * Runs one GET of a fixed url with Volley and turns the body into app models for a listener chosen
 * by the constructor. The ApiResponseList constructor pairs with executeListM3u and the
 * Movieresponse one with executeApiMovie, since each execute method calls only its own listener
 * field and the other field stays null. get builds the StringRequest and keeps it so that cancel
 * can drop it. Failures reach OnFailedLoad as text built by message.
 */
package com.brivetor.player.mobil.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.brivetor.player.mobil.configs.DonotTouch;
import com.brivetor.player.mobil.models.ListasM3u;
import com.brivetor.player.mobil.models.MediaItem;
import com.brivetor.player.mobil.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a url with Volley and answers its listener on the main thread: the lists of a links page
 * ({"links":[{"name","url"}]}) or the movies of a movies page (read with JsonParser).
 */
public class ApiAccess {

    public interface ApiResponseList {
        void OnLoad(ArrayList<ListasM3u> list);
        void OnFailedLoad(String message);
    }

    public interface Movieresponse {
        void OnLoad(ArrayList<MediaItem> movies, int totalPages);
        void OnFailedLoad(String message);
    }

    private String url;
    private Context mContext;
    private ApiResponseList responseList;
    private Movieresponse movieresponse;
    /**
     * The request added last by get; each execute call replaces it, so cancel reaches only the
     * newest one.
     */
    private Request<String> request;

    public ApiAccess(String url, ApiResponseList responseList, Context context) {
        this.url = url;
        this.responseList = responseList;
        this.mContext = context;
    }

    public ApiAccess(String url, Movieresponse movieresponse, Context context) {
        this.url = url;
        this.movieresponse = movieresponse;
        this.mContext = context;
    }

    public void executeListM3u() {
        get(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<ListasM3u> list = new ArrayList<>();
                try {
                    // Each entry needs both a name and a url string. A missing key throws
                    // JSONException, which discards the whole list and reports the exception's
                    // message instead.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("links");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        ListasM3u m3u = new ListasM3u();
                        m3u.setName(js.getString("name"));
                        m3u.setUrl(js.getString("url"));
                        // Drawn anew for each entry in 0..10, so a card's background can change
                        // from one load to the next.
                        m3u.setType_background(DonotTouch.GetRandom());
                        list.add(m3u);
                    }
                } catch (JSONException e) {
                    responseList.OnFailedLoad(e.getMessage());
                    return;
                }
                // Reached only when every entry parsed; an empty links array gives an empty list.
                responseList.OnLoad(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                responseList.OnFailedLoad(message(volleyError));
            }
        });
    }

    public void executeApiMovie() {
        get(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The body is parsed twice, once for the movies and once for the page count.
                movieresponse.OnLoad(JsonParser.ParseJson(response), JsonParser.ParseJsonTotalPages(response));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                movieresponse.OnFailedLoad(message(volleyError));
            }
        });
    }

    private void get(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Each call builds a new queue, and the request is added to it at once.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        request = requestQueue.add(new StringRequest(Request.Method.GET, url, listener, errorListener));
    }

    /** Drops the request sent last: called on the main thread, neither of its listeners is answered. */
    public void cancel() {
        // request is set only by get, so an execute call has to come first.
        request.cancel();
    }

    /**
     * Returns the first text available: the error's message; then the HTTP status, for example
     * HTTP 404 for a server answer that carried no message; then the error's toString.
     * Package-private so ApiUsers can share it.
     */
    static String message(VolleyError volleyError) {
        if (volleyError.getMessage() != null) {
            return volleyError.getMessage();
        }
        if (volleyError.networkResponse != null) {
            return "HTTP " + volleyError.networkResponse.statusCode;
        }
        return volleyError.toString();
    }
}
