/*
 * Binds the activity_home_screen layout to typed fields, including the ListView of apps and the
 * backup, share and ad views. bind walks the children by ID inside a labelled block. A missing
 * required view breaks out of the block, leaving its ID in id for the NullPointerException
 * message. Four views are optional: they are looked up without touching id and without a check, so
 * they are null in layouts that lack them, and callers must test them before use.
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

public final class ActivityHomeScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnBackUp;

  /**
   * Null when the inflated layout has no view with this ID.
   */
  @Nullable
  public final Button btnInstalledApps;

  @NonNull
  public final Button btnShare;

  @Nullable
  public final Button btnSystemApps;

  @NonNull
  public final LinearLayout llBottomLayout;

  @Nullable
  public final LinearLayout llUpperLayout;

  @NonNull
  public final LinearLayout lladView;

  /**
   * Typed as ListView, so it takes a ListAdapter such as a BaseAdapter.
   */
  @NonNull
  public final ListView recyclerView;

  @NonNull
  public final Button viewBtwBtns;

  @Nullable
  public final Button viewBtwBtns1;

  private ActivityHomeScreenBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull Button btnBackUp, @Nullable Button btnInstalledApps, @NonNull Button btnShare,
      @Nullable Button btnSystemApps, @NonNull LinearLayout llBottomLayout,
      @Nullable LinearLayout llUpperLayout, @NonNull LinearLayout lladView,
      @NonNull ListView recyclerView, @NonNull Button viewBtwBtns, @Nullable Button viewBtwBtns1) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnBackUp = btnBackUp;
    this.btnInstalledApps = btnInstalledApps;
    this.btnShare = btnShare;
    this.btnSystemApps = btnSystemApps;
    this.llBottomLayout = llBottomLayout;
    this.llUpperLayout = llUpperLayout;
    this.lladView = lladView;
    this.recyclerView = recyclerView;
    this.viewBtwBtns = viewBtwBtns;
    this.viewBtwBtns1 = viewBtwBtns1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the returned view is the layout root, and attaching, when requested,
    // is done by addView next.
    View root = inflater.inflate(R.layout.activity_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeScreenBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each required lookup so the error names the view that broke the block.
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

      // Present only in some layout variants, so it may be null
      Button btnInstalledApps = ViewBindings.findChildViewById(rootView, R.id.btnInstalledApps);

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // Optional like btnInstalledApps: id is not updated, and a missing view leaves null instead
      // of failing.
      Button btnSystemApps = ViewBindings.findChildViewById(rootView, R.id.btnSystemApps);

      id = R.id.llBottomLayout;
      LinearLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      // Optional view that stays null when absent.
      LinearLayout llUpperLayout = ViewBindings.findChildViewById(rootView, R.id.llUpperLayout);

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

      // Optional, and the last lookup, reached only after every required view has been found.
      Button viewBtwBtns1 = ViewBindings.findChildViewById(rootView, R.id.view_btw_btns1);

      // Optional views are passed through as they are, null or not, and the root cast needs a
      // RelativeLayout root.
      return new ActivityHomeScreenBinding((RelativeLayout) rootView, adView, btnBackUp,
          btnInstalledApps, btnShare, btnSystemApps, llBottomLayout, llUpperLayout, lladView,
          recyclerView, viewBtwBtns, viewBtwBtns1);
    }
    // Reached only from a break, so id holds the ID of a required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
