/*
 * StaggeredGridLayoutManager whose only change is that an exception thrown by the standard layout
 * pass is printed and swallowed instead of propagating to the RecyclerView.
 */
package com.calmemex.android.utility;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapContentStaggeredGridLayoutManager extends StaggeredGridLayoutManager
{
    /** Three rows, laid out side by side (as the dialog copy of the task editor builds it). */
    public WrapContentStaggeredGridLayoutManager()
    {
        super( 3, HORIZONTAL );
    }

    public WrapContentStaggeredGridLayoutManager( Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
    }

    @Override
    public void onLayoutChildren( RecyclerView.Recycler recycler, RecyclerView.State state )
    {
        // Because of the catch, a failing pass returns normally, and the next layout request runs
        // the full super pass again.
        try
        {
            super.onLayoutChildren( recycler, state );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
