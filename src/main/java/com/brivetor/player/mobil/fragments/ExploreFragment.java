/*
 * Shows a single card that leads to login or account activation, plus a banner ad loaded each time
 * the view is created. The card label switches to the validate string when MainActivity.isLogged
 * is true, and that flag is read only once, at view creation.
 */
package com.brivetor.player.mobil.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.activities.ActivateActivity;
import com.brivetor.player.mobil.activities.LoginActivity;

public class ExploreFragment extends Fragment {
    private CardView loginButton;
    AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        loginButton = view.findViewById(R.id.loginact);
        TextView valid = loginButton.findViewById(R.id.titles);
        if(MainActivity.isLogged){ valid.setText(R.string.validate);}
        adView  = view.findViewById(R.id.banner_container);
        adView.loadAd(new AdRequest.Builder().build());
        // A user who is not logged in goes to LoginActivity. A logged-in user without
        // login_activate goes to ActivateActivity. A logged-in, activated user gets no new screen.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!MainActivity.isLogged)
                {
                    Intent intentlogin = new Intent(getContext(), LoginActivity.class);
                    startActivity(intentlogin);
                }
                else {
                    if (!MainActivity.login_activate)
                    {
                        Intent intentactivate = new Intent(getContext(), ActivateActivity.class);
                        startActivity(intentactivate);
                    }
                }
                // Runs on every branch, so the host activity closes even when nothing was started.
                getActivity().finish();
            }
        });
        return view;
    }
}
