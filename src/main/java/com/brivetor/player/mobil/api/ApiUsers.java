/*
 * Sends each user call through send, which builds one Volley StringRequest against host with the
 * given method and form params. send forwards the body, or the error text from ApiAccess.message,
 * to an optional ResponseApiUser. The GET call carries its email in the query string, encoded by
 * encode; the POST calls carry their values as form params built by params. post_view passes no
 * listener, so its answer and any failure are dropped.
 */
package com.brivetor.player.mobil.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The users API: verify, post and activate a user, and post a view of a list. Answers come on the
 * main thread (Volley).
 */
public class ApiUsers {

    private static final String host = "http://api.example";

    public interface ResponseApiUser {
        void OnResponse(String response);
        void OnFailed(String error);
    }

    public static void VerifyInDB(Context context, String email, ResponseApiUser responseApiUser) {
        send(context, Request.Method.GET, host + "/v1/users/verify?email=" + encode(email), null, responseApiUser);
    }

    public static void Post_User(Context context, ResponseApiUser responseApiUser, String email, String name, String id) {
        send(context, Request.Method.POST, host + "/v1/users", params("email", email, "name", name, "id", id),
                responseApiUser);
    }

    public static void ActivateUser(Context context, String email, ResponseApiUser responseApiUser) {
        send(context, Request.Method.POST, host + "/v1/users/activate", params("email", email), responseApiUser);
    }

    public static void post_view(Context context, String listName) {
        send(context, Request.Method.POST, host + "/v1/views", params("list", listName), null);
    }

    private static void send(Context context, int method, String url, final Map<String, String> params,
                             final ResponseApiUser responseApiUser) {
        // Each call builds a new queue, and the request is added to it at once.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (responseApiUser != null) {
                            responseApiUser.OnResponse(response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (responseApiUser != null) {
                    responseApiUser.OnFailed(ApiAccess.message(volleyError));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // params is null for the GET call; Volley asks for params only when it builds a
                // request body, as it does for POST.
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    // Volley refuses null values in form params, so a missing value is sent empty.
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        // Reads keysAndValues as alternating key and value: params("email", null) gives
        // {email=""}. The count has to be even, since each step also reads i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return params;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform has to support, so the empty-string fallback
            // is not expected to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
