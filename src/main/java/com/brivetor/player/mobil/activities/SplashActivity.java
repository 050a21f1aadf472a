/*
 * Startup screen that sets up crash reporting, the ad SDKs and push notifications, fetches the ad
 * type from the server, and then decides where the user goes. If the intro preference is still 0,
 * it starts IntroActivity. The normal path goes through ad consent: outside the EEA, with
 * personalized consent already given, or on any consent error, GoOn runs directly; otherwise a
 * consent form is shown, and its result either finishes this activity or calls GoOn. GoOn plays
 * the animation and, 4500 ms later, opens MainActivity only if the intro preference is 1 and the
 * package dialog is not showing.
 */
package com.brivetor.player.mobil.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AudienceNetworkAds;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.intro.IntroActivity;
import com.brivetor.player.mobil.utils.DialogPackage;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements OneSignal.NotificationOpenedHandler{

    private LottieAnimationView animationView;
    private long  Segundos = 3L;
    /**
     * Preference key for the intro state: 0 (also the default when the key is missing) sends the
     * user to the intro, and GoOn requires exactly 1.
     */
    public final static String key_intro = "asdjasdj";
    private ImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Fabric.with(this,new Crashlytics());
        // Static and only assigned while null, so later instances reuse the first one;
        // getPreferences ties the file to this activity's class.
        if(preferences == null){
            preferences = getPreferences(Context.MODE_PRIVATE);
        }
        if(preferences.getInt(key_intro,0) == 0){
            // finish() does not stop this method, so the setup below still runs for this instance.
            startActivity(new Intent(SplashActivity.this, IntroActivity.class));
            finish();
        }
        // The ad-type request runs asynchronously, alongside the rest of the startup.
        SetTypeAds();
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
        animationView = findViewById(R.id.anim);
        imageView = findViewById(R.id.logo_cv);
        animationView.setScale(2f);
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.anims);
        imageView.setAnimation(animation);
        // Notifications are shown even while the app is in the foreground, the device stays
        // subscribed when notifications are disabled, and taps are routed to notificationOpened.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(false)
                .setNotificationOpenedHandler(this)
                .init();
        // Starts the consent chain that ends in GoOn, CreateForm or finish.
        SetupConsent();

        // Both dialog answers finish the splash; GoOn also checks DialogPackage.isShowing before
        // it navigates.
        DialogPackage.show(this, new DialogPackage.ListenerDialog() {
            @Override
            public void OnOk() {
                finish();
            }

            @Override
            public void OnCancel() {
                finish();
            }
        });
    }
    private void GoOn(){
               animationView.playAnimation();
        final Timer timer = new Timer();
        // Runs once on the Timer's thread after 4500 ms; if the conditions fail, the splash simply
        // stays up. Cancelling afterwards releases the timer thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(preferences.getInt(key_intro,0) == 1 && !DialogPackage.isShowing){
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
                timer.cancel();

            }
        },4500);
    }
    static public SharedPreferences preferences;
    private ConsentForm consentForm;
    private void SetupConsent(){
        MobileAds.initialize(this);
        final ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] pubId = {Configs.publisher_id};
        consentInformation.requestConsentInfoUpdate(pubId, new ConsentInfoUpdateListener(){
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // True also when the location cannot be determined, so unknown regions get the
                // consent path.
                isEU = consentInformation.isRequestLocationInEeaOrUnknown();
                if (!isEU){
                    GoOn();
                }
                else{
                    // Any status other than PERSONALIZED, including unknown, gets the form.
                    if(consentStatus != ConsentStatus.PERSONALIZED){
                        CreateForm();
                    }
                    else {
                        GoOn();
                    }
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                GoOn();
            }

        });
    }
    private boolean isEU;

    private void CreateForm(){
        // Stays null if the URL is malformed, and is passed to the builder as is.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://panel.example/privacy_policy.php");
        } catch (MalformedURLException e) {
           e.printStackTrace();

        }
        consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {

                        // The form loads asynchronously, so it is shown only if this activity
                        // still exists.
                        if(!isDestroyed()){
                            consentForm.show();
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        super.onConsentFormError(errorDescription);
                        // Without the form the splash goes on, as when the consent info fails.
                        GoOn();
                       }

                    @Override
                    public void onConsentFormOpened() {
                        super.onConsentFormOpened();

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        super.onConsentFormClosed(consentStatus, userPrefersAdFree);
                        // Only a personalized choice continues; any other choice closes the
                        // splash.
                        if(consentStatus != ConsentStatus.PERSONALIZED){
                            finish();
                        }
                        else {
                            GoOn();
                        }
                    }
                })
                .withPersonalizedAdsOption()

                .build();

        consentForm.load();

    }

    /**
     * Stores the server's "type" value in Configs.TypeAds; the reply arrives later through
     * Volley's listeners.
     */
    private void SetTypeAds(){
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://api.example/v1advertising/show",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a JSON object with an integer "type"; on a parse error
                            // TypeAds stays as it was.
                            Configs.TypeAds = jsonObject.getInt("type");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.getMessage();
                // A network error sets the type to 4.
                Configs.TypeAds = 4;
            }
        });
        requestQueue.add(stringRequest);
    }
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Reads "new_media" from the notification's extra data. The default "no" makes parseInt
        // throw, so in that case neither MainActivity.item nor opened is set; a value such as "7"
        // sets item to 7 and opened to true.
        OSNotificationPayload payload = result.notification.payload;
        JSONObject jsonObject = payload.additionalData;
        if(jsonObject != null){
            String nueva = jsonObject.optString("new_media","no");
            try {
                MainActivity.item = Integer.parseInt(nueva);
                MainActivity.opened = true;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

    }
}
