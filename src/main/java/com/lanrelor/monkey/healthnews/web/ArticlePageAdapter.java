/*
 * Supplies the view pager with one HealthNewsWebFragment per page, built from the URL at the same
 * index, while the title array sets the page count and the tab labels.
 */
package com.lanrelor.monkey.healthnews.web;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 健康头条FragmentPageAdapter
 */
public class ArticlePageAdapter extends FragmentPagerAdapter {
    /**
     * The page count comes from the titles, so the URL array must hold at least as many entries as
     * this one.
     */
    private String[] pageTitles;
    private String[] pageUrls;

    public ArticlePageAdapter(FragmentManager fm, String[] urls, String[] titles) {
        super(fm);
        this.pageTitles = titles;
        this.pageUrls = urls;
    }

    @Override
    public int getCount() {
        return pageTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return HealthNewsWebFragment.newInstanceWithUrl(pageUrls[position]);
    }

}
