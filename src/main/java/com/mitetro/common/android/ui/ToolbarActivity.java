/*
 * Gives activities a shared base layout with a toolbar, tabs, bottom navigation, progress bar and
 * a right-hand navigation drawer, all optional. Calling setContentBase first inflates the base
 * layout and sets a flag. After that, each setContentView overload adds the child layout into the
 * main_content container and runs initClassViews, which looks up every optional view and leaves a
 * field null when the layout lacks it. The title, subtitle and button setters write to the custom
 * toolbar text views when they exist and otherwise fall back to the action bar or Toolbar.
 * Subclasses react through the empty hooks onNavigationItemClick, prepareDrawerMenu and
 * onDrawerOpened, and onDestroy releases the ButterKnife bindings and the tab listeners.
 */
package com.mitetro.common.android.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mitetro.common.android.R;
import com.mitetro.common.android.utils.AppUtils;
import com.mitetro.common.android.utils.ViewUtils;
import com.mitetro.common.android.widgets.CustomTypefaceSpan;
import com.mitetro.common.android.widgets.TabWithNewIndicator;

/**
 * Base class for any activity which supports a toolbar with all functionalities including drawer menu.
 *
 *<br> In order to use the base layout with toolbar and optional drawer call {@link #setContentBase(int)}
 * before {@link #setContentView(int)}.
 */
public class ToolbarActivity extends HipActivity {
    /**
     * Holds the ButterKnife binding from the most recent setContentView call so that onDestroy can
     * release it; it stays null if setContentView was never called.
     */
    private Unbinder myViewUnbinder = null;

    private ProgressBar myProgressBar;
    private NavigationView myNavigationView;
    private DrawerLayout myDrawerLayout;
    private Toolbar myToolbar;
    private TabLayout myTabLayout;
    private BottomNavigationView myBottomNavigation;

    private TextView myCustomTitle;
    private TextView myCustomSubtitle;
    private Button myToolbarButton;

    /**
     * Set only by setContentBase and never reset, so once it is true every later setContentView
     * call adds content into the base layout instead of replacing it.
     */
    private boolean myBaseContentSet;

    public interface ToolbarButtonListener {
        void onToolbarButtonClick();
    }

    /**
     * Call this method if you want to include this activity base layout in your activity.
     * This method must be called only once prior to calling {@link #setContentView(int)}
     */
    public void setContentBase(int layoutResId) {
        // This flag changes how both setContentView overloads behave. If setContentView ran before
        // setContentBase, the child layout would become the whole content and every toolbar field
        // would stay null.
        myBaseContentSet = true;

        super.setContentView(layoutResId);
    }

    /**
     * Default implementations of this method inflates a new view and then it is attached to the existing root view of this activity.
     * It works by inflating base layout at first and then attach your view to a container within the base layout with the {@link R.id#main_content} Id
     *
     * @param layoutResId the resource identifier of the layout to insert into the root view.
     * @see #setContentView(View)
     */
    @Override public void setContentView(@LayoutRes int layoutResId) {
        if(!myBaseContentSet) {
            super.setContentView(layoutResId);
        } else {
            ViewGroup root = findViewById(R.id.main_content);
            // Passing root as the parent with attachToRoot false lets the inflater build layout
            // params that suit main_content, and the view is then added explicitly.
            root.addView(getLayoutInflater().inflate(layoutResId, root, false));
            // The view lookup runs after the child is attached, so the ids it finds may come from
            // either the base layout or the child layout.
            initClassViews();
        }

        // Binding happens after the content is in place so that annotated views from both layouts
        // resolve, whichever branch ran.
        myViewUnbinder = ButterKnife.bind(this);
    }

    @Override public void setContentView(View view) {
        if(!myBaseContentSet) {
            super.setContentView(view);
        } else {
            ViewGroup root = findViewById(R.id.main_content);
            root.addView(view);
            initClassViews();
        }

        myViewUnbinder = ButterKnife.bind(this);
    }

