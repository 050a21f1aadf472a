/*
 * Builds the screen that lists the stored ListasM3uUser records in a RecyclerView, with a banner
 * ad and a floating button that opens AddLinkDialog. onCreateView activates the database through
 * MainActivity and loads every record. When at least one exists, it swaps the empty-state layout
 * for the list, lets AddingNatives mix ad placeholder rows into the same list, and hands the
 * result to BasicListAdapter. The field actual carries the next ad index into AddingNatives, so it
 * has to be reset before that call. A Lottie view, hidden when login is active, switches
 * MainActivity to another section through its static fields.
 */
package com.brivetor.player.mobil.fragments;

import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.adapters.BasicListAdapter;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.configs.DonotTouch;
import com.brivetor.player.mobil.models.ListasM3uUser;
import com.brivetor.player.mobil.utils.AddLinkDialog;

import java.util.ArrayList;

public class MyListsFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerView_list;
    private RelativeLayout relativeLayout_no_lists;
    private ArrayList<ListasM3uUser> listasM3us;
    private FloatingActionButton actionButton_add;
    private RelativeLayout list_relative;
    private LottieAnimationView animationView;
    /**
     * Index in listasM3us where the next ad row is inserted; onCreateView resets it to 2 on each
     * creation, so the first ad always lands in the third row.
     */
    private int actual=0;

    public MyListsFragment() {
        //Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_lists, container, false);
        actual=2;
        relativeLayout_no_lists = view.findViewById(R.id.no_links_layout);
        actionButton_add = view.findViewById(R.id.floating_button);
        animationView = view.findViewById(R.id.button_explore);

        //Banner
        AdView adView = view.findViewById(R.id.banner_container);
        // The listener only logs; a failed load leaves the banner empty and records the error
        // code.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("MAIN", "onAdFailedToLoad: " + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("MAIN", "onAdLoaded: CARGADO");
            }
        });
        adView.loadAd(new AdRequest.Builder().build());

        list_relative = view.findViewById(R.id.layout_list);

        // Database, state and argument errors are logged and swallowed, leaving the layout as
        // inflated and the RecyclerView with no adapter.
        try {
            MainActivity.mainActivity.activateDb();
            listasM3us = (ArrayList<ListasM3uUser>) ListasM3uUser.listAll(ListasM3uUser.class);
            // With zero records nothing is switched and no adapter is attached, so the empty-state
            // layout stays as the layout defines it.
            if (listasM3us.size() > 0) {
                relativeLayout_no_lists.setVisibility(View.GONE);
                list_relative.setVisibility(View.VISIBLE);
                recyclerView_list = view.findViewById(R.id.list_items);

                //adding natives
                AddingNatives();

                // The adapter receives the list after the ad rows were inserted, so its positions
                // count ad rows and records alike.
                BasicListAdapter adapter = new BasicListAdapter(getContext(), listasM3us, getActivity());
                recyclerView_list.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView_list.setAdapter(adapter);
            }
        } catch (SQLiteException | IllegalStateException | IllegalArgumentException s) {
            Log.e("MAIN", "onCreateView: " + s.getMessage());
        }

        //Action events
        actionButton_add.setOnClickListener(this);
        // The explore animation is hidden when MainActivity reports login as active, but its click
        // listener is still attached below.
        if (MainActivity.login_activate) {
            animationView.setVisibility(View.GONE);
        }
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static flags are written first, then rechargue() is called on the shared
                // MainActivity instance.
                MainActivity.ir = true;
                MainActivity.item_selected = 3;
                MainActivity.mainActivity.rechargue();
            }
        });
        return view;
    }

    /**
     * Inserts an ad row at index actual, then one every FRECUENCIA_NATIVO_BANNER positions after
     * it. The loop bound is re-read on each pass, so inserted rows extend the scan. Example with 5
     * records and a frequency of 4: at i=2 an ad goes in (size becomes 6, actual becomes 6), and
     * the loop stops before i=6, giving one ad. Lists of two or fewer records get no ad. Each ad
     * takes a random background and the current native id, after which Configs.ChangeSelect
     * advances that selection.
     */
    private void AddingNatives() {
        for (int i = 0; i < listasM3us.size(); i++) {
            if (i == actual) {
                ListasM3uUser list = new ListasM3uUser();
                list.setIs_ad(true);
                list.setType_background(DonotTouch.GetRandom());
                list.setId_native(Configs.getNative_selected());
                Configs.ChangeSelect();
                listasM3us.add(i, list);
                actual+=Configs.FRECUENCIA_NATIVO_BANNER;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The database is activated before the add-link dialog is opened.
        MainActivity.mainActivity.activateDb();
        new AddLinkDialog(getContext(), getActivity(), "jj").show();
    }

}
