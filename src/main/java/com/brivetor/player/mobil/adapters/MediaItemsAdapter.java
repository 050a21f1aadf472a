/*
 * Binds MediaItem rows into a RecyclerView: each row shows the name, loads the poster with Picasso
 * and, on tap, starts an ACTION_VIEW intent for the item's url from the given activity. The
 * favourite toggle reads and writes the Sugar MediaItem table, keyed by name. Its checked state
 * comes from a count of records with that name; checking saves the item, and unchecking deletes
 * every record with that name. When the adapter is built with a FavoriteFragment, each removal
 * calls its RenovateData so that screen reloads.
 */
package com.brivetor.player.mobil.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.fragments.FavoriteFragment;
import com.brivetor.player.mobil.models.MediaItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Movie grid: poster, title and, when favorites is set, a toggle that saves the movie as a
 * MediaItem record or deletes it. A tap opens the movie's video url.
 */
public class MediaItemsAdapter extends RecyclerView.Adapter<MediaItemsAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<MediaItem> items;
    /**
     * Null when the four-argument constructor is used; a removal then refreshes nothing.
     */
    private FavoriteFragment favoriteFragment;
    /**
     * Only hides or shows the toggle; the checked-change listener is attached either way.
     */
    private boolean favorites;
    private Activity actividad;

    public MediaItemsAdapter(Context mContext, ArrayList<MediaItem> items, boolean favorites, Activity actividad) {
        this(mContext, items, null, favorites, actividad);
    }

    /**
     * From FavoriteFragment: removing a favourite refreshes that fragment through RenovateData.
     */
    public MediaItemsAdapter(Context mContext, ArrayList<MediaItem> items, FavoriteFragment favoriteFragment, boolean favorites, Activity actividad) {
        this.mContext = mContext;
        this.items = items;
        this.favoriteFragment = favoriteFragment;
        this.favorites = favorites;
        this.actividad = actividad;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_media, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // final so the click and toggle listeners act on the item this row was bound to.
        final MediaItem item = items.get(position);
        holder.title.setText(item.getName());
        Picasso.get().load(item.getUrl_photo()).fit().centerCrop().into(holder.poster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl())));
            }
        });
        holder.fav.setVisibility(favorites ? View.VISIBLE : View.GONE);
        // The listener is cleared first, so setting the state of a recycled row saves nothing.
        holder.fav.setOnCheckedChangeListener(null);
        // A match by name makes the row checked, so two movies that share a name show the same
        // state.
        holder.fav.setChecked(MediaItem.count(MediaItem.class, "name = ?", new String[]{item.getName()}) > 0);
        holder.fav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    // Checking writes this row's item to the favourites table.
                    item.save();
                } else {
                    // Deletes by name, not by id, so every record with that name goes in one step.
                    MediaItem.deleteAll(MediaItem.class, "name = ?", item.getName());
                    if (favoriteFragment != null) {
                        favoriteFragment.RenovateData();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the three views, found once for each inflated item_media layout and reused when the
     * row is rebound.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView poster;
        TextView title;
        CheckBox fav;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.poster);
            title = itemView.findViewById(R.id.title_item);
            fav = itemView.findViewById(R.id.fav_check);
        }
    }
}
