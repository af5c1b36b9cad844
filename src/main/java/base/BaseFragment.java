package base;

import androidx.fragment.app.Fragment;

/** The base of g2's fragments. */
public class BaseFragment extends Fragment {
}
