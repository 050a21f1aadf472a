/*
 * First intro page of the onboarding flow; it only inflates fragment_intro_1 and holds no state.
 */
package com.brivetor.player.mobil.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivetor.player.mobil.R;

public class intro_1 extends Fragment {

    /**
     * Android re-creates fragments through this no-argument constructor, so it must stay public.
     */
    public intro_1() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_intro_1, container, false);
    }
}
