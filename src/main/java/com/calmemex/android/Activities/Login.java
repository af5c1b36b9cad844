/*
 * Hosts the login steps as three fragments in a pager: user, phone and code, added in that order.
 * The "position" extra is read in onCreate and passed to the user and code fragments. The pager
 * opens on item 1, the second fragment added. setPage and getFragment let code outside this class
 * change the visible page and reach a fragment by its pager index.
 */
package com.calmemex.android.Activities;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.calmemex.android.Fragments.login.CodeFragment;
import com.calmemex.android.Fragments.login.PhoneFragment;
import com.calmemex.android.Fragments.login.UserFragment;
import com.calmemex.android.R;
import com.calmemex.android.Views.NonSwipeableViewPager;
import com.calmemex.android.adapters.TabsPagerAdapter;

import view.pager.transforms.PageTransformation;

public class Login extends BaseActivity {

    private TabsPagerAdapter pagerAdapter;
    private NonSwipeableViewPager pager;

    private int position;

    /**
     * Moves the pager to the given page index.
     */
    public void setPage(int pageId) {
        pager.setCurrentItem(pageId);
    }

    public Fragment getFragment(int id) {
        // Returns whatever the adapter gives for this index.
        return pagerAdapter.getItem(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_g3);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());

        // Defaults to 0 when the caller sends no "position" extra.
        position = getIntent().getIntExtra("position",0);

        UserFragment userFragment = new UserFragment();
        userFragment.setPosition(position);

        pagerAdapter.addFragment(userFragment, "user");
        pagerAdapter.addFragment(new PhoneFragment(), "phone");

        CodeFragment codeFragment = new CodeFragment();
        codeFragment.setPosition(position);

        pagerAdapter.addFragment(codeFragment, "code");

        pager = findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new PageTransformation());
        // Starts on item 1 rather than the first page added.
        pager.setCurrentItem(1);
    }
}
