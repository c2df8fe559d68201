// Stand-in for androidx.viewbinding (not served by any registry here): a binding hands its root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
