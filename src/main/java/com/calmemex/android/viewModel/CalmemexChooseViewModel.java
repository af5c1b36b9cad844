/*
 * Holds a list of CalmemexChooseModel entries and publishes that list to observers through
 * LiveData.
 */
package com.calmemex.android.viewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calmemex.android.model.CalmemexChooseModel;

import java.util.ArrayList;
import java.util.List;

public class CalmemexChooseViewModel extends ViewModel {
    private MutableLiveData<List<CalmemexChooseModel>> calmemexLiveData;
    private List<CalmemexChooseModel> calmemexList;
    public CalmemexChooseViewModel() {
        calmemexLiveData = new MutableLiveData<>();
        calmemexList = new ArrayList<>();
    }
    public MutableLiveData<List<CalmemexChooseModel>> getCalmemexLiveData() {
        return calmemexLiveData;
    }
    public void init(List<CalmemexChooseModel> zoonckans) {
        // Each call appends rather than replaces, so two calls keep both batches. setValue
        // republishes the same list and must run on the main thread.
        calmemexList.addAll(zoonckans);
        calmemexLiveData.setValue(calmemexList);
    }
}
