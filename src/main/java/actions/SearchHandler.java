package actions;

import com.calmemex.android.activity.shelves.ShelvesList;

import java.util.List;

import mainmenu.OnSearchListener;

/** R8 lambda group: main-menu searches by kind; 6 hands ShelvesList's search words to it. */
public final class SearchHandler implements OnSearchListener {
    public final Object host;
    public final int kind;

    public SearchHandler(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onSearch(List<String> terms) {
        switch (kind) {
            case 6:
                ((ShelvesList) host).onSearchTerms(terms);
                break;
            default:
                break;
        }
    }
}
