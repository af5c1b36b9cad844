/*
 * Holds six contact-list fragments in a pager that cannot be swiped, with a coloured tab strip
 * above it for switching pages. onCreate builds each fragment once and keeps it in a field.
 * TabPagerAdapter maps each position to one of those fragments and to an entry of tabTitles, and
 * the tab helper is tied to the pager so tabs and pages follow each other. The status bar is made
 * transparent, and each resume reports a screen view.
 */
package com.calmemex.android.Activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.calmemex.android.App;
import com.calmemex.android.Fragments.ContactLists.BuyersFragment;
import com.calmemex.android.Fragments.ContactLists.CaretakersFragment;
import com.calmemex.android.Fragments.ContactLists.LandlordsFragment;
import com.calmemex.android.Fragments.ContactLists.MiscFragment;
import com.calmemex.android.Fragments.ContactLists.SellersFragment;
import com.calmemex.android.Fragments.ContactLists.TenantsFragment;
import com.calmemex.android.R;
import com.calmemex.android.Views.NonSwipeableViewPager;
import com.calmemex.android.Views.playtablayout.core.PlayTabLayout;
import com.calmemex.android.Views.playtablayout.core.PlayTabLayoutHelper;

public class Contacts extends BaseActivity {

    private PlayTabLayout tabLayout;
    private BuyersFragment buyersFragment;
    private SellersFragment sellersFragment;
    private LandlordsFragment landlordsFragment;
    private TenantsFragment tenantsFragment;
    private CaretakersFragment caretakersFragment;
    private MiscFragment miscFragment;
    private Tracker tracker;
    /**
     * One title per pager position, read by index in getPageTitle; the order has to match the
     * switch in getItem and the count of 6.
     */
    private String []tabTitles = new String[] {
            "\u0641\u0631\u0648\u0634\u0646\u062f\u06af\u0627\u0646",
            "\u0645\u0648\u062c\u0631\u06cc\u0646",
            "\u0645\u0633\u062a\u0627\u062c\u0631\u0627\u0646",
            "\u062e\u0631\u06cc\u062f\u0627\u0631\u0627\u0646",
            "\u0646\u06af\u0647\u0628\u0627\u0646\u0627\u0646",
            "\u0645\u062a\u0641\u0631\u0642\u0647"
    };

    /**
     * Lollipop and later get a transparent status bar plus layout flags that let content draw
     * behind it. KitKat gets the translucent flag and returns before those flags are set. Earlier
     * versions skip both branches and get only the layout flags.
     */
    private void setTransparentStatusBar() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        tracker = ((App)getApplication()).getTracker();
        setTransparentStatusBar();
        // Each fragment is made once here, and the adapter hands back these same instances.
        tenantsFragment = new TenantsFragment();
        sellersFragment = new SellersFragment();
        buyersFragment = new BuyersFragment();
        miscFragment = new MiscFragment();
        caretakersFragment = new CaretakersFragment();
        landlordsFragment = new LandlordsFragment();
        NonSwipeableViewPager viewPager = (NonSwipeableViewPager) findViewById(R.id.pager);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The adapter and the listener are attached only when the layout has a pager.
        if(viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
            // A limit of 5 with six pages keeps every page alive once it has been created, so
            // switching tabs does not rebuild the lists.
            viewPager.setOffscreenPageLimit(5);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        tabLayout = (PlayTabLayout) findViewById(R.id.tab_layout);
        // One colour per tab, six entries to match the six pages.
        tabLayout.setColors(new int []{
                R.color.md_purple700,
                R.color.md_deeporange700,
                R.color.md_blue700,
                R.color.md_pink700,
                R.color.md_bluegrey700,
                R.color.md_teal700
        });
        PlayTabLayoutHelper configurer = tabLayout.getTabLayout();
        // Ties tab selection to the pager's pages, with tab titles taken from the adapter.
        configurer.setupWithViewPager(viewPager);
        configurer.setTabMode(0);
        configurer.setSelectedTabIndicatorHeight(7);
        configurer.setSelectedTabIndicatorColor(Color.WHITE);
        // Unselected tabs show light grey text and the selected tab shows white.
        configurer.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.md_grey300), Color.WHITE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName(getClass().getName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Serves the fragments held in the activity's fields, by position.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions run from 0 to 5; any other position gets null, but getCount of 6 keeps the
            // pager within range.
            switch (position) {
                case 0:
                    return sellersFragment;
                case 1:
                    return landlordsFragment;
                case 2:
                    return tenantsFragment;
                case 3:
                    return buyersFragment;
                case 4:
                    return caretakersFragment;
                case 5:
                    return miscFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 6;
        }


        @Override
        public String getPageTitle(int position) {
            // Valid for positions 0 to 5, the same range that getCount allows.
            return tabTitles[position];
        }
    }

}
