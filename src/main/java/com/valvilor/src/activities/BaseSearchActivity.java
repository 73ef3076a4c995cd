/*
 * Gives activities a collapsible search field in the action bar. Subclasses call
 * inflateSearchOptions from their options-menu setup, which inflates the search menu item, wires
 * its EditText and installs expand and collapse handling. Expanding swaps the action bar
 * background to the themed search color, focuses the field and shows the keyboard. Collapsing
 * restores the header color, clears the text and hides the keyboard. Every text edit is passed to
 * onSearchQueryChanged, and onSearchExpand and onSearchCollapse are optional hooks; both
 * background drawables are built in onCreate, before any menu is inflated.
 */
package com.valvilor.src.activities;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvilor.src.R;
import com.valvilor.src.controllers.ColorsPicker;
import com.valvilor.src.utils.SkinUtil;
import com.valvilor.src.utils.UIUtils;

public abstract class BaseSearchActivity extends HockeyActionBarActivity {

    /**
     * Header color drawable restored on collapse; its color is read once from ColorsPicker in
     * initResources at creation.
     */
    Drawable primaryColor;
    Drawable searchActionBarBackground;
    /**
     * Search EditText found inside the menu item's action view; it stays null until
     * inflateSearchOptions runs.
     */
    protected EditText mSearchView;
    protected MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initResources();
    }

    private void initResources() {
        TypedArray styledAttributes = getTheme().obtainStyledAttributes(R.styleable.SearchActionBarStyle);
        // Index 0 is the first attribute of the SearchActionBarStyle styleable; white is used when
        // the theme does not set it.
        int bg = styledAttributes.getColor(0, Color.WHITE);
        searchActionBarBackground = new ColorDrawable(bg);
        // The TypedArray must be recycled after reading; the color has already been copied into
        // the drawable.
        styledAttributes.recycle();

        int primaryColorValue = ColorsPicker.getInstance().getHeaderColor();
        primaryColor = new ColorDrawable(primaryColorValue);
    }

    protected void inflateSearchOptions(Menu menu, boolean expandSearch) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        // mSearchView is assigned here, before the handlers below or the optional expandActionView
        // at the end can use it.
        setSearchUIActions();

        MenuItemCompat.setOnActionExpandListener(searchMenuItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        ActionBar actionBar = getSupportActionBar();
                        actionBar.setBackgroundDrawable(searchActionBarBackground);
                        mSearchView.requestFocus();
                        UIUtils.setImeVisibility(BaseSearchActivity.this, mSearchView, true);

                        onSearchExpand();
                        // Tint the first image button next to the search field once it is laid out.
                        mSearchView.post(() -> {
                            ViewGroup home = (ViewGroup) mSearchView.getParent();
                            int childCount = home.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View v = home.getChildAt(i);
                                if (v instanceof ImageButton) {
                                    ImageButton iconBtn = (ImageButton) v;
                                    iconBtn.setColorFilter(SkinUtil.getColor(SkinUtil.HEADER), PorterDuff.Mode.SRC_IN);
                                    break;
                                }
                            }
                        });
                        // Returning true lets the item expand; false would keep it collapsed.
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        ActionBar actionBar = getSupportActionBar();
                        actionBar.setBackgroundDrawable(primaryColor);
                        // Clearing the text fires afterTextChanged, so onSearchQueryChanged
                        // receives an empty query before onSearchCollapse runs.
                        mSearchView.setText("");
                        mSearchView.clearFocus();
                        UIUtils.setImeVisibility(BaseSearchActivity.this, mSearchView, false);
                        onSearchCollapse();
                        return true;
                    }
                });

        // Expanding here runs the expand handler at once; CheckInsActivity, for example, passes
        // false so its search stays collapsed until tapped.
        if (expandSearch) {
            searchMenuItem.expandActionView();
        }
    }

    private void setSearchUIActions() {
        // The action view layout must contain an EditText with id edittext, or the lookup or cast
        // fails.
        mSearchView = (EditText) MenuItemCompat.getActionView(searchMenuItem).findViewById(R.id.edittext);
        mSearchView.setHint(getSearchHintRes());
        mSearchView.setVisibility(View.VISIBLE);
        mSearchView.setOnClickListener(v -> {
            mSearchView.requestFocus();
        });
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including programmatic ones such as the setText on
                // collapse, so subclasses see each intermediate query.
                onSearchQueryChanged(s.toString());
            }
        });

        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the keyboard's search action is consumed: it hides the keyboard and drops
                // focus but leaves the field expanded and the query in place; other actions fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearchView.clearFocus();
                    consumed = true;
                    UIUtils.setImeVisibility(BaseSearchActivity.this, mSearchView, false);
                }
                return consumed;
            }
        });
    }

    public void onSearchExpand() {

    }

    public void onSearchCollapse() {

    }

    /**
     * String resource id shown as the search field's hint.
     */
    public abstract int getSearchHintRes();

    public abstract void onSearchQueryChanged(String queryToken);

}
