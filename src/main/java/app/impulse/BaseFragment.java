package app.impulse;

import host.FragmentHostActivity;

public class BaseFragment extends androidx.fragment.app.k_2 {
    /**
     * Returns n0() only while M() is true, otherwise null, so callers must null-check.
     */
    public final FragmentHostActivity getActiveHost() {
        return M() ? n0() : null;
    }
}
