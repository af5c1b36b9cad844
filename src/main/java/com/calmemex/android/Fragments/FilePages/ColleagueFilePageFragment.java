package com.calmemex.android.Fragments.FilePages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmemex.android.API.Models.Colleague;
import com.calmemex.android.Items.FileItem;
import com.calmemex.android.R;

/**
 * A colleague's file in FilePreview: the same page as a customer's file, read only, with the
 * colleague's name and phone in place of the owner.
 */
public class ColleagueFilePageFragment extends CustomerFilePageFragment {

    private Colleague.Data colleague;

    public void setColleague(Colleague.Data colleague) {
        this.colleague = colleague;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(R.id.edit).setVisibility(View.GONE);
        return view;
    }

    @Override
    protected void show(FileItem item) {
        super.show(item);
        if (colleague != null)
            ((TextView) root.findViewById(R.id.owner)).setText(colleague.getFullName() + " " + colleague.getFirstPhone());
    }
}