    @Override public void setContentView(View view, ViewGroup.LayoutParams params) {
        // This overload always throws, so callers have to pass layout params inside the view
        // itself or use the int overload.
        throw new UnsupportedOperationException("This method has not been implemented. use setContentView(View) or setContentView(int) instead");
    }

    @Override protected void onDestroy() {
        // Unbinding views
        if(myViewUnbinder != null) {
            myViewUnbinder.unbind();
        }

        if (myTabLayout != null) {
            // Removes the tab listeners, including any added by setupWithViewPager, before the
            // activity is torn down.
            myTabLayout.clearOnTabSelectedListeners();
        }

        super.onDestroy();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // App Icon
        //noinspection SimplifiableIfStatement
        if(item.getItemId() == android.R.id.home) {
            // Handles Up navigation. With no declared parent, or when the parent lies in the same
            // task and this activity is not the task root, the activity just finishes and the
            // previous screen shows. Otherwise the parent stack is rebuilt. For example, an
            // activity opened as the task root from a notification takes the TaskStackBuilder
            // path.
            Intent parentIntent = NavUtils.getParentActivityIntent(this);
            if(parentIntent == null || (!NavUtils.shouldUpRecreateTask(this, parentIntent) && !isTaskRoot())) {
                finish();
            } else {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(parentIntent)
                        .startActivities();
            }

            return true;
        }

        // Any other item returns false without calling super, so subclasses have to handle their
        // own menu items.
        return false;
    }

    public void invalidateDrawerMenu() {
        if(myNavigationView != null) {
            // Runs the subclass hook again on the live drawer menu; nothing happens when the
            // layout has no drawer.
            prepareDrawerMenu(myNavigationView.getMenu());
        }
    }

