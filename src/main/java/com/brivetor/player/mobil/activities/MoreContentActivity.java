/*
 * Lists the signed-in user's links in a RecyclerView, fetching every page from the server in turn
 * and mixing in native ad placeholders. getData requests the current page; OnLoad appends the
 * result, inserts ads and, while keeploading holds, increments page and requests the next one, so
 * the chain ends only on an empty page or a failure. Swipe-to-refresh resets the page, the ad
 * position and the list, then starts again from page 1. A toolbar search box filters the loaded
 * non-ad items by name through the adapter without changing the backing list.
 */
package com.brivetor.player.mobil.activities;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.adapters.MainAdapter;
import com.brivetor.player.mobil.api.ApiAccess;
import com.brivetor.player.mobil.configs.Configs;
import com.brivetor.player.mobil.configs.DonotTouch;
import com.brivetor.player.mobil.models.ListasM3u;

import java.util.ArrayList;

public class MoreContentActivity extends AppCompatActivity implements ApiAccess.ApiResponseList{


    private RecyclerView list_co;

    /**
     * Backing list holding both link items and ad placeholders, in display order.
     */
    private ArrayList<ListasM3u> m3uArrayList = new ArrayList<>();
    private MainAdapter mainAdapter;
    /**
     * Index where AddingNatives puts the next ad placeholder; it keeps growing across pages so
     * that spacing continues through the whole list.
     */
    int actual = 0;
    private LottieAnimationView loadingAnim;
    /**
     * Static target position; when a load chain ends with notification_open set, the list scrolls
     * here once and the flag is cleared.
     */
    public static int item;

    public static boolean notification_open;

    /**
     * Set by a failed load, so that the next successful load shows a success notice.
     */
    private boolean reload_success;

    private SwipeRefreshLayout refreshLayout;
    private ImageView Search;

    private EditText buscador;

