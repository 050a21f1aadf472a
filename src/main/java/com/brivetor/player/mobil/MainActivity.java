/*
 * Runs the app's main screen: a navigation drawer whose eight rows open fragments or external
 * screens, and, for signed-in users with the activate flag set, a scrolling list of the account's
 * links fetched through ApiAccess. onCreate reads two stored ints, key_act and "kekek", into
 * login_activate and isLogged, and these pick the layout, the drawer rows and whether the list is
 * requested. The list request calls back OnLoad or OnFailedLoad, which fill the shared listasM3us
 * and update its adapter. Ad objects from SetupAds sit in static fields, so the static reload
 * methods work only after an instance has run SetupAds.
 */
package com.brivetor.player.mobil;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.transition.ChangeImageTransform;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeBannerAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brivetor.player.mobil.activities.LoginActivity;
import com.brivetor.player.mobil.activities.MoreContentActivity;
import com.brivetor.player.mobil.adapters.MainAdapter;
import com.brivetor.player.mobil.api.ApiAccess;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.configs.DonotTouch;
import com.brivetor.player.mobil.fragments.ExploreFragment;
import com.brivetor.player.mobil.fragments.FavoriteFragment;
import com.brivetor.player.mobil.fragments.MovieFragment;
import com.brivetor.player.mobil.fragments.MyListsFragment;
import com.brivetor.player.mobil.fragments.PolicyFragment;
import com.brivetor.player.mobil.fragments.SocialNetworks;
import com.brivetor.player.mobil.models.ListasM3u;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orm.SugarContext;
import com.squareup.picasso.Picasso;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ApiAccess.ApiResponseList {

    /**
     * Kept from the last onCreateOptionsMenu call so that ReconfigMenu can inflate again into the
     * same menu.
     */
    Menu menuOpt=null;
    private View MainLayout;
    public static final int item_selected_initial=1;
    /**
     * Target position for OnLoad when the screen is marked as opened: 18 or less scrolls the list
     * to it, anything larger is handed to MoreContentActivity.
     */
    public static int item;

    /**
     * Static copies of the stored ints key_act and "kekek" (1 means true). onCreate and onResume
     * read them again, and the logout click clears both stored values and these fields.
     */
    public static boolean login_activate=false,isLogged=false;

    /**
     * Context saved by SetupAds so that the static ReloadBanns can build new banners. It is null
     * until SetupAds has run.
     */
    private static Context mCt;

    /**
     * Three banner ads, each index paired with one of the three banner id strings in SetupAds and
     * ReloadBanns.
     */
    public static NativeBannerAd[] nativeBannerAd;
    public static int page=1;
    public static NativeAd nativeAd;
    public static InterstitialAd google_inters;
    private FirebaseAnalytics analyticsFire;
    /**
     * True from the Facebook interstitial's loadAd call until its listener reports loaded or
     * error. It stops onResume from starting a second load.
     */
    private boolean loadingads;
    /**
     * viewsitems holds the eight drawer rows. Index i holds item_(i+1) for i from 0 to 6, and
     * index 7 holds item_0.
     */
    private View[] viewsitems;private TextView login_text,profileText;private DiscreteScrollView scrollView;
    private TextView user;
    private RoundedImageView profile;
    /**
     * When true, onCreateOptionsMenu inflates the search menu instead of either main menu.
     */
    private static boolean searching;
    /**
     * Points to the newest instance. onDestroy compares against it, and ReloadNative uses it as
     * the context.
     */
    public static MainActivity mainActivity=null;
    public static final String key_act="actk";
    /**
     * The activity's private preferences, assigned in onCreate before either flag is read.
     */
    public static SharedPreferences preferences;
    private AppEventsLogger logger;
    /**
     * Account last read in SetupItemsNavi; the retry click on the error image reuses its id.
     */
    public static GoogleSignInAccount cuenta_actual;
    private ImageView connect_error,backgroundActv;
    private LottieAnimationView loading_anim;
    private NavigationView navigationView;
    private Toolbar toolbar;
    public static com.facebook.ads.InterstitialAd interstitialAd;
    private FrameLayout frameLayout;
    /**
     * Index into viewsitems that rechargue and onResume select again when ir is set.
     */
    public static int item_selected;
    private CardView loadMorebutton;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen that a newer MainActivity replaced (as logout does) leaves the database to it.
        if (initialized && mainActivity == this) {
            SugarContext.terminate();
            initialized=false;
        }

    }

    public void logDonateEvent() {
        logger.logEvent("Donate",1f);
    }
    public void HideFragments(){
        frameLayout.setVisibility(View.GONE);
        MainLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i <viewsitems.length ; i++) {
            ImageView imageView=viewsitems[i].findViewById(R.id.back);
            imageView.setBackgroundColor(getResources().getColor(R.color.tran));
        }
        toolbar.setVisibility(View.VISIBLE);
        ResetupDrawer();
    }
    private FragmentManager fragmentManager;
    /**
     * ir asks for a one-time replay of item_selected. When opened and login_activate are both
     * true, OnLoad acts on item after the list arrives.
     */
    public static boolean ir=false,opened=false;
    /**
     * Does the same replay as onResume, but posts it to the UI thread, so it can run from a
     * background thread. ir is cleared inside the runnable, so each request replays once.
     */
    public void rechargue() {
        if(ir){
          runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  SetItemOnClick(viewsitems[item_selected],login_activate);
                  ir=false;
              }
          });

        }
    }
    /**
     * The replay below still sees the flag values from before this method reads them again at its
     * end.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(ir){
            SetItemOnClick(viewsitems[item_selected],login_activate);
            ir=false;
        }
        // The interstitial is reloaded only when it is neither loaded nor loading. This avoids
        // overlapping loads on every resume.
        if(interstitialAd!=null)
        if(!interstitialAd.isAdLoaded()&&!loadingads){
            ReloadInterstitial();
        }
        login_activate =(preferences.getInt(key_act,0)==1);
        isLogged =(preferences.getInt("kekek",0)==1);
    }
    /**
     * Static, so SugarContext is started once per process, even across new MainActivity instances.
     * onDestroy resets it.
     */
    public static boolean initialized;
    public void activateDb() {

        if(!initialized) {

            SugarContext.init(this);
            initialized=true;
        }
    }

    /**
     * Order matters: preferences must exist before the flags are read; frameLayout, MainLayout and
     * fragmentManager must exist before SetupNavigation; and SetupNavigation runs its first
     * SetItemOnClick, which uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        // Window features must be requested before setContentView, so transitions are set up
        // first.
        SetupTransitions();
        analyticsFire=FirebaseAnalytics.getInstance(this);

        // If inflating the layout runs out of memory or throws, an error message is shown instead
        // of ending onCreate here.
        try {
            setContentView(R.layout.activity_main);
        }catch (RuntimeException | OutOfMemoryError t){
            DonotTouch.ShowErrorLoad(this,getString(R.string.out_memory));
        }
        logger = AppEventsLogger.newLogger(this);
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        AppEventsLogger.activateApp(getApplication());
        GoogleSignIn.getClient(this,new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build());
        GoogleSignIn.getLastSignedInAccount(this);
        activateDb();
        preferences=getPreferences(MODE_PRIVATE);
        // The first ad placeholder goes at list position 1 for this instance, not at the field's
        // initial 0.
        actual=1;
        login_activate =(preferences.getInt(key_act,0)==1);
        isLogged =(preferences.getInt("kekek",0)==1);
        frameLayout=findViewById(R.id.fragments);
        mainActivity=this;
        MainLayout=findViewById(R.id.main_view);
        // The main view's widgets are looked up only when both flags are set. Otherwise the main
        // view is hidden and the drawer rows show their fragments in the frame.
        if(login_activate&&isLogged) {
            profileText=MainLayout.findViewById(R.id.title_n);
            LottieAnimationView lottieAnimationView=MainLayout.findViewById(R.id.background);
            lottieAnimationView.setSpeed(0.4f);
            connect_error=MainLayout.findViewById(R.id.error_bg);
            loading_anim=MainLayout.findViewById(R.id.anim_lottie);
        }else{
            MainLayout.setVisibility(View.GONE);
        }

        new Configs(this).LoadData();
        fragmentManager=getSupportFragmentManager();

        SetupNavigation();

        SetupAds();

    }

    /**
     * Rebuilds each banner that reports not loaded, keeping the same id order as SetupAds. Uses
     * mCt, so SetupAds must have run before this call.
     */
    public static void ReloadBanns(){
        String[] bannersId=new String[3];
        bannersId[0]=mCt.getString(R.string.banner_nativo_fb);
        bannersId[1]=mCt.getString(R.string.banner_nativo_fb2);
        bannersId[2]=mCt.getString(R.string.banner_nativo_fb3);

        for (int i = 0; i <nativeBannerAd.length; i++) {
            if (!nativeBannerAd[i].isAdLoaded() || nativeBannerAd[i] == null) {
                nativeBannerAd[i] = new NativeBannerAd(mCt, bannersId[i]);
                nativeBannerAd[i].loadAd();
            }
        }
    }

    /**
     * Also called again by the retry click on the error image, which replaces every ad object and
     * starts all loads once more.
     */
    private void SetupAds() {
        // Sets the ad type that ReloadInterstitial checks. With this value 1, ReloadInterstitial
        // reloads only the Google interstitial.
        Configs.TypeAds=1;
        mCt=this;

        // The boolean resource test switches the Facebook ad SDK into debug mode.
        boolean test=getResources().getBoolean(R.bool.test);
        AdSettings.setDebugBuild(test);
        nativeAd = new NativeAd(this,getString(R.string.nativo_fb));
        nativeAd.loadAd();

        nativeBannerAd = new NativeBannerAd[3];
        String[] bannersId=new String[3];
        bannersId[0]=getString(R.string.banner_nativo_fb);
        bannersId[1]=getString(R.string.banner_nativo_fb2);
        bannersId[2]=getString(R.string.banner_nativo_fb3);
        for (int i = 0; i <nativeBannerAd.length; i++) {
            nativeBannerAd[i]=new NativeBannerAd(this,bannersId[i]);
            nativeBannerAd[i].loadAd();
        }

        google_inters= new InterstitialAd(this);
        google_inters.setAdUnitId(getString(R.string.interstitial_google));

        google_inters.setAdListener(new AdListener(){
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.e("MAIN","onAdFailedToLoad: error code = "+i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("MAIN","onAdLoaded: CARGO INTERSTICIAL");
            }
        });

        google_inters.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        // The banner view exists only in the main view, which is used only when both flags are
        // set.
        if(isLogged&&login_activate) {
            AdView mAdView = MainLayout.findViewById(R.id.banner_container);
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.interstitial_fb));
        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // loadingads is cleared when the load ends. onResume reloads only when the ad is
                // neither loaded nor marked as loading.
                loadingads=false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                loadingads=false;
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
        // Set after loadAd returns. The listener clears it when the load finishes or fails.
        loadingads=true;
    }
    /**
     * Static, and it uses both interstitials, so SetupAds must have created them first. The
     * Facebook one is reloaded only when TypeAds is 4 and it is not loaded; the Google one
     * whenever it is not loaded.
     */
    public static void ReloadInterstitial(){
        if(!interstitialAd.isAdLoaded())
            if(Configs.TypeAds==4)
                interstitialAd.loadAd();

        if(!google_inters.isLoaded())
           google_inters.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());


    }
    /**
     * Replaces the native ad with a new one built on the newest instance, then starts loading it.
     */
    public static void ReloadNative(){
        nativeAd = new NativeAd(mainActivity,mainActivity.getString(R.string.nativo_fb));
        nativeAd.loadAd();
    }
    private void SetupTransitions() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            window.setExitTransition(new ChangeImageTransform());
        }
    }

    /**
     * Searching takes priority. Otherwise login_activate chooses between the main menu and the
     * logged-out menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater=getMenuInflater();
        if (!searching) {

            if (login_activate) {
                menuInflater.inflate(R.menu.menu_main, menu);
            } else{
                menuInflater.inflate(R.menu.menu_main_logout, menu);
            }
        }else{
            menuInflater.inflate(R.menu.menu_search, menu);
        }

        menuOpt=menu;
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        switch (item.getItemId()){

            case R.id.donate:
                // The donate event is logged before the link opens. The rate link is the store
                // base string followed by this app's package name.
                Intent in=new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.donate)));
                logDonateEvent();
                startActivity(in);
                break;
            case R.id.rate:
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.google_url)+getPackageName())));
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text joins the share strings, the store link for this package and
                // Configs.codigo, separated by spaces.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.shareinfo)+ " "+ getString(R.string.google_url)+getPackageName()+" "+ getString(R.string.info_share)+" "+Configs.codigo);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getString(R.string.title_intent)));
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    DrawerLayout drawerLayout;
    /**
     * Builds a new drawer toggle and calls syncState, which puts the drawer icon back after
     * SetItemOnClick has replaced it with the back arrow.
     */
    private void ResetupDrawer() {
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle actionBarDrawerToggle=new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.openDrawer,
                R.string.closeDrawer
        );
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * The toolbar becomes the action bar only if none is set. drawerLayout must be assigned before
     * SetupItemsNavi, because the row selection it runs closes the drawers.
     */
    private void SetupNavigation() {
         navigationView=findViewById(R.id.nav_i);
         toolbar =findViewById(R.id.toolbar);
         toolbar.setTitle(R.string.app_name);
         toolbar.setTitleTextColor(getResources().getColor(R.color.white));
         toolbar.setTitleMargin(90,0,0,0);
        if (getSupportActionBar()==null){
             setSupportActionBar(toolbar);
        }

         drawerLayout =findViewById(R.id.drawer);
        SetupItemsNavi(navigationView.findViewById(R.id.nav_l));

        ActionBarDrawerToggle actionBarDrawerToggle=new ActionBarDrawerToggle(
                this,
                drawerLayout,
                toolbar,
                R.string.openDrawer,
                R.string.closeDrawer
        );
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * One list for the whole screen: ConfigureList gives it to the adapter, and OnLoad appends to
     * it, so notifying the adapter shows the new rows. Nothing here ever clears it.
     */
    private ArrayList<ListasM3u> listasM3us=new ArrayList<>();

    /**
     * Placeholders are inserted before the adapter is notified and before scrolling, so item
     * counts ad rows as well. For example, item 5 scrolls to position 5 after 600 ms, while item
     * 25 opens MoreContentActivity with notification_open set.
     */
    @Override
    public void OnLoad(ArrayList<ListasM3u> lists) {
         listasM3us.addAll(lists);

        AddingNatives();
        scrollView.getAdapter().notifyDataSetChanged();
        loading_anim.setVisibility(View.GONE);
        connect_error.setVisibility(View.GONE);
        if(opened&&login_activate) {
            if(item<=18) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollToPosition(item);
                    }
                }, 600);
            }else{
                MoreContentActivity.notification_open=true;
                MoreContentActivity.item=item;
                GoMore();
            }

        }
        // A load after a failure shows a success message once, then the flag is cleared.
        if(reload_success){
            DonotTouch.ShowSuccess(this,"");
            reload_success=false;
        }
    }

    /**
     * Set by OnFailedLoad so that the next successful load can show a success message.
     */
    private boolean reload_success;
    /**
     * The seek argument is not used. The error image shown here is the retry button that
     * SetupItemsNavi wires up.
     */
    @Override
    public void OnFailedLoad(String seek) {
        connect_error.setVisibility(View.VISIBLE);
        loading_anim.setVisibility(View.GONE);
        reload_success=true;
        DonotTouch.ShowErrorLoad(this,getString(R.string.error_connect));

    }

    /**
     * The two branches are chosen by isLogged. When not logged in, rows get animated icons and the
     * login text opens LoginActivity. When logged in, the login text logs out and, with
     * login_activate and an account, the list request starts.
     */
    private void SetupItemsNavi(View v){
        user=v.findViewById(R.id.name_user);viewsitems=new View[8];
        login_text=v.findViewById(R.id.idds);
        profile=v.findViewById(R.id.profile_pic);
        if(!isLogged){
            profile.setVisibility(View.GONE);
            user.setVisibility(View.GONE);
            v.findViewById(R.id.header_relative);
            viewsitems[0]=v.findViewById(R.id.item_1);
            viewsitems[1]=v.findViewById(R.id.item_2);
            viewsitems[2]=v.findViewById(R.id.item_3);
            viewsitems[3]=v.findViewById(R.id.item_4);
            viewsitems[4]=v.findViewById(R.id.item_5);
            viewsitems[5]=v.findViewById(R.id.item_6);
            viewsitems[6]=v.findViewById(R.id.item_7);
            viewsitems[7]=v.findViewById(R.id.item_0);

            for (int i = 0; i <viewsitems.length ; i++) {
                TextView textView=viewsitems[i].findViewById(R.id.title_item);
                LottieAnimationView animationView=viewsitems[i].findViewById(R.id.icon_item);
                textView.setText(Configs.titles[i]);
                animationView.setAnimation(Configs.drawables[i]);
                if(i==1)
                    animationView.setScale(0.5f);
                animationView.playAnimation();
                final int id=i;
                viewsitems[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetItemOnClick(viewsitems[id],login_activate);

                    }
                });
            }
            login_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This screen is finished so that LoginActivity replaces it.
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    finish();
                }
            });
            // Opens item_2's lists fragment with the back arrow shown.
            SetItemOnClick(viewsitems[1],true);
            if(!login_activate){
                LinearLayout linearLayout=v.findViewById(R.id.linear_off);
                // When not activated, the item_0 row is removed from the drawer.
                linearLayout.removeView(viewsitems[7]);

            }

        }else {
            login_text.setText(R.string.logout);
            // Logout signs out of Google, writes both stored ints as 0 with commit, finishes, and
            // starts a fresh MainActivity. Its onCreate then reads the zeros and shows the
            // logged-out drawer.
            login_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleSignInOptions googleSignInOptions=new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
                    GoogleSignInClient googleSignInClient=GoogleSignIn.getClient(MainActivity.this,googleSignInOptions);
                    googleSignInClient.signOut();
                    preferences.edit().putInt("kekek",0).commit();
                    preferences.edit().putInt(key_act,0).commit();
                    login_activate=false;
                    isLogged=false;
                    finish();
                    Intent intent=new Intent(MainActivity.this,MainActivity.class);
                    startActivity(intent);
                }
            });
            GoogleSignInAccount actual=GoogleSignIn.getLastSignedInAccount(this);
            cuenta_actual=actual;
            // Without a signed-in account there is no name or list id, so the main view stays
            // empty; logout clears the flags.
            if(login_activate && actual != null) {
                profileText.setText(getString(R.string.welcome) + " " + actual.getDisplayName()+"\n \n "+getString(R.string.what_anim));
                ConfigureList(MainLayout,"l" + actual.getId());
                connect_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the saved account's id and starts the ads again.
                        ConfigureList(MainLayout,"l" + cuenta_actual.getId());
                        SetupAds();
                    }
                });
                frameLayout.setVisibility(View.GONE);
            }
            // When no account is signed in, actual is null and the first call throws. The catch
            // leaves the name and picture unset.
            try {
                user.setText(actual.getDisplayName());
                LogSelectContent(actual.getDisplayName());

                Picasso.get().load(actual.getPhotoUrl()).fit().into(profile);

            }catch (NullPointerException v2){

            }
            viewsitems[0]=v.findViewById(R.id.item_1);
            viewsitems[1]=v.findViewById(R.id.item_2);
            viewsitems[2]=v.findViewById(R.id.item_3);
            viewsitems[3]=v.findViewById(R.id.item_4);
            viewsitems[4]=v.findViewById(R.id.item_5);
            viewsitems[5]=v.findViewById(R.id.item_6);
            viewsitems[6]=v.findViewById(R.id.item_7);
            viewsitems[7]=v.findViewById(R.id.item_0);

            for (int i = 0; i <viewsitems.length ; i++) {
                TextView textView=viewsitems[i].findViewById(R.id.title_item);
                textView.setText(Configs.titles[i]);
                ImageView imageView=viewsitems[i].findViewById(R.id.back);
                final int id=i;
                viewsitems[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SetItemOnClick(viewsitems[id],login_activate);
                    }
                });
            }
            if(!login_activate) {
                // With isLogged true and login_activate false, onCreate hid the main view. The
                // lists fragment opens with no back arrow, because there is nothing to go back to.
                SetItemOnClick(viewsitems[1],login_activate);
            }

            LinearLayout linearLayout=v.findViewById(R.id.linear_off);
            // In the activated layout, the item_4 row (favorites) is removed from the drawer.
            if(login_activate)
                linearLayout.removeView(viewsitems[3]);

        }
    }
    private void ReconfigMenu(){
        onCreateOptionsMenu(menuOpt);
    }

    /**
     * Rows are matched by view id. The chosen row's background is set to the selected color and
     * every other row's is cleared. If show_back is true, the fragment frame replaces the main
     * view, and the back arrow calls HideFragments.
     */
    private void SetItemOnClick(View view,boolean show_back) {
        FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
        ImageView imageView=view.findViewById(R.id.back);
        imageView.setBackgroundColor(getResources().getColor(R.color.selected));
        for (int i = 0; i <viewsitems.length ; i++) {
            if(view.getId()!=viewsitems[i].getId()){
                ImageView imageView0=viewsitems[i].findViewById(R.id.back);
                imageView0.setBackgroundColor(getResources().getColor(R.color.tran));
            }
        }
        if(show_back) {
            frameLayout.setVisibility(View.VISIBLE);
            MainLayout.setVisibility(View.GONE);
            toolbar.setNavigationIcon(R.drawable.arrow_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HideFragments();
                }
            });
        }

        switch (view.getId()) {
            case R.id.item_7:

                SocialNetworks socialNetworks=new SocialNetworks();
                // commitAllowingStateLoss lets this commit succeed even when it runs after the
                // state is saved, as happens with replays from onResume or rechargue.
                fragmentTransaction.replace(R.id.fragments,socialNetworks).commitAllowingStateLoss();
                break;
            case R.id.item_6:
                startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                // Rows that open another app have no fragment. In the activated layout, the main
                // view is shown again instead of an empty frame.
                if(login_activate)
                    HideFragments();
                break;
            case R.id.item_0:
                MovieFragment movieFragment=new MovieFragment();
                // The movie fragment hides the toolbar. HideFragments shows it again.
                toolbar.setVisibility(View.GONE);
                fragmentTransaction.replace(R.id.fragments,movieFragment).commitAllowingStateLoss();
                break;
            case R.id.item_1:
                Intent i=new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:support@mail.example"));
                i.putExtra(Intent.EXTRA_SUBJECT,"Errores en la app "+getString(R.string.app_name));
                startActivity(i);
                if(login_activate)
                    HideFragments();

                break;
            case R.id.item_2:
                MyListsFragment myListsFragment=new MyListsFragment();
                fragmentTransaction.replace(R.id.fragments,myListsFragment).commitAllowingStateLoss();

                break;
            case R.id.item_3:

                FavoriteFragment favoriteFragment=new FavoriteFragment();
                fragmentTransaction.replace(R.id.fragments,favoriteFragment).commitAllowingStateLoss();
                break;
            case R.id.item_4:

                ExploreFragment exploreFragment=new ExploreFragment();
                fragmentTransaction.replace(R.id.fragments,exploreFragment).commitAllowingStateLoss();

                break;
            case R.id.item_5:

                PolicyFragment policyFragment=new PolicyFragment();
                fragmentTransaction.replace(R.id.fragments,policyFragment).commitAllowingStateLoss();

        }
       drawerLayout.closeDrawers();

    }

    private void ManageResult(Task<GoogleSignInAccount> accountTask) {
    }
    /**
     * The id is "l" plus the account id, and the request URL joins that id with the static page
     * number. The adapter is attached after the request starts; its results reach the adapter
     * through the shared list and OnLoad.
     */
    private void ConfigureList(View view,String id){
        loading_anim.setVisibility(View.VISIBLE);
        scrollView=view.findViewById(R.id.list_items);

        String url="http://api.iptv.example/v1/users/"+id+"/links?page="+page;
        ApiAccess apiAccess=new ApiAccess(url,this,this);
        apiAccess.executeListM3u();

        MainAdapter mainAdapter=new MainAdapter(this,listasM3us,this, R.layout.listm3u_item_main,1);
        scrollView.setAdapter(mainAdapter);
        loadMorebutton=MainLayout.findViewById(R.id.button_more);
        loadMorebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoMore();
            }
        });

    }

    private void GoMore(){
        Intent in=new Intent(this,MoreContentActivity.class);
        startActivity(in);

    }
    int actual=0;
    // Inserts an ad placeholder at every other position, starting at "actual"
    private void AddingNatives(){
        // i runs over a list that grows as rows are added. With actual 1, a frequency of 4 and
        // five rows: a placeholder goes in at 1 and actual becomes 5; another goes in at 5 and
        // actual becomes 9; the loop ends at the list's new size of 7. actual is kept, so the next
        // OnLoad continues from 9.
        for (int i = 0; i <listasM3us.size() ; i++) {
            if(i==actual){
                ListasM3u lis=new ListasM3u();
                lis.setIs_ad(true);
                lis.setType_background(DonotTouch.GetRandom());
                listasM3us.add(i,lis);
                actual+=Configs.FRECUENCIA_NATIVO_GRANDE;
            }
        }

    }
    /**
     * Sends a Firebase select-content event with the signed-in user's display name as the item
     * name.
     */
    private void LogSelectContent(String name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);

        analyticsFire.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

   private void SelectBackground(){
   }
}
