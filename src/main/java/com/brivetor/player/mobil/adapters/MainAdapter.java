/*
 * Binds a list of ListasM3u entries to RecyclerView rows that are either playlist cards or
 * Facebook native ad slots, chosen per entry by isIs_ad. Tapping a card records a view through
 * ApiUsers.post_view and starts ViewListActivity with the entry's name, url and background type.
 * When Configs.TypeAds selects a loaded Facebook or AdMob interstitial, and for AdMob the click
 * count allows it, the ad is shown first and the list opens from its close callback. Ad slots are
 * filled from ad objects held as statics in MainActivity, and MainActivity's opened and item
 * fields decide which entry is animated. After an interstitial closes or a native banner is
 * registered, ReloadInterstitial or ReloadBanns is called, and a popup menu handler edits or
 * deletes the stored ListasM3uUser record.
 */
package com.brivetor.player.mobil.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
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

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.activities.ViewListActivity;
import com.brivetor.player.mobil.api.ApiUsers;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.models.ListasM3u;
import com.brivetor.player.mobil.models.ListasM3uUser;
import com.brivetor.player.mobil.utils.AddLinkDialog;

import java.util.ArrayList;

import static com.brivetor.player.mobil.MainActivity.ReloadBanns;
import static com.brivetor.player.mobil.MainActivity.ReloadInterstitial;
import static com.brivetor.player.mobil.MainActivity.google_inters;
import static com.brivetor.player.mobil.MainActivity.interstitialAd;
import static com.brivetor.player.mobil.MainActivity.nativeAd;
import static com.brivetor.player.mobil.MainActivity.nativeBannerAd;

/**
 * One adapter serves two layouts, given by resource, and every row holds both a content card and
 * an ad container. Binding shows one and hides the other, so a recycled holder can switch between
 * content and ad rows. It also handles popup menu clicks that act on the stored record id.
 */
