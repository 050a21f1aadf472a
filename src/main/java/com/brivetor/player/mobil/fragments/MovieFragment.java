/*
 * Lists movies in a two-column grid, fetched page by page through ApiAccess, with a recents tab,
 * one tab per genre, pull-to-refresh and a toolbar search. All requests share the url, page and
 * totalPages fields: url is the base of the current source, page is appended to it, and each
 * OnLoad stores the page count that bounds LoadMoreMovies and SearchingMore. Every reset
 * (ReloadFromZero, ChangeGenre, LoadSearch) cancels the current ApiAccess, clears itemArrayList
 * and puts page back to 1 before starting a new request. The adapter wraps itemArrayList itself,
 * so the list is cleared and appended in place and the adapter is then notified.
 */
package com.brivetor.player.mobil.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.brivetor.player.mobil.MainActivity;
import com.brivetor.player.mobil.R;
import com.brivetor.player.mobil.adapters.MediaItemsAdapter;
import com.brivetor.player.mobil.api.ApiAccess;
import com.brivetor.player.mobil.configs.DonotTouch;
import com.brivetor.player.mobil.models.MediaItem;

import java.util.ArrayList;

public class MovieFragment extends Fragment implements ApiAccess.Movieresponse {
    private TabLayout tabLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private MediaItemsAdapter mediaItemsAdapter;
    private ArrayList<MediaItem> itemArrayList = new ArrayList<>();
    private LottieAnimationView loading_anim;
    private ApiAccess apiAccess;

    /**
     * Page last requested for the current source. It starts at 1 and is advanced before each
     * next-page request.
     */
    private int page = 1;

    /**
     * Always ends in a page parameter with no value. LoadOne sets it to the recents base and
     * ChangeGenre to a genre base, and paging, refresh and search all append to it.
     */
    private String url = "http://203.0.113.10:3000/api/movies/recents/?page=";
    private String urlRecents = "http://203.0.113.10:3000/api/movies/recents/?page=";

    private String urlGenresMain = "http://203.0.113.10:3000/api/movies/genre/";
    private String urlSearch = "http://203.0.113.10:3000/api/movies/recents/?q=";


    /**
     * Indexed by tab position: selecting tab p above 0 loads Genres[p], and name_genres[p] labels
     * that tab.
     */
    private int[] Genres = {14, 16, 878, 35, 80, 99, 18, 10751, 14, 10752, 36, 9648, 10402, 10749, 53, 27, 37};
    private String[] name_genres = {"ANIMACION", "ANIMACION", "CIENCIA FICCION", "COMEDIA", "CRIMEN", "DOCUMENTAL", "DRAMA", "FAMILIA", "FANTASÍA", "GUERRA", "HISTORIA", "MISTERIO", "MUSICA", "ROMANCE", "SUSPENSO", "TERROR", "WESTERN"};

    /**
     * Picks the source that ReloadFromZero reloads: true for a genre tab, false for the recents
     * tab.
     */
    private boolean isGenre;
    private boolean isSearching;

