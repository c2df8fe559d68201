/*
 * Binds the installed_apps layout to typed view references. Both inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind looks up every required child by
 * ID and creates the binding only when all seven are found. A binding holds nothing but the root
 * and these final view references.
 */
package solution.software.jain.appbackup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import solution.software.jain.appbackup.R;

/**
 * Layout binding for the installed_apps layout.
 */
public final class InstalledAppsBinding implements ViewBinding {
  /**
   * bind casts the view it receives to RelativeLayout, so the layout's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnBackUp;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final LinearLayout lladView;

  @NonNull
  public final ListView recyclerView;

  @NonNull
  public final Button viewBtwBtns;

  /**
   * Private, so instances come only from bind, which passes only views it has already found.
   */
  private InstalledAppsBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull Button btnBackUp, @NonNull Button btnShare, @NonNull LinearLayout llBottomLayout,
      @NonNull LinearLayout lladView, @NonNull ListView recyclerView, @NonNull Button viewBtwBtns) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnBackUp = btnBackUp;
    this.btnShare = btnShare;
    this.llBottomLayout = llBottomLayout;
    this.lladView = lladView;
    this.recyclerView = recyclerView;
    this.viewBtwBtns = viewBtwBtns;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstalledAppsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstalledAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so that the root still gets layout params built
    // by the parent. It is then added by hand below only when attachToParent is set.
    View root = inflater.inflate(R.layout.installed_apps, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstalledAppsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Breaking out of this labeled block skips the return and reaches the throw with id still
    // holding the ID of the view that was not found. For example, if btnShare is absent, id is
    // R.id.btnShare and the four later views are never searched.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnBackUp;
      Button btnBackUp = ViewBindings.findChildViewById(rootView, id);
      if (btnBackUp == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.llBottomLayout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.lladView;
      LinearLayout lladView = ViewBindings.findChildViewById(rootView, id);
      if (lladView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ListView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.view_btw_btns;
      Button viewBtwBtns = ViewBindings.findChildViewById(rootView, id);
      if (viewBtwBtns == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast fails if the root is not a
      // RelativeLayout.
      return new InstalledAppsBinding((RelativeLayout) rootView, adView, btnBackUp, btnShare,
          llBottomLayout, lladView, recyclerView, viewBtwBtns);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
