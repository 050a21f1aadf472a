/*
 * Signs the user in with Google and routes them by their activation status on the server. A click
 * launches the Google sign-in intent; onActivityResult passes the result task to ProcessInfo,
 * which stores the account in MainActivity.cuenta_actual, shows a check animation and asks the
 * server whether the email exists. Unknown emails are registered through Post_user and sent to
 * ActivateActivity; known ones are parsed for their active flag and, 1500 ms later, go to
 * MainActivity (also setting the activation preference) or to ActivateActivity. The options
 * builder created in onCreate is shared by the GoogleApiClient and every sign-in client.
 */
package com.brivetor.player.mobil.activities;

import android.animation.Animator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.api.ApiUsers;
import com.brivetor.player.mobil.configs.DonotTouch;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity{

    private LottieAnimationView animationView;
    private GoogleSignInOptions.Builder builder;
    /**
     * Request code that onActivityResult matches to recognise the sign-in result.
     */
    public static final int code_sig_in_google = 129;
    private CardView login_button;
    private GoogleApiClient apiClient;
    /**
     * Static, so it keeps its value across instances; if the JSON parse below fails, the timer
     * reads whatever an earlier login left, false on the first run.
     */
    public static boolean IsActivated;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        animationView = findViewById(R.id.anim_check);
        // Must come before getClient, which calls builder.build().
        builder = GoPlus();
        apiClient = getClient();
        SetupLogin();
    }

    public void Terms(View v){
        // Sets MainActivity's static fields ir and item_selected to 4 before starting it; this
        // activity is not finished, so it stays on the back stack.
        MainActivity.ir = true;
        MainActivity.item_selected = 4;
        startActivity(new Intent(LoginActivity.this,MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes this activity first, and MainActivity is then started in
        // its place.
        startActivity(new Intent(LoginActivity.this,MainActivity.class));
    }

    private void SetupLogin(){
        login_button = findViewById(R.id.login_button);
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginGoogle();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("MAIN", "onActivityResult: "+resultCode );
        // Only the sign-in request code is handled; any other result is ignored.
        switch (requestCode){
            case code_sig_in_google:
                // The returned task carries either the account or, for a failed or cancelled
                // sign-in, an ApiException that ProcessInfo catches.
                Task<GoogleSignInAccount> account = GoogleSignIn.getSignedInAccountFromIntent(data);
                ProcessInfo(account);
                break;
        }
    }

    private GoogleSignInOptions.Builder GoPlus(){
        // Asks for an ID token for the server client id kept in resources, plus profile, email and
        // the listed scopes.
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.id_auth))
                .requestProfile()
                .requestEmail()
                .requestScopes(new Scope(Scopes.EMAIL),new Scope(Scopes.PLUS_ME),new Scope(Scopes.PLUS_LOGIN));
    }
    private GoogleApiClient getClient(){
        return new GoogleApiClient.Builder(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API,builder.build())
                .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        DonotTouch.ShowErrorLoad(LoginActivity.this,connectionResult.getErrorMessage());
                    }
                }).build();
    }

    private void LoginGoogle(){
        // A fresh client is built from the shared builder on each click.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,builder.build());
        Intent intent = signInClient.getSignInIntent();
        startActivityForResult(intent,code_sig_in_google);
    }

    private void ProcessInfo(Task<GoogleSignInAccount> account){

        try {
            // getResult throws ApiException when sign-in failed, skipping everything below to the
            // catch block.
            final GoogleSignInAccount signInAccount = account.getResult(ApiException.class);
            MainActivity.cuenta_actual = signInAccount;
            animationView.setVisibility(View.VISIBLE);
            // Only the end event matters: it hides the animation once it has played.
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animationView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ApiUsers.VerifyInDB(this, signInAccount.getEmail(), new ApiUsers.ResponseApiUser() {
                @Override
                public void OnResponse(String response) {
                    // A reply containing the text "no existe" is taken as an unknown user; any
                    // other reply is parsed as JSON with an AllUsers array.
                    if(response.contains("no existe")){
                        Post_user(signInAccount);
                    }
                    else{
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("AllUsers");
                            // Only the first record is read, and "active" equal to 1 means
                            // activated; an empty array or a missing key throws JSONException,
                            // which is only logged.
                            JSONObject js = jsonArray.getJSONObject(0);
                            IsActivated = js.getInt("active") == 1;

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Navigation runs 1500 ms later on the Timer's background thread, not on
                        // the UI thread.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if(IsActivated){
                                    Intent intent = new Intent(LoginActivity.this,MainActivity.class);
                                    // The activation preference is written only on the activated
                                    // path.
                                    MainActivity.preferences.edit().putInt("actk",1).commit();
                                    startActivity(intent);
                                    finish();
                                }
                                else {
                                    // The static login_activate flag is cleared before the user is
                                    // sent to enter a code.
                                    MainActivity.login_activate = false;
                                    Intent intent = new Intent(LoginActivity.this,ActivateActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        },1500);
                    }
                }

                @Override
                public void OnFailed(String error) {
                    DonotTouch.ShowErrorLoad(LoginActivity.this,getString(R.string.error_connect));
                }
            });
            // Written as soon as VerifyInDB returns, outside both callbacks, so it is set whatever
            // the server answers.
            SharedPreferences.Editor editor = MainActivity.preferences.edit();
            editor.putInt("kekek",1);
            editor.commit();
        } catch (ApiException e) {
            Log.e("MAIN", "ProcessInfo: "+e.getMessage());
            DonotTouch.ShowErrorLoad(this,"Comprueba tu conexión");
        }
    }

    /**
     * Registers the account by email, display name and Google id; the callback comes first in
     * Post_User's argument list. On success the user always goes to ActivateActivity after 1500
     * ms.
     */
    private void Post_user(final GoogleSignInAccount account){
        ApiUsers.Post_User(this, new ApiUsers.ResponseApiUser() {
            @Override
            public void OnResponse(String response) {
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(LoginActivity.this,ActivateActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                },1500);

            }

            @Override
            public void OnFailed(String error) {
                DonotTouch.ShowErrorLoad(LoginActivity.this,getString(R.string.error_connect));
            }
        },account.getEmail(),account.getDisplayName(),account.getId());

    }

}
