// Stand-in for androidx.viewbinding (Android Gradle plugin's view binding runtime), which the
// registry does not serve: the one member the app's binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
