/*
 * Collects Calmemex records in one list and exposes it to observers through a MutableLiveData.
 */
package com.calmemex.android.viewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.calmemex.android.database.Calmemex;

import java.util.ArrayList;
import java.util.List;

public class CalmemexViewModel extends ViewModel {
    private MutableLiveData<List<Calmemex>> calmemexLiveData;
    private List<Calmemex> calmemexList;
    public CalmemexViewModel() {
        calmemexLiveData = new MutableLiveData<>();
        calmemexList = new ArrayList<>();
    }
    public MutableLiveData<List<Calmemex>> getCalmemexLiveData() {
        return calmemexLiveData;
    }
    public void init(List<Calmemex> zoonckans) {
        // Repeated calls add to what earlier calls stored, and setValue must be called from the
        // main thread.
        calmemexList.addAll(zoonckans);
        calmemexLiveData.setValue(calmemexList);
    }
}
