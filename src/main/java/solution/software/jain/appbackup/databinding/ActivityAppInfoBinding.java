/*
 * Binds the activity_app_info layout to typed fields, so callers reach its buttons, texts and ad
 * container without findViewById. inflate builds the view tree and hands it to bind, which looks
 * up each child by ID in a fixed order inside a labelled block. The first child not found breaks
 * out of the block with id still naming it. The method then throws a NullPointerException carrying
 * that resource name, so a layout missing any of these views fails at binding rather than later.
 */
package solution.software.jain.appbackup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;

import solution.software.jain.appbackup.R;

public final class ActivityAppInfoBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adView;

  @NonNull
  public final Button btnGooglePlay;

  @NonNull
  public final Button btnUninstall;

  @NonNull
  public final LinearLayout llBottomLayout;

  @NonNull
  public final LinearLayout lladView;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvPermissionTitle;

  @NonNull
  public final Button viewBtwBtns;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityAppInfoBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull Button btnGooglePlay, @NonNull Button btnUninstall,
      @NonNull LinearLayout llBottomLayout, @NonNull LinearLayout lladView,
      @NonNull TextView tvPermission, @NonNull TextView tvPermissionTitle,
      @NonNull Button viewBtwBtns) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnGooglePlay = btnGooglePlay;
    this.btnUninstall = btnUninstall;
    this.llBottomLayout = llBottomLayout;
    this.lladView = lladView;
    this.tvPermission = tvPermission;
    this.tvPermissionTitle = tvPermissionTitle;
    this.viewBtwBtns = viewBtwBtns;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the tree stands alone and the caller places getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when attachToParent is true, so inflate returns the layout
    // root itself rather than the parent. The root is then added by hand.
    View root = inflater.inflate(R.layout.activity_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id holds the ID of the view that was
    // missing.
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnGooglePlay;
      Button btnGooglePlay = ViewBindings.findChildViewById(rootView, id);
      if (btnGooglePlay == null) {
        break missingId;
      }

      id = R.id.btnUninstall;
      Button btnUninstall = ViewBindings.findChildViewById(rootView, id);
      if (btnUninstall == null) {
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

      id = R.id.tvPermission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tvPermissionTitle;
      TextView tvPermissionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionTitle == null) {
        break missingId;
      }

      id = R.id.view_btw_btns;
      Button viewBtwBtns = ViewBindings.findChildViewById(rootView, id);
      if (viewBtwBtns == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, because another root type makes this cast throw.
      return new ActivityAppInfoBinding((RelativeLayout) rootView, adView, btnGooglePlay,
          btnUninstall, llBottomLayout, lladView, tvPermission, tvPermissionTitle, viewBtwBtns);
    }
    // Turns the numeric ID into its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
