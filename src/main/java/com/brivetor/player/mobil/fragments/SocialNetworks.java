/*
 * Shows three Lottie buttons that open fixed social network pages in whatever app handles a VIEW
 * intent, plus a banner ad that loads once when the view is created. onCreateView looks up the
 * views and then calls SetupClicks, which must run after those lookups because it uses the fields
 * directly.
 */
package com.brivetor.player.mobil.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivetor.player.mobil.R;

public class SocialNetworks extends Fragment {
    private LottieAnimationView facebook;
    private LottieAnimationView twitter;
    private LottieAnimationView instagram;

    public SocialNetworks() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_social_networks, container, false);
        facebook = view.findViewById(R.id.facebook_anim);
        twitter = view.findViewById(R.id.twitter_anim);
        AdView adView = view.findViewById(R.id.banner_container);
        // The banner loads with a default request and no listener, so load failures go unreported.
        adView.loadAd(new AdRequest.Builder().build());
        instagram = view.findViewById(R.id.instagram_anim);
        SetupClicks();
        return view;
    }

    private void SetupClicks() {
        // Each listener builds an ACTION_VIEW intent for its page URL, and the system chooses the
        // app or browser that opens it.
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent face = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://m.facebook.com/examplepage/"));
                startActivity(face);
            }
        });

        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent tw = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://player.twitter.com/exampleaccount"));
                startActivity(tw);
            }
        });

        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent instagram = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleprofile/"));
                startActivity(instagram);
            }
        });
    }
}
