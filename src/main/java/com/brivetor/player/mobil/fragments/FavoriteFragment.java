package com.brivetor.player.mobil.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.adapters.MediaItemsAdapter;
import com.brivetor.player.mobil.models.MediaItem;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment {
    private ArrayList<MediaItem> Favs = new ArrayList<>();
    private RecyclerView recyclerList;
    AdView adView;
    public FavoriteFragment(){}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The database is activated before the first listAll read.
        MainActivity.mainActivity.activateDb();
        Favs = (ArrayList<MediaItem>) MediaItem.listAll(MediaItem.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vFavorite = inflater.inflate(R.layout.fragment_favorite, container, false);
        MediaItemsAdapter favadapter = new MediaItemsAdapter(getContext(),Favs,this,true,getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);
        recyclerList = vFavorite.findViewById(R.id.list_items);
        View emptyView = vFavorite.findViewById(R.id.no_fav);

        recyclerList.setLayoutManager(gridLayoutManager);
        recyclerList.setAdapter(favadapter);
        adView   = vFavorite.findViewById(R.id.banner_container);
        adView.loadAd(new AdRequest.Builder().build());
        // The empty view is chosen here, when the view is created, and again by RenovateData.
        if(Favs.size() < 1)
        {
            emptyView.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.GONE);
        }
        return vFavorite;
    }

    /**
     * Refills the same list object that was handed to the adapter instead of assigning a new one,
     * then notifies the adapter and shows the list or the empty view. It needs onCreateView to
     * have run, since recyclerList is set there.
     */
    public void RenovateData()
    {
        Favs.clear();
        Favs.addAll(MediaItem.listAll(MediaItem.class));
        recyclerList.getAdapter().notifyDataSetChanged();
        getView().findViewById(R.id.no_fav).setVisibility(Favs.size() < 1 ? View.VISIBLE : View.GONE);
        recyclerList.setVisibility(Favs.size() < 1 ? View.GONE : View.VISIBLE);

    }

}
