/*
 * Binds a list of ListasM3uUser entries to RecyclerView rows, where each row shows either a
 * playlist card or a native banner ad, chosen by the item's is_ad flag. Tapping a card opens
 * ViewListActivity with the item's name, URL and background index. Some taps first show an
 * interstitial held by MainActivity, gated by a tap counter shared by all instances. The overflow
 * icon stores the row's id in selectedId and opens a popup, and onMenuItemClick then deletes or
 * edits that entry. The ad objects, the database call and the reload hooks are all static members
 * of MainActivity.
 */
package com.brivetor.player.mobil.adapters;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.activities.ViewListActivity;
import com.brivetor.player.mobil.api.ApiUsers;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.models.ListasM3uUser;
import com.brivetor.player.mobil.utils.AddLinkDialog;

import java.util.ArrayList;

/**
 * Also acts as the popup menu listener for every row, so the row's id must be stored in selectedId
 * before a menu is shown.
 */
public class BasicListAdapter extends RecyclerView.Adapter<BasicListAdapter.ViewHolder> implements PopupMenu.OnMenuItemClickListener {
    /**
     * The constructor replaces this empty list with the caller's list reference, so later edits
     * the caller makes to that list appear after a notify call.
     */
    private ArrayList<ListasM3uUser> m3us = new ArrayList<>();
    /**
     * Static, so the taps counted since the last interstitial are shared by every adapter instance
     * and survive re-creating the adapter; starts at 1 and returns to 1 when an interstitial
     * closes.
     */
    private static int clickCount = 1;
    /**
     * Used to inflate rows, load drawables and start activities; actividad is needed separately
     * for scene transitions and the edit dialog.
     */
    private Context mContext;
    private Activity actividad;
    /**
     * Id of the entry whose overflow menu was opened last; onMenuItemClick acts on it.
     */
    private long selectedId;
    /**
     * The tappable views of the ad row bound last; each ad row's bind starts a new list.
     */
    private ArrayList<View> clickables = new ArrayList<>();