    public void setToolbarColor(int color) {
        // Requires a toolbar in the layout, because myToolbar is used without a null check.
        myToolbar.setBackgroundColor(color);

        // System status bar in lollipop+ can be colored
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    // -- Begin Toolbar Title related methods

    @Override public void setTitle(CharSequence title) {
        // Both setTitle overloads also clear the action bar icon, so a title and an icon are never
        // shown together through these paths.
        setTitleAndHideIcon(title.toString());
    }

    @Override public void setTitle(int titleId) {
        setTitleAndHideIcon(getResources().getString(titleId));
    }

    private void setTitleAndHideIcon(CharSequence title) {
        setToolbarTitle(title.toString());
        hideToolbarIcon();
    }

    /**
     * The opposite of setTitle: it shows an icon and blanks the title. Passing null here also
     * clears the icon.
     */
    public void setIconAndHideTitle(Integer iconRes) {
        setIcon(iconRes);
        hideTitle();
    }

    private void setIcon(Integer icon) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A null icon is mapped to the transparent colour resource, which leaves the icon slot
            // blank without removing it.
            actionBar.setIcon(icon == null ? android.R.color.transparent : icon);
        }
    }

    private void hideTitle() {
        setToolbarTitle("");
    }

    /**
     * Hides the logo icon in the toolbar
     */
    private void hideToolbarIcon() {
        setIcon(null);
    }

    private void setToolbarTitle(String title) {
        // When the custom title view exists, the action bar's own title is left unchanged.
        if (myCustomTitle != null) {
            myCustomTitle.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        if (myCustomSubtitle != null) {
            // A null or empty subtitle hides the custom subtitle view, so no empty line takes up
            // space under the title.
            myCustomSubtitle.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            myCustomSubtitle.setText(subtitle);
        } else if (myToolbar != null) {
            myToolbar.setSubtitle(subtitle);
        }
    }

    public void setSubtitle(int subtitleId) {
        if (myCustomSubtitle != null) {
            // Only positive ids count as real resources. For example, passing 0 hides the subtitle
            // and keeps the old text in the view.
            if (subtitleId > 0) {
                myCustomSubtitle.setText(subtitleId);
            }
            myCustomSubtitle.setVisibility(subtitleId > 0 ? View.VISIBLE : View.GONE);
        } else if (myToolbar != null) {
            myToolbar.setSubtitle(subtitleId);
        }
    }

    public void setSubtitleWithIcon(CharSequence subtitle, @DrawableRes int start, @DrawableRes int top, @DrawableRes int right, @DrawableRes int bottom) {
        setSubtitle(subtitle);
        if (myCustomSubtitle != null) {
            // The compound drawables are applied only to the custom subtitle; the plain Toolbar
            // subtitle gets the text without icons.
            myCustomSubtitle.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, right, bottom);
        }
    }

    public void setSubtitleTextStyle(int style) {
        if (myCustomSubtitle != null) {
            // A null typeface combined with a style picks the default family in that style, for
            // example bold.
            myCustomSubtitle.setTypeface(null, style);
        }
    }

    public void setToolbarButtonText(String toolbarButtonText) {
        if (myToolbarButton != null) {
            myToolbarButton.setText(toolbarButtonText);
        }
    }

    public void setToolbarButtonText(@StringRes int resId) {
        if (myToolbarButton != null) {
            myToolbarButton.setText(resId);
        }
    }

    public void showToolbarButton(boolean show) {
        if (myToolbarButton != null) {
            myToolbarButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarButtonBackgroundRes(@DrawableRes int drawableRes) {
        if (myToolbarButton != null) {
            myToolbarButton.setBackgroundResource(drawableRes);
        }
    }

    public void setToolbarButtonEnabled(boolean enabled) {
        if (myToolbarButton != null) {
            myToolbarButton.setEnabled(enabled);
        }
    }

    public void setToolbarButtonTextAppearance(int resId) {
        if (myToolbarButton != null) {
            TextViewCompat.setTextAppearance(myToolbarButton, resId);
        }
    }

    public void setToolbarButtonStyle(@DrawableRes int buttonRes, @ColorRes int textColorRes, @Nullable @DrawableRes Integer startDrawable) {
        if (myToolbarButton != null) {
            myToolbarButton.setBackgroundResource(buttonRes);
            myToolbarButton.setTextColor(ContextCompat.getColor(this, textColorRes));
            // The start drawable is optional; passing null removes any icon that was set before.
            Drawable left = startDrawable != null ? getDrawable(startDrawable) : null;
            myToolbarButton.setCompoundDrawablesWithIntrinsicBounds(left, null, null, null);
        }
    }

    public void setToolbarListener(View.OnClickListener onClickListener) {
        if (myCustomTitle != null) {
            // The details icon appears at the end of the title only while a listener is set.
            // Passing null removes both the icon and the click handler.
            Drawable right = onClickListener == null ? null : getDrawable(R.drawable.ic_title_details_24dp);
            myCustomTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
            myCustomTitle.setOnClickListener(onClickListener);
        }
    }

    // -- End Toolbar Title related methods

    public void setToolbarExpanded(boolean expanded) {
        // The app bar is looked up on every call instead of being cached, so this does nothing
        // when the layout has no appbar_layout.
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            appBarLayout.setExpanded(expanded);
        }
    }

    /**
     * Drawer item hook: the selection listener calls this first, and only then closes the drawer.
     */
    protected void onNavigationItemClick(MenuItem item) {}

    protected void setViewpagerOnTabLayout(ViewPager viewPager) {
        if(myTabLayout == null) {
            // Fails early with a message that points to the activity metadata setting when the
            // layout has no tab layout.
            throw new RuntimeException("No tablayout exists on this activity. Make sure you have set @string/activity_metadata_showTabs in the metadata tag to true for this activity");
        } else {
            myTabLayout.setupWithViewPager(viewPager);
        }
    }

    protected void setIconOnTab(int tabIndex, int drawableRes) {
        // There is no null check, so the tab layout and the tab at that index must already exist,
        // typically after setViewpagerOnTabLayout.
        myTabLayout.getTabAt(tabIndex).setIcon(drawableRes);
    }

    /**
     * Inflates the menu and sets the listener, then adds a badge view to each item. The code
     * expects the first child of BottomNavigationView to be its menu view. The badges are later
     * switched on and off by setNewIndicatorVisibilityOnTab through the navigationBadge id.
     */
    protected void setViewPagerOnBottomNavigation(int menuRes, BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener) {
        myBottomNavigation.inflateMenu(menuRes);
        myBottomNavigation.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) myBottomNavigation.getChildAt(0);
        for(int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = menuView.getChildAt(i);
            final BottomNavigationItemView itemView = (BottomNavigationItemView) iconView;
            View v = LayoutInflater.from(this).inflate(R.layout.bottom_nav_badge_new, itemView, false);
            itemView.addView(v);
        }
    }

    protected void setBottomNavigationPosition(int position) {
        // Maps the position to the item id; unlike selectBottomNavigationItem, this goes through
        // setSelectedItemId instead of only marking the item as checked.
        int id = myBottomNavigation.getMenu().getItem(position).getItemId();

        myBottomNavigation.setSelectedItemId(id);
    }

    protected void prepareDrawerMenu(Menu menu) { }

    protected void setNewIndicatorVisibilityOnTab(int tabIndex, boolean visible) {
        if(myTabLayout != null) {
            // A tab layout takes priority over bottom navigation, and its tab must use a
            // TabWithNewIndicator custom view or the cast fails.
            TabWithNewIndicator view = (TabWithNewIndicator) myTabLayout.getTabAt(tabIndex).getCustomView();
            view.setNewIndicatorVisibility(visible);
        } else if(myBottomNavigation != null) {
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) myBottomNavigation.getChildAt(0);
            BottomNavigationItemView tab = (BottomNavigationItemView) menuView.getChildAt(tabIndex);
            View badgeContainer = tab.findViewById(R.id.navigationBadge);
            // Items that never received a badge from setViewPagerOnBottomNavigation are skipped
            // without an error.
            if(badgeContainer != null) {
                badgeContainer.setVisibility(visible? View.VISIBLE : View.GONE);
            }
        }
    }

    protected void selectBottomNavigationItem(int position) {
        if (myBottomNavigation != null) {
            MenuItem item = myBottomNavigation.getMenu().getItem(position);
            if (item != null) {
                // Only the checked state changes; the selection listener is not called from here.
                item.setChecked(true);
            }
        }
    }

    protected void addDrawerHeaderView(View view) {
        assertNavigationView();
        // The header is added only while no header exists at index 0, so repeated calls do not
        // stack headers.
        if (myNavigationView.getHeaderView(0) == null) {
            myNavigationView.addHeaderView(view);
        }
    }

    protected void addNavigationControls(View view) {
        assertNavigationView();
        FrameLayout navigationControls = myNavigationView.findViewById(R.id.navigation_view_controls);
        // The drawer layout must contain the navigation_view_controls frame, because it is used
        // without a null check.
        navigationControls.addView(view);
    }

    protected void closeNavigationDrawer() {
        if (myDrawerLayout != null) {
            myDrawerLayout.closeDrawers();
        }
    }

    protected void removeDrawerHeaderView(View view) {
        // Unlike addDrawerHeaderView, there is no drawer check here, so this needs a navigation
        // view to exist.
        myNavigationView.removeHeaderView(view);
    }

    protected boolean hasNavigationDrawer() {
        return myNavigationView != null;
    }

    protected void showProgress() {
        // Requires base_pbrProgress in the layout, and so does hideProgress.
        myProgressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        myProgressBar.setVisibility(View.GONE);
    }

    protected void openDrawer() {
        // The drawer is attached to the right edge. If it does not report open after the first
        // request, the request is sent again.
        myDrawerLayout.openDrawer(Gravity.RIGHT);
        if (!myDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            myDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    protected void closeDrawer() {
        if (myDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            myDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    protected void toggleDrawerOpenState() {
        if (myDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            closeDrawer();
        } else {
            openDrawer();
        }
    }

    /**
     * Subclass hook that the drawer toggle calls after its own open handling.
     */
    protected void onDrawerOpened(View drawerView) { }

    protected void applyFontToMenu(MenuItem menuItem, Typeface font) {
        SpannableString mNewTitle = new SpannableString(menuItem.getTitle());
        // The span covers the whole title and is inclusive at both ends, so the typeface applies
        // across the full text.
        mNewTitle.setSpan(new CustomTypefaceSpan(font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(mNewTitle);
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar height dimension by name. The result stays 0 when the
        // platform does not define it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Each lookup may return null when the base or child layout lacks that id, and the null checks
     * elsewhere depend on this.
     */
    private void initClassViews() {
        myBottomNavigation = findViewById(R.id.base_bottomNavigation);

        myCustomTitle = findViewById(R.id.toolbar_title);
        myCustomSubtitle = findViewById(R.id.toolbar_subtitle);
        myToolbarButton = findViewById(R.id.toolbar_button);

        myTabLayout = findViewById(R.id.base_tabLayout);

        myProgressBar = findViewById(R.id.base_pbrProgress);

        Toolbar toolbar = findViewById(R.id.base_toolbar);
        myToolbar = toolbar;
        if(myToolbar != null) {
            setSupportActionBar(myToolbar);
            ActionBar actionBar = getSupportActionBar();
            // getSupportActionBar is non-null right after setSupportActionBar, and enabling Up
            // makes the home item reach onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        DrawerLayout drawerLayout = findViewById(R.id.drawer_mainLayout);
        myDrawerLayout = drawerLayout;

        if(myDrawerLayout != null) {
            // The toggle links the toolbar's navigation icon to the drawer. The override also
            // passes open events on to this activity's hook.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, myToolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ToolbarActivity.this.onDrawerOpened(drawerView);
                }
            };
            drawerLayout.addDrawerListener(toggle);
            // Matches the toggle icon to the drawer's current open or closed state.
            toggle.syncState();
        }

        myNavigationView = findViewById(R.id.drawer_navMain);
        if (myNavigationView != null) {
            applyFontToNavigationView();
            TextView version = myNavigationView.findViewById(R.id.navigation_view_app_version);
            // The drawer layout must contain the version TextView; it shows the version formatted
            // through the app_version string.
            version.setText(getString(R.string.app_version, AppUtils.getAppVersion()));
            myNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override public boolean onNavigationItemSelected(MenuItem item) {
                    ToolbarActivity.this.onNavigationItemClick(item);
                    // Every drawer item click closes the right drawer after the hook runs and
                    // counts as handled.
                    myDrawerLayout.closeDrawer(Gravity.RIGHT);
                    return true;
                }
            });
        }
    }

    private void applyFontToNavigationView() {
        // Fonts are changed only when an app-wide typeface is available; otherwise the menu keeps
        // its theme font.
        Typeface font = ViewUtils.getAppWideTypeface(this);
        if (font != null) {
            Menu mMenu = myNavigationView.getMenu();
            for (int i = 0; i < mMenu.size(); i++) {
                MenuItem menuItem = mMenu.getItem(i);
                applyFontToMenu(menuItem, font);
                SubMenu subMenu = menuItem.getSubMenu();
                // Goes one level into submenus, so items nested deeper keep the default font.
                if (subMenu != null && subMenu.size() > 0) {
                    for (int j = 0; j < subMenu.size(); j++) {
                        applyFontToMenu(subMenu.getItem(j), font);
                    }
                }
            }
        }
    }

    private boolean getBooleanValue(Bundle bundle, int resId, boolean defaultValue) {
        return bundle != null ? bundle.getBoolean(getString(resId), defaultValue) : defaultValue;
    }

    private void assertNavigationView() {
        if(myNavigationView == null) {
            // Guards the drawer helpers, with a message that points to the metadata flag that
            // turns the drawer on.
            throw new RuntimeException("No navigation drawer exists on this activity. Make sure you have set @string/activity_metadata_showDrawer in the metadata tag to true for this activity");
        }
    }
}
