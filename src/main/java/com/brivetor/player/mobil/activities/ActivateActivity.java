/*
 * Gates the app behind an activation code. The user can open an external link to get a code, type
 * it in, and on a match the device is marked active in MainActivity's shared preferences, the
 * signed-in account's email is reported to the server, and a success dialog leads back to
 * MainActivity. A wrong code or a failed server call only shows an error dialog and leaves the
 * user here. Every exit (back key, toolbar arrow, success confirm) starts MainActivity explicitly
 * and finishes this screen.
 */
package com.brivetor.player.mobil.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.api.ApiUsers;
import com.brivetor.player.mobil.configs.DonotTouch;

public class ActivateActivity extends AppCompatActivity {

    private CardView validateCode;
    private CardView getCode;

    private EditText input;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() already finishes this activity; MainActivity is started on top so
        // that leaving always lands there.
        startActivity(new Intent(ActivateActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate);
        getCode = findViewById(R.id.get_code);
        validateCode = findViewById(R.id.validate_code);
        input = findViewById(R.id.inputText);
        SetupToolbar();
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCodeIntent();
            }
        });
        validateCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exact, case-sensitive match on the raw text, so surrounding spaces or different
                // letter case fall through to the error branch.
                if(input.getText().toString().equals("ACTIVATION_CODE")){
                    // commit() writes synchronously, and it runs before the server call, so the
                    // flag stays set even if ActivateUser later reports failure.
                    MainActivity.preferences.edit().putInt("actk",1).commit();
                    // Relies on MainActivity.cuenta_actual having been set by the Google sign-in
                    // in LoginActivity.
                    ApiUsers.ActivateUser(ActivateActivity.this, MainActivity.cuenta_actual.getEmail(), new ApiUsers.ResponseApiUser() {
                        @Override
                        public void OnResponse(String response) {
                            // Navigation waits for the user to confirm the dialog, not for the
                            // response itself.
                            new SweetAlertDialog(ActivateActivity.this,SweetAlertDialog.SUCCESS_TYPE)
                                    .setTitleText(ActivateActivity.this.getString(R.string.success_code)
                                    ).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            Intent intent = new Intent(ActivateActivity.this,MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }).show();
                        }

                        @Override
                        public void OnFailed(String error) {
                            DonotTouch.ShowErrorLoad(ActivateActivity.this,getString(R.string.error_connect));
                        }
                    });
                }
                else{
                    DonotTouch.ShowErrorLoad(ActivateActivity.this,getString(R.string.codigoincorrect));
                }
            }
        });
    }
    /**
     * The navigation arrow behaves like onBackPressed: it starts MainActivity and finishes this
     * screen.
     */
    private void SetupToolbar(){
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.arrow_back);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ActivateActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    });
    if (getSupportActionBar() != null) {
        setSupportActionBar(toolbar);
    }

}

    /**
     * Hands the link to the system as a view intent without finishing this activity, so the user
     * can return here to enter the code.
     */
    private void GetCodeIntent(){
        String url = "http://m.me/examplepage";
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(intent);
        Log.e("MAIN", "GetCodeIntent: INTENT");
    }
}
