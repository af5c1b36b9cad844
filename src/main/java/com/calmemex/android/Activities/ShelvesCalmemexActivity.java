/*
 * Hosts a ShelvesFragment for one shelf and passes it the shelf id and a title made of a fixed
 * prefix plus the name extra. It reloads that fragment when a child activity returns result code 4
 * under request code 1001, 1002 or 1004.
 */
package com.calmemex.android.Activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.calmemex.android.App;
import com.calmemex.android.Fragments.shelves.ShelvesFragment;
import com.calmemex.android.R;
import com.calmemex.android.Views.IranSanFarsiNumText;
import com.calmemex.android.utils.AppUtils;

public class ShelvesCalmemexActivity extends BaseActivity {
    private ShelvesFragment shelfFragment;
    private long shelfId;
    private IranSanFarsiNumText titleView;
    private String shelfName;

    /**
     * position is not used. shelfFragment must already be assigned, as onCreate does just before
     * calling this, or setArguments throws a NullPointerException.
     */
    private Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putLong("id",shelfId);
        args.putString("name",shelfName);
        shelfFragment.setArguments(args);
        return shelfFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks lead to the same reload; any other pair of request and result codes is
        // ignored.
        if((requestCode == 1001 || requestCode == 1002) && resultCode == 4) {
            shelfFragment.reload();
        }
        if(requestCode == 1004 && resultCode == 4){
            shelfFragment.reload();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelves_calmemex);
        // A missing id extra yields 0; the same title string is shown in the header and passed to
        // the fragment.
        shelfId = getIntent().getLongExtra("id", 0);
        shelfName = "انتخاب زونکن های کمد "+getIntent().getStringExtra("name");
        titleView = findViewById(R.id.shelfTitle);
        titleView.setText(shelfName);
        ((App) getApplication()).getTracker();
        shelfFragment = new ShelvesFragment();
        AppUtils.replaceFragment(getSupportFragmentManager(),
                createFragment(0), R.id.main_frame);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
