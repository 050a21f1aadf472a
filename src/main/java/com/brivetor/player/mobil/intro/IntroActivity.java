/*
 * Runs the four-page onboarding pager and then hands over to SplashActivity. The field page
 * mirrors the pager position. The back and forward buttons update it directly, and swipes update
 * it through onPageSelected, which also swaps the forward icon between an arrow and a done mark.
 * Finishing the intro writes key_intro = 1 into SplashActivity's shared preferences, closes this
 * activity and starts the splash screen again.
 */
package com.brivetor.player.mobil.intro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.activities.SplashActivity;

public class IntroActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ImageView button_back;
    private ImageView button_forward;
    /**
     * Current page index from 0 to 3, matching the count of 4 passed to PagerIntro.
     */
    private int page;
    private LottieAnimationView anim_check;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        viewPager = findViewById(R.id.vipager);
        button_back = findViewById(R.id.back);
        button_forward = findViewById(R.id.forward);
        anim_check=findViewById(R.id.forward_anim);
        anim_check.setScale(8.5f);

        PagerIntro pagerIntro = new PagerIntro(getSupportFragmentManager(), 4);
        viewPager.setAdapter(pagerIntro);
        viewPager.setOnPageChangeListener(this);
        button_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: on page 2 a tap moves to page 3, and since page+1 is then 4 the done
                // icon appears. The next tap, on page 3, takes the else branch and ends the intro.
                if (page + 1 < 4) {
                    page++;
                    viewPager.setCurrentItem(page);
                } else {
                    // commit writes synchronously, so the flag is stored before this activity
                    // finishes and the splash activity starts.
                    SplashActivity.preferences.edit().putInt(SplashActivity.key_intro,1).commit();
                    finish();
                    startActivity(new Intent(IntroActivity.this, SplashActivity.class));
                }
                if (page + 1 >= 4) {
                    button_forward.setImageDrawable(getResources().getDrawable(R.drawable.done));
                    button_forward.setVisibility(View.VISIBLE);
                } else {
                    button_forward.setImageDrawable(getResources().getDrawable(R.drawable.right));
                }
            }
        });
        // A second exit path that does the same as the forward button's final step.
        anim_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.preferences.edit().putInt(SplashActivity.key_intro,1).commit();
                finish();
                startActivity(new Intent(IntroActivity.this, SplashActivity.class));
            }
        });

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap is ignored on the first page, so page never drops below 0.
                if (page > 0) {
                    page--;
                    viewPager.setCurrentItem(page);
                    button_forward.setImageDrawable(getResources().getDrawable(R.drawable.right));
                    button_forward.setVisibility(View.VISIBLE);
                    anim_check.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        page = position;
        // Position 3 is the last of the four pages.
        if (position >= 3) {
            button_forward.setImageDrawable(getResources().getDrawable(R.drawable.done));
            button_forward.setVisibility(View.VISIBLE);
            anim_check.setVisibility(View.GONE);
            anim_check.playAnimation();
        } else {
            button_forward.setImageDrawable(getResources().getDrawable(R.drawable.right));
            button_forward.setVisibility(View.VISIBLE);
            anim_check.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
