package com.valvilor.src.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a TabHost (the tab bar) and a ViewPager (the pages): a tapped tab turns the pager, a swiped
 * page selects its tab, and the host activity hears every selection. The TabHost only shows the
 * indicators, so each tab gets an empty content view. Page fragments keep the tags that
 * FragmentPagerAdapter gives them ("android:switcher:" + pager id + ":" + getItemId), which is how
 * the host finds them again.
 */
public class ViewPagerTabsAdapter extends FragmentPagerAdapter
        implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    /**
     * Told the page index each time a tab becomes current.
     */
    public interface ViewPagerTabsCallBack {
        void onTabSelected(int position);
    }

    private final Context mContext;
    private final TabHost mTabHost;
    private final ViewPager mViewPager;
    private final boolean mSmoothScroll;
    private final ViewPagerTabsCallBack mCallBack;
    private final List<TabInfo> mTabs = new ArrayList<>();

    private static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Tab content the TabHost requires; the pages themselves live in the pager.
     */
    private static class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        EmptyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * @param smoothScroll whether a tapped tab animates the pager to its page.
     */
    public ViewPagerTabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager, boolean smoothScroll) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mTabHost = tabHost;
        mViewPager = pager;
        mSmoothScroll = smoothScroll;
        mCallBack = activity instanceof ViewPagerTabsCallBack ? (ViewPagerTabsCallBack) activity : null;
        mTabHost.setOnTabChangedListener(this);
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Pages are added in tab order; the fragment is made from its class and arguments when the
     * pager first needs it.
     */
    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        tabSpec.setContent(new EmptyTabFactory(mContext));
        mTabs.add(new TabInfo(clss, args));
        // The pager learns of the page before the first tab, added here, becomes current.
        notifyDataSetChanged();
        mTabHost.addTab(tabSpec);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        int position = mTabHost.getCurrentTab();
        // The pager reports the change back through onPageSelected, which tells the host.
        if (mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, mSmoothScroll);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab would let the tab widget take focus (and the keyboard away), so the
        // widget's focusability is switched off around the call.
        int descendantFocusability = mTabHost.getTabWidget().getDescendantFocusability();
        mTabHost.getTabWidget().setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mTabHost.setCurrentTab(position);
        mTabHost.getTabWidget().setDescendantFocusability(descendantFocusability);
        if (mCallBack != null) {
            mCallBack.onTabSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
