/*
 * Hosts a search field above a leads-search fragment and sends each query to that fragment. Typed
 * text, submitted text and ACTION_SEARCH intents (from launch or onNewIntent) all go to
 * searchLeads on the fragment. The fragment must be attached in onCreate before the first intent
 * is handled. Other handlers record analytics: focus on the field, the keyboard search action,
 * back, the home button, and a tap outside the field. Each of these records the current query and
 * the fragment's job count.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;
import butterknife.OnFocusChange;

import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.common.android.track.EventPlatformContext;
import com.mitetro.common.android.track.EventScreenNames;
import com.mitetro.common.android.track.context.PlatformFeatureContext;
import com.mitetro.common.android.track.context.SearchResultsContext;
import com.mitetro.common.android.utils.StringUtils;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.track.TradieEventAction;
import com.mitetro.tradie.android.track.TradieEventCategory;
import com.mitetro.tradie.android.ui.TradieActivity;
import com.mitetro.tradie.android.ui.leadmanagement.jobs.search.SearchLeadsFragment;

public class SearchableActivity extends TradieActivity implements SearchView.OnQueryTextListener {

    /**
     * The fragment is looked up and added under this tag, so after recreation the existing
     * instance is reused.
     */
    private static final String TAG_JOBS = "JOBS";

    @BindView(R.id.base_searchView)
    SearchView mySearchView;

    private SearchLeadsFragment mySearchLeadsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentBase(R.layout.activity_base_coordinator_toolbar_search);
        setContentView(R.layout.activity_searchable);

        ButterKnife.bind(this);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Searchable info links the view to this activity's search setup; it is kept expanded and
        // focused so typing can start at once.
        mySearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        mySearchView.setIconifiedByDefault(false);
        mySearchView.requestFocusFromTouch();
        mySearchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mySearchView.setOnQueryTextListener(this);

        // Find the search leads fragment by tag or create it
        mySearchLeadsFragment = (SearchLeadsFragment) getSupportFragmentManager().findFragmentByTag(TAG_JOBS);
        if (mySearchLeadsFragment == null) {
            mySearchLeadsFragment = SearchLeadsFragment.Companion.newInstance();
        }
        // commitNow attaches the fragment synchronously, so handleIntent below can already call
        // searchLeads on it.
        getSupportFragmentManager().beginTransaction().replace(R.id.vgmain, mySearchLeadsFragment, TAG_JOBS).commitNow();

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Applies the query of a search intent and tracks voice searches.
     */
    private void handleIntent(Intent intent) {
        // Other actions, such as a plain launch, leave the query empty until the user types.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = StringUtils.INSTANCE.getStringNotNull(intent.getStringExtra(SearchManager.QUERY));

            // The false argument sets the text without submitting it; the search is then started
            // directly through setSearchString.
            mySearchView.setQuery(query, false);
            mySearchView.clearFocus();
            setSearchString(query);

            // Voice recognition results come with this extra, so its presence marks a voice search
            // for tracking.
            boolean isVoice = intent.hasExtra(RecognizerIntent.EXTRA_RESULTS);
            if (isVoice) {
                trackItem(TradieEventCategory.SEARCH, TradieEventAction.SEARCH_LEADS, "Voice Search", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString()));
            }
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        setSearchString(query);
        // Returning false leaves the SearchView to do its default submit handling after the search
        // has started.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        setSearchString(newText);
        // Every keystroke starts a search; SearchLoaders restarts its chain only when the text has
        // changed.
        return false;
    }

    private void setSearchString(String filterString) {
        mySearchLeadsFragment.searchLeads(filterString);
    }

    @OnFocusChange(R.id.search_src_text)
    void onFocusChange(boolean hasFocus) {
        // Tracking is skipped while the activity is stopped, so focus changes during lifecycle
        // changes are not counted.
        if (hasFocus && !isStopped()) {
            trackPressField(TradieEventCategory.SEARCH, TradieEventAction.SEARCH_LEADS, "Text", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString()));
        }
    }

    @OnEditorAction(R.id.search_src_text)
    boolean onEditorAction(TextView v, int id, KeyEvent event) {
        // Only the keyboard's search action is tracked; returning false lets the editor handle the
        // action as usual.
        if (id == EditorInfo.IME_ACTION_SEARCH) {
            trackSearchQueryAndResults();
        }
        return false;
    }

    private void trackSearchQueryAndResults() {
        // The result count is the fragment's current job list size, so it reflects whatever the
        // loaders had delivered at that moment.
        SearchResultsContext searchContext = new SearchResultsContext(mySearchView.getQuery().toString(), mySearchLeadsFragment.getPresenter().getViewModel().getJobs().size());
        trackItem(TradieEventCategory.SEARCH, TradieEventAction.SEARCH_RESULTS, "Search query and results", searchContext, new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString()));
    }

    @Override
    public void onBackPressed() {
        trackSearchQueryAndResults();
        trackPressButton(TradieEventCategory.SEARCH, TradieEventAction.SEARCH_LEADS, "Back", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString()));
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            trackPressButton(TradieEventCategory.SEARCH, TradieEventAction.SEARCH_LEADS, "Back", new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString()));
            super.onOptionsItemSelected(item);
            // On API 21 and above the activity ends with its exit transition; below that, control
            // falls to the final super call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof SearchView.SearchAutoComplete) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // A tap outside the focused search text removes its focus, hides the keyboard and
                // records the search as finished.
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    trackSearchQueryAndResults();
                }
            }
        }
        // The touch is always passed on, so the tapped view still gets it after the keyboard is
        // hidden.
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public String getScreenViewName() {
        return EventScreenNames.SEARCH.toString();
    }

    @Override
    public EventContext[] getScreenContexts() {
        return new EventContext[]{new PlatformFeatureContext().addValues(EventPlatformContext.LEAD_MANAGEMENT.toString(), EventPlatformContext.SEARCH.toString())};
    }
}