@SuppressWarnings("ALL")
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> implements PopupMenu.OnMenuItemClickListener {

    /**
     * Used to inflate rows, load background drawables, build AdChoices views and start
     * ViewListActivity.
     */
    private Context mContext;
    /**
     * The bound list, ad slots included; the constructor and filterListRefresh store the caller's
     * list object itself, so getItemCount and binding follow whatever that list holds at the time.
     */
    private ArrayList<ListasM3u> m3us = new ArrayList<>();
    /**
     * Source activity for the shared-element transition and the activity passed to AddLinkDialog.
     */
    private Activity actividad;
    /**
     * Layout id inflated for every row; comparing it with R.layout.listm3u_item also picks the
     * animation handling and which Facebook ad object fills ad rows.
     */
    private int resource;
    /**
     * Database id of the ListasM3uUser record that the edit and delete menu actions work on.
     */
    private long id_item;
    /**
     * Passed to each ViewHolder, where 0 selects the lookup without a MediaView.
     */
    private int ty;
    /**
     * Views handed to the native ad as tappable; rebuilt on every ad bind.
     */
    private ArrayList<View> clickables = new ArrayList<>();
    // Counts list opens; the AdMob interstitial is shown only from the second one on
    private static int clickCount = 1;

    /**
     * Keeps references only; no view or ad work happens until RecyclerView asks for holders.
     */
    public MainAdapter(Context context, ArrayList<ListasM3u> categories, Activity activity, int r, int t) {
        m3us = categories;
        mContext = context;
        actividad = activity;
        resource = r;
        ty = t;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(mContext).inflate(resource, parent, false);

        return new ViewHolder(view, ty);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Content rows show cardView and hide banner_container; ad rows do the reverse.
        if (!m3us.get(position).isIs_ad()) {

            // The holder may have shown an ad row before, so the ad container is hidden.
            holder.banner_container.setVisibility(View.GONE);

            holder.cardView.setVisibility(View.VISIBLE);

            // The listener captures the bind-time position and reads the entry again at click
            // time, so it opens whatever m3us holds at that index then. Every branch that opens
            // the list does the same steps: post_view, then a Bundle with the name under
            // "dkasdwd", the url under "urkfaf", false under "kdejms" and the background type
            // under ViewListActivity.key_b, then startActivity.
            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Value 4 uses the Facebook interstitial and 1 the AdMob one; with any other
                    // value a tap does nothing.
                    if (Configs.TypeAds == 4) {
                        if (interstitialAd.isAdLoaded()) {
                            // A new listener is set on the shared interstitial at each tap so that
                            // its dismissal opens this row's list; it has to be in place before
                            // show is called.
                            interstitialAd.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // The list opens only after the ad is dismissed, so the user
                                    // returns from the ad straight into it.
                                    ApiUsers.post_view(mContext, m3us.get(position).getName());
                                    final Intent intent = new Intent(mContext, ViewListActivity.class);
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("dkasdwd", m3us.get(position).getName());
                                    bundle.putString("urkfaf", m3us.get(position).getUrl());
                                    bundle.putBoolean("kdejms", false);
                                    bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                                    intent.putExtras(bundle);
                                    // On API 21 and up the card is shared with the new activity
                                    // under the transition name "img"; older versions start the
                                    // activity without the animation.
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                        Pair[] pairs = new Pair[]{
                                                new Pair<View, String>(holder.cardView, "img"),
                                        };
                                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                        mContext.startActivity(intent, options.toBundle());
                                    } else {
                                        mContext.startActivity(intent);
                                    }
                                    // The shown ad is spent, so a new interstitial is requested
                                    // after the list has been started.
                                    ReloadInterstitial();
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

                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }
                            });
                            interstitialAd.show();
                        } else{
                            ApiUsers.post_view(mContext, m3us.get(position).getName());
                            final Intent intent = new Intent(mContext, ViewListActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putString("dkasdwd", m3us.get(position).getName());
                            bundle.putString("urkfaf", m3us.get(position).getUrl());
                            bundle.putBoolean("kdejms", false);
                            bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                            intent.putExtras(bundle);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                Pair[] pairs = new Pair[]{
                                        new Pair<View, String>(holder.cardView, "img"),
                                };
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                mContext.startActivity(intent, options.toBundle());
                            } else {
                                mContext.startActivity(intent);
                            }
                        }
                    } else if (Configs.TypeAds == 1){
                        // The AdMob ad shows only if it is loaded and clickCount is at least 2.
                        // First open: clickCount is 1, so the list opens directly and clickCount
                        // becomes 2. Second open: the ad shows, and closing it resets clickCount
                        // to 1. If no ad is loaded, clickCount keeps rising, so the next loaded ad
                        // shows on the following click.
                        if (google_inters.isLoaded() && clickCount >= Configs.FRECUENCIA_INTERSTICIAL){
                            // As in the Facebook path, the listener is replaced at every tap so
                            // that onAdClosed opens this row's list.
                            google_inters.setAdListener(new AdListener(){
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    ApiUsers.post_view(mContext, m3us.get(position).getName());
                                    final Intent intent = new Intent(mContext, ViewListActivity.class);
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("dkasdwd", m3us.get(position).getName());
                                    bundle.putString("urkfaf", m3us.get(position).getUrl());
                                    bundle.putBoolean("kdejms", false);
                                    bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                                    intent.putExtras(bundle);
                                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                        Pair[] pairs = new Pair[]{
                                                new Pair<View, String>(holder.cardView, "img"),
                                        };
                                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                        mContext.startActivity(intent, options.toBundle());
                                    } else {
                                        mContext.startActivity(intent);
                                    }
                                    // After the reset, the next ad needs clickCount to climb back
                                    // to Configs.FRECUENCIA_INTERSTICIAL through direct opens.
                                    clickCount = 1;
                                    ReloadInterstitial();
                                }
                            });
                            // Shown after the listener is set; the list is opened from onAdClosed
                            // instead of here.
                            google_inters.show();
                        } else{
                            ApiUsers.post_view(mContext, m3us.get(position).getName());
                            final Intent intent = new Intent(mContext, ViewListActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putString("dkasdwd", m3us.get(position).getName());
                            bundle.putString("urkfaf", m3us.get(position).getUrl());
                            bundle.putBoolean("kdejms", false);
                            bundle.putInt(ViewListActivity.key_b, m3us.get(position).getType_background());
                            intent.putExtras(bundle);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                Pair[] pairs = new Pair[]{
                                        new Pair<View, String>(holder.cardView, "img"),
                                };
                                ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(actividad, pairs);
                                mContext.startActivity(intent, options.toBundle());
                            } else {
                                mContext.startActivity(intent);
                            }
                            // Only this direct-open path increments clickCount. The ad path resets
                            // it in onAdClosed.
                            clickCount++;
                        }
                    }

                }
            });

            // The holder may have shown the opened row before, so its animation is reset first.
            holder.animationView.setSpeed(1);
            holder.animationView.setVisibility(View.GONE);

            // Only the listm3u_item layout has view_animation made visible. In both layouts the
            // Lottie view runs at double speed for the row whose index equals MainActivity.item
            // while MainActivity.opened is true; for example with opened true and item 3, only the
            // row at position 3 animates.
            if (resource == R.layout.listm3u_item) {

                holder.view_animation.setVisibility(View.VISIBLE);

                if (MainActivity.opened && MainActivity.item == position) {

                    holder.animationView.setSpeed(2);
                    holder.animationView.setVisibility(View.VISIBLE);

                }


            } else {
                if (MainActivity.opened && MainActivity.item == position) {

                    holder.animationView.setSpeed(2);
                    holder.animationView.setVisibility(View.VISIBLE);

                }
            }

            // Content rows color cardView; ad rows color holder.background instead.
            ChangeBackground(m3us.get(position).getType_background(), holder.cardView);

            holder.title_view.setText(m3us.get(position).getName());

            // The more button is hidden on every content row.
            holder.More.setVisibility(View.GONE);

        } else {
            // With listm3u_item the slot shows the entry of MainActivity.nativeBannerAd picked by
            // the row's getId_native, for example nativeBannerAd[2] for id_native 2; otherwise it
            // shows the single nativeAd.
            if (resource == R.layout.listm3u_item) {


                holder.banner_container.setVisibility(View.VISIBLE);

                holder.cardView.setVisibility(View.GONE);

                // Texts, AdChoices and registration happen only when this banner has loaded;
                // otherwise the container is shown with whatever its views already hold.
                if (nativeBannerAd[m3us.get(position).getId_native()].isAdLoaded()) {
                    String title = nativeBannerAd[m3us.get(position).getId_native()].getAdvertiserName();
                    String sponsoredTranslation = nativeBannerAd[m3us.get(position).getId_native()].getSponsoredTranslation();
                    String action_text = nativeBannerAd[m3us.get(position).getId_native()].getAdCallToAction();
                    nativeBannerAd[m3us.get(position).getId_native()].getAdChoicesIcon();
                    String text = nativeBannerAd[m3us.get(position).getId_native()].getAdBodyText();
                    sponsoredTranslation = nativeBannerAd[m3us.get(position).getId_native()].getSponsoredTranslation();

                    AdChoicesView mAdChoicesView = new AdChoicesView(mContext, nativeBannerAd[m3us.get(position).getId_native()], true);
                    // The AdChoices view replaces the one an earlier bind left in ad_choices.
                    holder.ad_choices.removeAllViews();
                    holder.ad_choices.addView(mAdChoicesView, 0);

                    holder.title_ad.setText(title);
                    // The sponsor view gets the body text here, while the nativeAd path puts the
                    // sponsored label in it.
                    holder.sponsor.setText(text);
                    holder.action.setText(action_text);

                    // Each bind starts a new list, so the ad is registered with this holder's
                    // views only.
                    clickables = new ArrayList<>();
                    if (clickables.size() < 1) {
                        clickables.add(holder.button_action);
                        clickables.add(holder.title_ad);
                        clickables.add(holder.sponsor);
                        clickables.add(holder.action);
                    } else if (!clickables.contains(holder.button_action)) {
                        clickables.add(holder.button_action);
                        clickables.add(holder.title_ad);
                        clickables.add(holder.sponsor);
                        clickables.add(holder.action);

                    }
                    // The whole banner container is registered, with this row's clickables list as
                    // the tappable views.
                    nativeBannerAd[m3us.get(position).getId_native()].registerViewForInteraction(holder.banner_container, holder.iconView, clickables);

                    // A banner reload is requested only after a loaded banner has been registered;
                    // unloaded slots trigger none from this adapter.
                    ReloadBanns();
                }
            } else {
                holder.banner_container.setVisibility(View.VISIBLE);

                holder.cardView.setVisibility(View.GONE);

                // The listener is set again on each bind; when the ad finishes loading,
                // notifyDataSetChanged rebinds all rows so ad slots bound before the load get
                // filled.
                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Load failures are only logged, and the slot keeps showing its container.
                        Log.e("MAIN", "onError: " + adError.getErrorMessage());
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

                // Filled as in the banner path, but the MediaView is also tappable and is passed
                // as the media target of registerViewForInteraction; no reload is requested here.
                if (nativeAd.isAdLoaded()) {

                    String title = nativeAd.getAdvertiserName();
                    String sponsoredTranslation = nativeAd.getSponsoredTranslation();
                    String action_text = nativeAd.getAdCallToAction();
                    String text = nativeAd.getAdBodyText();
                    sponsoredTranslation = nativeAd.getSponsoredTranslation();

                    AdChoicesView mAdChoicesView = new AdChoicesView(mContext, nativeAd, true);

                    holder.title_ad.setText(title);
                    holder.sponsor.setText(sponsoredTranslation);

                    holder.ad_choices.removeAllViews();
                    holder.ad_choices.addView(mAdChoicesView, 0);

                    holder.action.setText(action_text);

                    clickables = new ArrayList<>();
                    if (clickables.size() < 1) {
                        clickables.add(holder.button_action);
                        clickables.add(holder.title_ad);
                        clickables.add(holder.sponsor);
                        clickables.add(holder.mediaView);
                        clickables.add(holder.action);
                    } else if (!clickables.contains(holder.button_action)) {
                        clickables.add(holder.button_action);
                        clickables.add(holder.title_ad);
                        clickables.add(holder.mediaView);
                        clickables.add(holder.sponsor);
                        clickables.add(holder.action);
                    }

                    nativeAd.registerViewForInteraction(holder.banner_container, holder.mediaView, holder.iconView, clickables);

                }
            }
            // Runs for both ad layouts, whether or not the ad has loaded.
            ChangeBackground(m3us.get(position).getType_background(), holder.background);
        }
    }

    /**
     * Maps background types 0 to 10 onto bg_progress_item_1 to bg_progress_item_11, one above the
     * type; for example type 3 gives bg_progress_item_4. Any other value leaves the card's
     * background unchanged, so a recycled card keeps the one from its earlier row.
     */
    private void ChangeBackground(int i, CardView card) {

        switch (i) {
            case 0:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_1));
                break;

            case 1:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_2));
                break;

            case 2:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_3));
                break;
            case 3:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_4));
                break;

            case 4:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_5));
                break;
            case 5:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_6));
                break;

            case 6:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_7));
                break;

            case 7:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_8));
                break;

            case 8:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_9));
                break;

            case 9:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_10));
                break;
            case 10:
                card.setBackground(mContext.getResources().getDrawable(R.drawable.bg_progress_item_11));
                break;


        }
    }

    /**
     * Counts ad slots too, since they are entries in m3us.
     */
    @Override
    public int getItemCount() {
        return m3us.size();
    }

    /**
     * Both actions use id_item. Edit opens AddLinkDialog in edit mode for that record; delete
     * removes the record, sets MainActivity.ir to true and item_selected to 1, then has
     * MainActivity reload through rechargue.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_id:

                AddLinkDialog addLinkDialog = new AddLinkDialog(mContext, actividad, "jajja");

                addLinkDialog.edit = true;

                addLinkDialog.item_id = id_item;

                addLinkDialog.show();

                break;

            case R.id.delete:

                ListasM3uUser listasM3u = ListasM3uUser.findById(ListasM3uUser.class, id_item);

                listasM3u.delete();

                MainActivity.ir = true;
                MainActivity.item_selected = 1;


                MainActivity.mainActivity.rechargue();
                break;

        }
        // Returns false for every item, so PopupMenu is told the click was not consumed.
        return false;
    }


    /**
     * Looks up every view a row might need once, because each row can end up as content or ad
     * depending on the item bound to it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView, button_action, background;

        TextView title_view, title_ad, sponsor, action;

        ImageView More;

        RelativeLayout banner_container, ad_choices;

        AdIconView iconView;

        MediaView mediaView;

        View view_animation;

        LottieAnimationView animationView;

        public ViewHolder(@NonNull View itemView, int type) {
            super(itemView);

            view_animation = itemView.findViewById(R.id.anim);

            cardView = itemView.findViewById(R.id.background);

            title_view = itemView.findViewById(R.id.title_item);

            More = itemView.findViewById(R.id.more);

            // Both types bind the same views except mediaView, which stays null for type 0; only
            // the nativeAd binding path uses it.
            if (type == 0) {

                banner_container = itemView.findViewById(R.id.banner_container);

                background = itemView.findViewById(R.id.card);

                iconView = itemView.findViewById(R.id.ad_icon_view);

                action = itemView.findViewById(R.id.callto);

                title_ad = itemView.findViewById(R.id.title_ad);

                sponsor = itemView.findViewById(R.id.sponsor_ad);

                button_action = itemView.findViewById(R.id.button_action);
            } else {
                banner_container = itemView.findViewById(R.id.banner_container);

                background = itemView.findViewById(R.id.card);

                iconView = itemView.findViewById(R.id.ad_icon_view);

                action = itemView.findViewById(R.id.callto);

                title_ad = itemView.findViewById(R.id.title_ad);

                sponsor = itemView.findViewById(R.id.sponsor_ad);

                button_action = itemView.findViewById(R.id.button_action);

                mediaView = itemView.findViewById(R.id.media_view);

            }

            // Looked up for both types.
            ad_choices = itemView.findViewById(R.id.ad_choices);

            animationView = itemView.findViewById(R.id.anim_lottie);

        }
    }


    /**
     * Replaces the bound list and rebinds every row, so click listeners and ad slots pick up the
     * new positions.
     */
    public void filterListRefresh(ArrayList<ListasM3u> lista) {

        m3us = lista;


        notifyDataSetChanged();
    }
}
