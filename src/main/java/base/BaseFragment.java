package base;

import androidx.fragment.app.Fragment;

/** The base of g2's fragments. */
public class BaseFragment extends Fragment {

    /** Fills a menu fragment's entries once its view is made (NavigationMenu); others have none. */
    public void buildMenuItems() {
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull android.view.View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildMenuItems();
    }
}
