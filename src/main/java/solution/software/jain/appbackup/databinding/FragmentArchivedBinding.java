/*
 * Binds the fragment_archived layout, which has no child views to expose, and gives access to its
 * FrameLayout root through getRoot.
 */
package solution.software.jain.appbackup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import solution.software.jain.appbackup.R;

public final class FragmentArchivedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentArchivedBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArchivedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArchivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root itself is returned, and it is added to parent afterwards
    // when requested.
    View root = inflater.inflate(R.layout.fragment_archived, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArchivedBinding bind(@NonNull View rootView) {
    // Only a null root is rejected here. A root that is not a FrameLayout makes the cast below
    // throw.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentArchivedBinding((FrameLayout) rootView);
  }
}
