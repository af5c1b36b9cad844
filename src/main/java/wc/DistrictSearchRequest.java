/*
 * Runs a background load picked by kind, with arg cast to what that case needs, and returns the
 * list it finds. Kind 0 filters the account's districts by a query. Kind 1 removes from the store
 * the files that the server's recycle-bin answer describes. Kind 2 reads one page of files for a
 * match list. Any other kind returns null.
 */
package wc;

import com.calmemex.android.activity.file.FileMatchList;
import com.calmemex.android.api.file.FileEmptyRecycleBinRequestModel;
import com.calmemex.android.api.file.FileEmptyRecycleBinResponseModel;
import com.calmemex.android.api.model.FilterModel;
import com.calmemex.android.api.model.FilterValueModel;
import com.calmemex.android.database.District;
import com.calmemex.android.database.File;
import com.calmemex.android.database.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Background loads whose case is picked by kind. */
public final class DistrictSearchRequest implements Callable<List> {
    public final Object arg;
    public final int kind;

    public DistrictSearchRequest(Object arg, int kind) {
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final List call() {
        switch (kind) {
            case 0: {
                // DistrictList: the account's districts (by title) whose title holds the query.
                String query = (String) arg;
                List<District> found = new ArrayList<>();
                for (District district : District.findUserDistricts())
                    if (query == null || (district.title != null && district.title.contains(query)))
                        found.add(district);
                return found;
            }
            case 1: {
                // FileList: the server emptied the recycle bin; the same files go from the store.
                FileEmptyRecycleBinRequestModel request = ((FileEmptyRecycleBinResponseModel) arg).getContent();
                // The filters are copied so that the extra rule added next never changes the
                // request's own filter list.
                List<FilterModel> filters = new ArrayList<>(request.getFilters());
                // A status.delete filter with min value "true" joins the request's filters, so the
                // query narrows to the files that the bin held.
                filters.add(FilterModel.getInstance().setKey("status.delete")
                        .setValue(FilterValueModel.getInstance().setMinValue("true")));
                List<File> removed = File.buildFilterQuery(request.getTradeType(), request.getPropertyType(),
                        User.getCurrentUser().getRootUser(), filters).build().find();
                // Rows go together with their relations, and the same list is then returned to the
                // caller.
                File.removeWithRelations(removed);
                return removed;
            }
            case 2: {
                // FileMatchList: the page of files that its filters select.
                FileMatchList list = (FileMatchList) arg;
                // Only the page's items are returned; the other search options are passed as null.
                return File.findPage(list.tradeType, list.propertyType, list.filters, null, null, list.page, null).items;
            }
            default:
                // Unknown kinds return null, so a callback must accept a null list.
                return null;
        }
    }
}
