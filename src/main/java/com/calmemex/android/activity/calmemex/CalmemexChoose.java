/*
 * Sets up a chooser screen whose list spacing depends on the screen's aspect ratio. It inflates
 * the layout, turns decor off, computes itemSpacing, finds the list and calls b0_2.i_2.t on it. It
 * then queues a runnable on the list, so that work runs after onCreate returns.
 */
package com.calmemex.android.activity.calmemex;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import util.AppState;

import com.calmemex.android.R;

import adapter.ZoonckanChooseAdapter;

import java.util.WeakHashMap;

import m0.b0_2;
import m0.h0_2;

import base.BaseActivity;

public class CalmemexChoose extends BaseActivity {

    public RecyclerView chooseList;
    public ZoonckanChooseAdapter chooseAdapter;
    public int itemSpacing;
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calmemex_choose);
        decorEnabled = false;
        Point size = AppState.screenSize;
        float screenRatio = (float) size.x / (float) size.y;
        // The ratio is width over height, so 2340x1080 gives 2.17 and takes the first call, while
        // 1920x1080 gives 1.78 and takes the second. The two calls differ only in their third
        // argument.
        itemSpacing = screenRatio > 1.8
                ? valueForScreen(10, 6, 7, 4)
                : valueForScreen(10, 6, 6, 4);

        chooseList = findViewById(R.id.list);
        WeakHashMap<View, h0_2> viewMap = b0_2.a;
        b0_2.i_2.t(chooseList, false);
        // View.post puts the runnable on the UI thread's queue, so it runs after onCreate has
        // finished rather than inside it.
        chooseList.post(new androidx.appcompat.widget.c_2(this, 4));
    }
}
