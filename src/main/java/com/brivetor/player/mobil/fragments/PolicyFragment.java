/*
 * Shows the privacy policy and the terms of use from a remote host in a WebView, switched by a
 * two-tab TabLayout. onCreateView loads the policy page only when DonotTouch.CheckInternet reports
 * a connection; otherwise it shows an error. In the online case it also installs a WebViewClient
 * that shows the progress bar while a page loads. SetupTabLayout then adds both tabs and a
 * listener that loads the matching page, checking the connection again on each switch.
 */
package com.brivetor.player.mobil.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.configs.DonotTouch;

public class PolicyFragment extends Fragment {
    private TabLayout tabLayout;
    private WebView webView;

    public PolicyFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_policy, container, false);
        tabLayout = v.findViewById(R.id.tab_policy);
        webView = v.findViewById(R.id.Web);
        final ProgressBar bar= v.findViewById(R.id.progress_bar);

        // When offline here, no WebViewClient is installed, so pages loaded later from the tabs do
        // not toggle the progress bar.
        if (DonotTouch.CheckInternet(getContext())) {
            webView.loadUrl("http://policy-host.example/admin_panel/privacy_policy.php");
            // The bar is shown when each page starts and hidden when it finishes, which also
            // covers loads started from the tabs.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    bar.setVisibility(View.GONE);
                }
            });
        } else {
            DonotTouch.ShowErrorLoad(getActivity(), getString(R.string.error_connect));
        }
        SetupTabLayout();
        return v;
    }

    private void SetupTabLayout() {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.policy));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.terms));
        // The listener is attached after both tabs exist, so the automatic selection of the first
        // tab does not load the policy page a second time.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the policy tab and position 1 the terms tab, in the order they
                // were added above.
                switch (tab.getPosition()) {
                    case 0:
                        if (DonotTouch.CheckInternet(getContext())) {
                            webView.loadUrl("http://policy-host.example/admin_panel/privacy_policy.php");
                        } else {
                            DonotTouch.ShowErrorLoad(getActivity(), getString(R.string.error_connect));
                        }
                        break;
                    case 1:
                        if (DonotTouch.CheckInternet(getContext())) {
                            webView.loadUrl("http://policy-host.example/admin_panel/term_of_use.php");
                        } else {
                            DonotTouch.ShowErrorLoad(getActivity(), getString(R.string.error_connect));
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected tab does nothing, so it never reloads the page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
