/*
 * Binds the list_row layout, one list row, to typed references to its checkbox, thumbnail and two
 * text views. Both inflate overloads funnel into bind, which checks for all four children before
 * building the binding. As a result, a row layout lacking any child fails on creation rather than
 * on later use.
 */
package solution.software.jain.appbackup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import solution.software.jain.appbackup.R;

/**
 * Layout binding for the list_row layout.
 */
public final class ListRowBinding implements ViewBinding {
  /**
   * bind casts its argument to RelativeLayout, so the row's root must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbCheckbox;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private ListRowBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbCheckbox,
      @NonNull TextView info, @NonNull ImageView thumbnail, @NonNull TextView title) {
    this.rootView = rootView;
    this.cbCheckbox = cbCheckbox;
    this.info = info;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The row is inflated without a parent, so it carries no layout params from a list.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while not attaching lets the parent supply layout params. Attachment is then
    // done manually only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this block with id left at the missing view's ID. If info is
    // absent, id is R.id.info, and thumbnail and title are not searched.
    missingId: {
      id = R.id.cbCheckbox;
      CheckBox cbCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckbox == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four children were found.
      return new ListRowBinding((RelativeLayout) rootView, cbCheckbox, info, thumbnail, title);
    }
    // The numeric id is turned into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
