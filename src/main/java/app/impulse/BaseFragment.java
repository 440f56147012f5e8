/*
 * Returns the host activity only while the fragment is added, and null instead of throwing
 * otherwise.
 */
package app.impulse;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {
    public final FragmentActivity getActiveHost() {
        return isAdded() ? requireActivity() : null;
    }
}