    private void SetupSearchs(){
        Search = findViewById(R.id.btn_search);
        buscador = findViewById(R.id.searchb);

        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same button toggles the search box open and closed.
                if(!isSearching){
                    OpenSearch();
                }
                else{
                    CloseSearch();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_content);
        AdView adView = findViewById(R.id.banner_container);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        if(getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();

        }
        loadingAnim = findViewById(R.id.loading_anim);
        SetupSearchs();
        // The first ad placeholder goes at index 2.
        actual = 2;
        refreshLayout = findViewById(R.id.refresh_ly);
        toolbar = findViewById(R.id.toolbar);
        list_co = findViewById(R.id.list_items);
        linearLayoutManager = new LinearLayoutManager(this);
        mainAdapter = new MainAdapter(this,m3uArrayList,this,R.layout.listm3u_item,0);
        list_co.setLayoutManager(linearLayoutManager);
        list_co.setAdapter(mainAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataFromZero();
            }
        });
        getData();
        SetupActionBar();
    }
    private String name_list;
    private String url_getter;
    private Toolbar toolbar;

    private void OpenSearch(){
        toolbar.setTitle("");
        buscador.setVisibility(View.VISIBLE);
        buscador.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters after every edit, using the whole current text.
                filterList(s.toString(),false);
            }
        });
        Search.setImageDrawable(getResources().getDrawable(R.drawable.cancel_icon));

        buscador.performClick();
        buscador.callOnClick();
        DonotTouch.showKeyboard(this);
        isSearching = true;
    }

    private void CloseSearch(){
        // Restores the toolbar title that OpenSearch blanked.
        SetupActionBar();
        buscador.setVisibility(View.GONE);
        // Clearing the text fires the attached watcher, which filters with "" and matches every
        // non-ad item; the call below then puts back the full list including ads.
        buscador.setText("");
        DonotTouch.hideKeyboard(this);
        filterList("",true);
        isSearching = false;
        Search.setImageDrawable(getResources().getDrawable(R.drawable.search_icon));
    }

    private boolean isSearching;

    /**
     * With is_empty true the adapter gets the full list, ads included. Otherwise it gets a new
     * list of non-ad items whose name contains the query, ignoring case: "NEWS" matches "World
     * news". m3uArrayList itself is never changed.
     */
    private void filterList(String query,boolean is_empty){
        if(!is_empty){
            ArrayList<ListasM3u> listasList = new ArrayList<>();
            for(int i = 0; i<m3uArrayList.size();i++){
                if(!m3uArrayList.get(i).isIs_ad()){
                    if(m3uArrayList.get(i).getName().toLowerCase().contains(query.toLowerCase())){
                        listasList.add(m3uArrayList.get(i));
                    }
                }
            }
            mainAdapter.filterListRefresh(listasList);
        }
        else{
            mainAdapter.filterListRefresh(m3uArrayList);
        }
    }
    private void getDataFromZero(){
        // Closes the search first so that a filter cannot hide the reloaded items.
        CloseSearch();
        page = 1;
        loadingAnim.setVisibility(View.VISIBLE);
        // Re-enables the page chain and puts ads back at index 2, to match the list that is
        // cleared next.
        keeploading = true;
        actual = 2;
        m3uArrayList.clear();
        // The URL uses the signed-in Google account id and the current page number.
        String url = "http://api.example/v1/users/l"+MainActivity.cuenta_actual.getId()+"/links?page="+page;
        ApiAccess api = new ApiAccess(url,this,this);
        api.executeListM3u();
    }
    private void getData(){
        // Requests the page currently held in page; OnLoad advances it.
        loadingAnim.setVisibility(View.VISIBLE);
        String url = "http://api.example/v1/users/l"+MainActivity.cuenta_actual.getId()+"/links?page="+page;
        ApiAccess api = new ApiAccess(url,this,this);
        api.executeListM3u();
    }
    private int page = 1;
    private boolean keeploading = true;
    private LinearLayoutManager linearLayoutManager;
    private void SetupActionBar(){
        toolbar.setTitle(getString(R.string.more_content));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    // Inserts a native ad placeholder every third position
    private void AddingNatives(){
        // The loop bound is read on every pass, so inserted items count. With 10 items, actual 2
        // and a frequency of 3, ads land at 2, 5, 8 and 11, giving 14 entries, and actual ends at
        // 14.
        for(int k = 0;k<m3uArrayList.size();k++){
            if(k == actual){
                ListasM3u m3u = new ListasM3u();
                m3u.setIs_ad(true);
                // Each placeholder gets a random background and the currently selected native id,
                // and Configs.ChangeSelect runs before the next one.
                m3u.setType_background(DonotTouch.GetRandom());
                m3u.setId_native(Configs.getNative_selected());
                Configs.ChangeSelect();
                m3uArrayList.add(k,m3u);
                actual = actual + Configs.FRECUENCIA_NATIVO_BANNER;
            }
        }
    }
    @Override
    public void OnLoad(ArrayList<ListasM3u> list_m3u) {
        // An empty page ends the chain: loading stops, and a pending scroll from a notification is
        // done once.
        if(list_m3u.size()<1){
            keeploading = false;
            loadingAnim.setVisibility(View.GONE);
            if(notification_open){
                list_co.smoothScrollToPosition(item);
                notification_open = false;
            }
        }
        // The first success after a failure confirms the reload to the user.
        if(reload_success){
            DonotTouch.ShowSuccess(this,"");
            reload_success = false;
        }
        // Runs even for an empty page, so AddingNatives can still place ads at positions reached
        // by earlier pages.
        m3uArrayList.addAll(list_m3u);
       AddingNatives();
        list_co.getAdapter().notifyDataSetChanged();
        // The next page is requested straight from this callback, so pages load one after another
        // without waiting for any scrolling.
        if(keeploading){
            page++;
            getData();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void OnFailedLoad(String error) {
        // Any failure stops the chain; swipe-to-refresh is the way to start it again.
        keeploading = false;
        // The loading animation is hidden only when fewer than 20 entries are loaded.
        if(m3uArrayList.size()<20){
            loadingAnim.setVisibility(View.GONE);
        }
        reload_success = true;
        // Any exception from showing the error dialog is logged instead of being thrown.
        try {
            DonotTouch.ShowErrorLoad(this,getString(R.string.error_connect));
        } catch (Exception e) {
            Log.e("MAIN", "OnFailedLoad: "+e.getMessage());
        }
        refreshLayout.setRefreshing(false);
    }
}