    public BasicListAdapter(Context mContext, ArrayList<ListasM3uUser> m3us, Activity actividad) {
        this.m3us = m3us;
        this.mContext = mContext;
        this.actividad = actividad;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.listm3u_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Every row uses one layout with both a card and an ad container, so binding switches their
     * visibility rather than using separate view types.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (!m3us.get(position).isIs_ad()) {
            holder.banner_container.setVisibility(View.GONE);
            holder.cardView.setVisibility(View.VISIBLE);
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only TypeAds values 4 and 1 are handled; for any other value a tap on the
                    // card does nothing.
                    if (Configs.TypeAds == 4) {
                        // The interstitial is shown only when loaded and the counter has reached
                        // the frequency. With FRECUENCIA_INTERSTICIAL at 3: the first two taps
                        // open the list directly and raise clickCount from 1 to 3, the third shows
                        // the ad, and closing it opens the list and resets the count to 1.
                        if (MainActivity.interstitialAd.isAdLoaded() && clickCount >= Configs.FRECUENCIA_INTERSTICIAL) {
                            // A new listener is set on every qualifying tap, replacing the
                            // previous one, so it captures this row's position and holder.
                            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Posting the view and opening the list wait until the ad is
                                    // dismissed, so nothing is recorded for a tap whose ad is
                                    // never closed.
                                    ApiUsers.post_view(mContext, m3us.get(position).getName());
                                    Intent intent = new Intent(mContext, ViewListActivity.class);
                                    Bundle bundle = new Bundle();
                                    // These keys must match the ones ViewListActivity reads from
                                    // its extras.
                                    bundle.putString("dkasdwd", m3us.get(position).getName());
                                    bundle.putString("urkfaf", m3us.get(position).getUrl());
                                    bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                                    intent.putExtras(bundle);
                                    // Scene transitions need API 21; the card is paired with the
                                    // shared-element name "img", so the target screen must use the
                                    // same name for the animation to connect.
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        Pair[] pairs = new Pair[1];
                                        pairs[0] = new Pair<View, String>(holder.cardView, "img");
                                        ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                        mContext.startActivity(intent, transitionActivityOptions.toBundle());
                                    } else {
                                        mContext.startActivity(intent);
                                    }
                                    // Reset happens only here, after a dismissal, so an ad that
                                    // was shown but never dismissed leaves the count at or above
                                    // the threshold.
                                    clickCount = 1;
                                    MainActivity.ReloadInterstitial();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {

                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            MainActivity.interstitialAd.setAdListener(interstitialAdListener);
                            MainActivity.interstitialAd.show();
                        } else {
                            // Direct path: count the tap, then open the list at once.
                            ApiUsers.post_view(mContext, m3us.get(position).getName());
                            clickCount++;
                            Intent intent = new Intent(mContext, ViewListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("dkasdwd", m3us.get(position).getName());
                            bundle.putString("urkfaf", m3us.get(position).getUrl());
                            bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                            intent.putExtras(bundle);
                            if (Build.VERSION.SDK_INT >= 21) {
                                Pair[] pairs = new Pair[1];
                                pairs[0] = new Pair<View, String>(holder.cardView, "img");
                                ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                mContext.startActivity(intent, transitionActivityOptions.toBundle());
                            } else {
                                mContext.startActivity(intent);
                            }
                        }

                    } else if (Configs.TypeAds == 1) {
                        // Same gating for the Google interstitial; unlike the other branch, both
                        // paths here also put a boolean flag into the bundle.
                        if (MainActivity.google_inters.isLoaded() && clickCount >= Configs.FRECUENCIA_INTERSTICIAL) {
                            AdListener adListener = new AdListener(){
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    ApiUsers.post_view(mContext, m3us.get(position).getName());
                                    Intent intent = new Intent(mContext, ViewListActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("dkasdwd", m3us.get(position).getName());
                                    bundle.putString("urkfaf", m3us.get(position).getUrl());
                                    bundle.putBoolean("kdejms", true);
                                    bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                                    intent.putExtras(bundle);
                                    if (Build.VERSION.SDK_INT >= 21) {
                                        Pair[] pairs = new Pair[1];
                                        pairs[0] = new Pair<View, String>(holder.cardView, "img");
                                        ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                        mContext.startActivity(intent, transitionActivityOptions.toBundle());
                                    } else {
                                        mContext.startActivity(intent);
                                    }

                                    // Mirrors the other branch: after the ad closes, the counter
                                    // resets and MainActivity.ReloadInterstitial is called.
                                    clickCount = 1;
                                    MainActivity.ReloadInterstitial();
                                }
                            };
                            MainActivity.google_inters.setAdListener(adListener);
                            MainActivity.google_inters.show();


                        } else {
                            ApiUsers.post_view(mContext, m3us.get(position).getName());
                            clickCount++;
                            Intent intent = new Intent(mContext, ViewListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("dkasdwd", m3us.get(position).getName());
                            bundle.putString("urkfaf", m3us.get(position).getUrl());
                            bundle.putBoolean("kdejms", true);
                            bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                            intent.putExtras(bundle);
                            if (Build.VERSION.SDK_INT >= 21) {
                                Pair[] pairs = new Pair[1];
                                pairs[0] = new Pair<View, String>(holder.cardView, "img");
                                ActivityOptions transitionActivityOptions = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                mContext.startActivity(intent, transitionActivityOptions.toBundle());
                            } else {
                                mContext.startActivity(intent);
                            }
                        }
                    }
                }
            });
            // Applied on every bind because holders are recycled between rows with different
            // backgrounds.
            ChangeBackground(m3us.get(position).getType_background(), holder.cardView);

            holder.title_view.setText(m3us.get(position).getName());
            // selectedId is set when the icon is tapped, not at bind time, so the menu acts on the
            // row that opened it.
            holder.More.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopupMenu popupMenu = new PopupMenu(mContext, holder.More);
                    popupMenu.inflate(R.menu.menu_more);
                    popupMenu.setOnMenuItemClickListener(BasicListAdapter.this);
                    selectedId = m3us.get(position).getId();
                    popupMenu.show();

                }
            });
        } else {
            // Ad row: hide the card and show the banner container.
            holder.banner_container.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            // getId_native indexes MainActivity.nativeBannerAd, so it must be within that array's
            // bounds. The listener is set again on each bind, and once the ad loads,
            // notifyDataSetChanged rebinds every row, so this row then takes the loaded branch
            // below.
            MainActivity.nativeBannerAd[m3us.get(position).getId_native()].setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    notifyDataSetChanged();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // Until the ad has loaded, only the container's visibility and background change, and
            // its text views keep whatever they held.
            if (MainActivity.nativeBannerAd[m3us.get(position).getId_native()].isAdLoaded()) {
                Log.e("MAIN", "onBindViewHolder: Nativo");
                String adTitle = MainActivity.nativeBannerAd[m3us.get(position).getId_native()].getAdHeadline();
                MainActivity.nativeBannerAd[m3us.get(position).getId_native()].getSponsoredTranslation();
                String adCallToAction = MainActivity.nativeBannerAd[m3us.get(position).getId_native()].getAdCallToAction();
                String adBodyText = MainActivity.nativeBannerAd[m3us.get(position).getId_native()].getAdBodyText();


                holder.title_ad.setText(adTitle);
                // The sponsor view gets the ad's body text.
                holder.sponsor.setText(adBodyText);
                holder.action.setText(adCallToAction);
                clickables = new ArrayList<>();
                if (clickables.size() < 1) {
                    clickables.add(holder.button_action);
                    clickables.add(holder.title_ad);
                    clickables.add(holder.sponsor);
                    clickables.add(holder.action);
                } else {
                    if (!clickables.contains(holder.button_action)) {
                        clickables.add(holder.button_action);
                        clickables.add(holder.title_ad);
                        clickables.add(holder.sponsor);
                        clickables.add(holder.action);
                    }
                }
                // Only this holder's views are passed.
                MainActivity.nativeBannerAd[m3us.get(position).getId_native()].registerViewForInteraction(holder.banner_container, holder.iconView, clickables);
                // Runs on every bind of a loaded ad row, so scrolling back to such a row calls it
                // again.
                MainActivity.ReloadBanns();
            }
            // Ad rows colour the card inside the banner container instead of cardView.
            ChangeBackground(m3us.get(position).getType_background(), holder.background);
        }

    }

    /**
     * Maps index 0 to 10 onto bg_progress_item_1 to bg_progress_item_11, so index 3 gives
     * bg_progress_item_4. Any other value leaves the card's current background, which on a
     * recycled holder may come from an earlier row.
     */
    private void ChangeBackground(int id_background, CardView background) {
        switch (id_background) {
            case 0:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_1));
                break;
            case 1:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_2));
                break;
            case 2:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_3));
                break;
            case 3:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_4));
                break;
            case 4:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_5));
                break;
            case 5:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_6));
                break;
            case 6:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_7));
                break;
            case 7:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_8));
                break;
            case 8:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_9));
                break;
            case 9:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_10));
                break;
            case 10:
                background.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_11));
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts ad rows as well, since they are items of the same list.
        return this.m3us.size();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Both actions use selectedId, so they refer to the row whose overflow icon was tapped
        // last.
        switch (menuItem.getItemId()) {
            case R.id.delete:
                // On SQLiteException, the static flags and rechargue are skipped and the error is
                // only logged.
                try {
                    // activateDb is called before the database is touched in both menu cases.
                    MainActivity.mainActivity.activateDb();
                    ListasM3uUser.findById(ListasM3uUser.class, selectedId).delete();
                    MainActivity.ir = true;
                    MainActivity.item_selected = 1;
                    MainActivity.mainActivity.rechargue();
                } catch (SQLiteException e) {
                    Log.e("MAIN", "onMenuItemClick: " + e.getMessage() );

                }
                break;
            case R.id.edit_id:
                MainActivity.mainActivity.activateDb();
                // Edit mode and the target id are static fields on AddLinkDialog. They are set
                // after construction but before show, and they stay set for any dialog created
                // later.
                AddLinkDialog addLinkDialog = new AddLinkDialog(mContext, actividad, "jajja");
                AddLinkDialog.edit = true;
                AddLinkDialog.item_id = selectedId;
                addLinkDialog.show();

                break;
        }
        // Returning false tells the popup that the click was not consumed.
        return false;
    }

    /**
     * Holds both the card views and the native ad views, because every row inflates the single
     * listm3u_item layout that contains both.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView title_view;
        ImageView More;
        RelativeLayout banner_container;
        CardView button_action, background;
        AdIconView iconView;
        TextView action, sponsor, title_ad;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // cardView comes from R.id.background, while the field named background comes from
            // R.id.card.
            this.cardView = itemView.findViewById(R.id.background);
            this.title_view = itemView.findViewById(R.id.title_item);
            this.More = itemView.findViewById(R.id.more);
            this.banner_container = itemView.findViewById(R.id.banner_container);
            this.background = itemView.findViewById(R.id.card);
            iconView = itemView.findViewById(R.id.ad_icon_view);
            action = itemView.findViewById(R.id.callto);
            title_ad = itemView.findViewById(R.id.title_ad);
            sponsor = itemView.findViewById(R.id.sponsor_ad);
            button_action = itemView.findViewById(R.id.button_action);
        }
    }
}
