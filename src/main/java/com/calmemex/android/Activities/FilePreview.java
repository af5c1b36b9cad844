/*
 * Pages through a list of files by id, one fragment per file, with the neighbouring pages peeking
 * in at the sides. The intent supplies the id list, the starting index, deal and property details,
 * and whether the files belong to a colleague. FilePagerAdapter builds and caches the matching
 * fragment type for each index. Pages can change resultCode through setResultCode, and back
 * returns that code together with the current position.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.App;
import com.calmemex.android.Fragments.FilePages.ColleagueFilePageFragment;
import com.calmemex.android.Fragments.FilePages.CustomerFilePageFragment;
import com.calmemex.android.R;
import com.calmemex.android.Views.DepthPageTransformer;

public class FilePreview extends BaseActivity {

    private ViewPager pager;
    private Fragment []pages;
    /**
     * Returned on back; stays RESULT_OK unless a page changes it through setResultCode.
     */
    private int resultCode = RESULT_OK;
    private FilePagerAdapter pagerAdapter;
    /**
     * One id per page; its length sizes the pages array and sets getCount.
     */
    private long[] fileIds;
    private int dealType;
    private int propertyType;
    private String propertyName;
    private int currentItem = 0;
    private com.calmemex.android.API.Models.Colleague.Data colleague;
    private boolean isColleague;
    private Tracker tracker;

    /**
     * The result is set before super so it goes back when the screen finishes; for example,
     * leaving from the third page returns position 2.
     */
    @Override
    public void onBackPressed() {
        currentItem = pager.getCurrentItem();
        Intent intent = new Intent();
        intent.putExtra("position", currentItem);
        setResult(resultCode, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_preview);
        tracker = ((App)getApplication()).getTracker();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        isColleague = getIntent().getBooleanExtra("is-colleague", false);
        // The colleague is parsed whatever isColleague says, but only colleague pages receive it.
        colleague = new Gson().fromJson(getIntent().getStringExtra("item-data"), Colleague.Data.class);
        if(getIntent().hasExtra("id-list"))
            fileIds = getIntent().getLongArrayExtra("id-list");

        if(getIntent().hasExtra("current-item"))
            currentItem = getIntent().getIntExtra("current-item", 0);

        if(getIntent().hasExtra("property-name"))
            propertyName = getIntent().getExtras().getString("property-name");

        if(getIntent().hasExtra("property-type"))
            propertyType = getIntent().getExtras().getInt("property-type");

        if(getIntent().hasExtra("deal-type"))
            dealType = getIntent().getExtras().getInt("deal-type");

        // The intent has to carry id-list, since the pages array is sized from it.
        pages = new Fragment[fileIds.length];

        pager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new FilePagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // The adapter is set first so that the starting index refers to pages that exist.
        pager.setCurrentItem(currentItem);

        // For example, at density 2 the margin is 16 px and the side padding is 20 + 16 = 36 px.
        float dpi = getResources().getDisplayMetrics().density;
        int margin = (int) (8 * dpi);
        int peek = (int) (10 * dpi);

        peek += margin;

        pager.setPageMargin(margin);
        pager.setPadding(peek, 10, peek, 10);

        Point dsize = new Point();
        getWindowManager().getDefaultDisplay().getSize(dsize);

        // Side padding as a share of the page width; on a screen 1080 px wide with 36 px peek, 36
        // / (1080 - 72) is about 0.036.
        float pwidth = (float)peek / (dsize.x - peek * 2);

        pager.setPageTransformer(false, new DepthPageTransformer(2, 4, 0.90f, pwidth));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down is handed to the visible page
        if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            ((CustomerFilePageFragment)pagerAdapter.instantiateItem(pager, pager.getCurrentItem())).onVolumeDown();
            // Returning true consumes the key, so it does not also go to the default handling;
            // instantiateItem gives back the fragment already held for the current index.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private class FilePagerAdapter extends FragmentPagerAdapter {

        private FilePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fileIds.length;
        }

        @Override
        public Fragment getItem(int i) {
            // Each index the pager builds is recorded here.
            currentItem = i;
            // Caching in pages returns the same instance for an index, and isColleague decides
            // which fragment type is built.
            if(pages[i] == null) {
                if(!isColleague) {
                    CustomerFilePageFragment fragment = new CustomerFilePageFragment();
                    fragment.setFileId(fileIds[i]);
                    fragment.setDealType(dealType);
                    fragment.setPropertyName(propertyName);
                    fragment.setPropertyType(propertyType);
                    pages[i] = fragment;
                } else {
                    ColleagueFilePageFragment fragment = new ColleagueFilePageFragment();
                    fragment.setColleague(colleague);
                    fragment.setFileId(fileIds[i]);
                    fragment.setDealType(dealType);
                    fragment.setPropertyName(propertyName);
                    fragment.setPropertyType(propertyType);
                    pages[i] = fragment;
                }
            }
            return pages[i];
        }
    }

    /**
     * Lets a page set the result code that back returns.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