    private EditText buscador;
    private Toolbar toolbar;
    private ImageView Search;
    /**
     * Page count from the latest OnLoad. It stays 0 until a response arrives, so paging requests
     * nothing before then.
     */
    private int totalPages;
    private String actualQuery;
    /**
     * The watcher added by OpenSearch, kept so CloseSearch can remove that same instance.
     */
    private TextWatcher searchWatcher;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so loading_anim is still null here, which is why LoadOne
        // checks it for null.
        LoadOne();
    }

    private void SetupSearchs(View view)
    {
        Search = view.findViewById(R.id.btn_search);
        buscador = view.findViewById(R.id.searchb);
        Search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button both opens and closes search, and its icon is switched between the
                // search and cancel drawables to match.
                if(!isSearching) OpenSearch();
                else CloseSearch();
            }
        });
    }
    private void SetupActionBar()
    {
        // CloseSearch calls this again to restore the title that OpenSearch blanked.
        toolbar.setTitle(getString(R.string.title_more));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow leaves the screen through MainActivity, or only closes the search
                // while one is open.
                if(!isSearching)
                MainActivity.mainActivity.HideFragments();
                else CloseSearch();
            }
        });
    }
    private void OpenSearch()
    {
        toolbar.setTitle("");
        // With totalPages at 0, SearchingMore and LoadMoreMovies request nothing until the first
        // search response sets a new count.
        totalPages = 0;
        buscador.setVisibility(View.VISIBLE);
        // Every text change runs filterList and so LoadSearch, which starts the query again from
        // page 1.
        buscador.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterList(editable.toString());
            }
        });
        Search.setImageDrawable(getResources().getDrawable(R.drawable.cancel_icon));

        buscador.performClick();
        buscador.callOnClick();
        DonotTouch.showKeyboard(getActivity());
        isSearching = true;

    }
    private void CloseSearch()
    {
        SetupActionBar();
        buscador.setVisibility(View.GONE);
        // Removed first, so each opening has one listener and clearing the text starts no search.
        buscador.removeTextChangedListener(searchWatcher);
        buscador.setText("");
        DonotTouch.hideKeyboard(getActivity());
        // This starts an empty-query request that ReloadFromZero cancels right away before
        // reloading the tab shown. isSearching turns false only after that.
        filterList("");
        ReloadFromZero();
        isSearching = false;
        Search.setImageDrawable(getResources().getDrawable(R.drawable.search_icon));

    }

    private void filterList(String text)
    {
        LoadSearch(text);
    }




    private void LoadOne()
    {
        // Resets url to the recents base, so later paging and searching go to recents even if a
        // genre was shown before.
        url = urlRecents;
        apiAccess = new ApiAccess(urlRecents + page, this, getContext());
        if (loading_anim != null) { loading_anim.setVisibility(View.VISIBLE); }
        apiAccess.executeApiMovie();
    }

    private void LoadOneGenre()
    {
        // Reuses url as ChangeGenre left it, so a refresh on a genre tab reloads that genre from
        // page 1.
        apiAccess = new ApiAccess(url + page, this, getContext());
        if (loading_anim != null) { loading_anim.setVisibility(View.VISIBLE); }
        apiAccess.executeApiMovie();
    }

    /**
     * Runs on every text change; each call drops the request still loading, empties the list and
     * restarts at page 1, and actualQuery is kept for SearchingMore.
     */
    private void LoadSearch(String query)
    {
        apiAccess.cancel();
        itemArrayList.clear();
        mediaItemsAdapter.notifyDataSetChanged();
        loading_anim.setVisibility(View.VISIBLE);
        // With url on recents and the query "star wars", the request is the recents base followed
        // by "&q=star%20wars", with no number after page=.
        apiAccess = new ApiAccess(url +"&q="+ Uri.encode(query), this, getContext());
        actualQuery = query;
        page=1;
        apiAccess.executeApiMovie();
    }
    /**
     * Called from OnLoad while searching, so search results are fetched page after page without
     * scrolling until page passes totalPages. With totalPages 3, pages 2 and 3 are requested and
     * the next call stops at page 4. Later pages come from the same url as the first, the recents
     * or the genre shown.
     */
    private void SearchingMore()
    {
        page++;
        if(page <= totalPages)
        {
            // With page 2, the request ends in "?page=2&q=" followed by the encoded query.
            apiAccess = new ApiAccess(url + page + "&q=" + Uri.encode(actualQuery), this, getContext());
            apiAccess.executeApiMovie();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie, container, false);
        recyclerView = view.findViewById(R.id.list_items);
        swipeRefreshLayout = view.findViewById(R.id.refresh_ly);
        loading_anim = view.findViewById(R.id.loading_anim);
        mediaItemsAdapter = new MediaItemsAdapter(getContext(), itemArrayList, true, getActivity());
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mediaItemsAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last item is fully visible; while searching, paging is left to
                // SearchingMore, and while the spinner shows, a page is still loading.
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() >= gridLayoutManager.getItemCount() - 1)
                {
                    if(!isSearching && loading_anim.getVisibility() != View.VISIBLE)LoadMoreMovies();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads whichever source isGenre selects, from page 1.
                ReloadFromZero();
            }
        });
        tabLayout = view.findViewById(R.id.tab_lay);
        // Only j == 0 sets isGenre true, so after the loop it is false; onTabSelected sets it for
        // the tab shown, so a refresh reloads that tab.
        for (int j = 0; j < name_genres.length; j++) {
            if (j > 0) {
                tabLayout.addTab(tabLayout.newTab().setText(name_genres[j]));
                isGenre = false;
            } else {
                tabLayout.addTab(tabLayout.newTab().setText("Recientes"));
                isGenre = true;
            }
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before loading, so a later refresh through ReloadFromZero picks the same
                // source.
                isGenre = tab.getPosition() > 0;
                if (tab.getPosition() == 0) {
                    ReloadFromZero();
                } else {
                    ChangeGenre(Genres[tab.getPosition()]);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        View backgroundView = view.findViewById(R.id.background);

        // The value from GetRandom selects one of the backgrounds in ChangeBackground.
        ChangeBackground(DonotTouch.GetRandom(),backgroundView);
        toolbar = view.findViewById(R.id.toolbar);
        SetupSearchs(view);
        SetupActionBar();
        return view;
    }


    private void LoadMoreMovies() {
        // page is advanced even when no request follows, so once it passes totalPages further
        // scrolls do nothing until a reset sets it back to 1. Showing the spinner keeps the scroll
        // listener from calling again while this page loads.
        page++;
        if (page <= totalPages) {
            loading_anim.setVisibility(View.VISIBLE);
            apiAccess = new ApiAccess(url + page, this, getContext());

            apiAccess.executeApiMovie();
        }
    }


    private void ChangeGenre(int Genre)
    {
        DonotTouch.hideKeyboard(getActivity());
        page = 1;
        // Drops the request still loading before the list is cleared. With Genre 35, url becomes
        // the genre base followed by "35?page=", and the first request appends 1.
        apiAccess.cancel();
        itemArrayList.clear();
        mediaItemsAdapter.notifyDataSetChanged();
        url = urlGenresMain + Genre + "?page=";
        apiAccess = new ApiAccess(url + page, this, getContext());
        if (loading_anim != null) { loading_anim.setVisibility(View.VISIBLE); }
        apiAccess.executeApiMovie();
    }
    @Override
    public void OnLoad(ArrayList<MediaItem> movies, int PageTotal) {
        // An empty page adds nothing but still updates totalPages and hides the spinner.
        if (movies.size() > 0) {
            itemArrayList.addAll(movies);
            mediaItemsAdapter.notifyDataSetChanged();
        }
        // Each response replaces the count, so the last source loaded decides how far paging goes.
        this.totalPages = PageTotal;
        if(isSearching && totalPages > 1)
        {
            SearchingMore();
        }

        // During a search this hides the spinner after the first page, while the SearchingMore
        // chain keeps requesting pages.
        loading_anim.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void OnFailedLoad(String message) {
        // Hiding the spinner lets scroll paging run again, since onScrolled skips loading while
        // the spinner is visible.
        DonotTouch.ShowErrorLoad(getActivity(),getString(R.string.error_connect));
        loading_anim.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }


    private void ReloadFromZero() {
        // Used by pull-to-refresh, tab 0 and CloseSearch. It branches on isGenre to reload recents
        // through LoadOne or the current genre url through LoadOneGenre.
        apiAccess.cancel();
        itemArrayList.clear();
        mediaItemsAdapter.notifyDataSetChanged();
        page = 1;
        if (!isGenre) {
            LoadOne();
        } else {
            LoadOneGenre();
        }
    }




    private void ChangeBackground(int index, View view) {
        // Values 0 to 10 map to the eleven bg_progress_item drawables, and any other value leaves
        // the view's background as it was.
        switch (index) {
            case 0:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_1));
                break;
            case 1:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_2));
                break;
            case 2:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_3));
                break;
            case 3:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_4));
                break;
            case 4:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_5));
                break;
            case 5:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_6));
                break;
            case 6:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_7));
                break;
            case 7:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_8));
                break;
            case 8:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_9));
                break;
            case 9:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_10));
                break;
            case 10:
                view.setBackground(getResources().getDrawable(R.drawable.bg_progress_item_11));
                break;

        }
    }

}
