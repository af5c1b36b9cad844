/*
 * Makes a picked suggestion the file form's only district: the suggestion's id is looked up as a
 * District and replaces the host's district list.
 */
package fileform;

import android.view.View;
import android.widget.AdapterView;

import com.calmemex.android.activity.file.File;
import com.calmemex.android.database.District;
import com.calmemex.android.model.AutoCompleteTextModel;

import adapters.DistrictAdapter;
import md.BaseEntity;

/** File form: a suggested district picked in the district field is the file's district (sent with its server id). */
public final class DistrictItemClickListener implements AdapterView.OnItemClickListener {
    public final File host;
    public final DistrictAdapter adapter;

    public DistrictItemClickListener(File host, DistrictAdapter adapter) {
        this.host = host;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AutoCompleteTextModel item = adapter.getItem(position);
        // A null item leaves the current districts untouched.
        if (item == null) return;
        District district = BaseEntity.findById((Long) item.getId(), District.class);
        // The list is cleared before the lookup's result is added, so an id with no stored
        // District leaves the file with no district at all.
        host.districts.clear();
        if (district != null) host.districts.add(district);
    }
}
