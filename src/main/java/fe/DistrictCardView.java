/*
 * Builds the district filter card on FilterCardView with a null card and type DISTRICT, which
 * gives no title and no toggles, then adds one toggle for each district that
 * District.findUserDistricts returns.
 */
package fe;

import android.content.Context;

import com.calmemex.android.database.BaseToggle;
import com.calmemex.android.database.District;
import com.calmemex.android.enums.FilterCardType;
import com.calmemex.android.view.form.FormView;

import java.util.ArrayList;
import java.util.List;

/** The filter card of the user's districts, each a toggle under "district_array" by its title. */
public class DistrictCardView extends FilterCardView {

    public DistrictCardView(Context context, FormView formView) {
        super(context, null, formView, formView.getContentWidth(), FilterCardType.DISTRICT);
        List<BaseToggle> toggles = new ArrayList<>();
        for (District district : District.findUserDistricts())
            toggles.add(new BaseToggle(0, (int) district.id, "district_array", district.title, district.title));
        addToggles(toggles);
    }
}
