/*
 * Binds the dialog_open_push layout, a ConstraintLayout with a close image, a database info text,
 * a loading progress bar, a notification text and an open-detail button. inflate builds the tree
 * and hands it to bind. bind fetches the five children by ID in a fixed order and builds the
 * holder. If any child is absent, bind throws with that child's resource name.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.parkSlaski.R;

public final class DialogOpenPushBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final TextView databaseInfo;

  public final ProgressBar loadingDatabase;

  public final TextView notificationText;

  public final MaterialButton openDetail;

  private DialogOpenPushBinding(ConstraintLayout rootView, ImageView closeButton,
      TextView databaseInfo, ProgressBar loadingDatabase, TextView notificationText,
      MaterialButton openDetail) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.databaseInfo = databaseInfo;
    this.loadingDatabase = loadingDatabase;
    this.notificationText = notificationText;
    this.openDetail = openDetail;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogOpenPushBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A single path for both overloads: the one-argument form calls this with a null parent and no
   * attachment.
   */
  public static DialogOpenPushBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_open_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOpenPushBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to one shared error path. There, id still
    // holds the failing ID.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.database_info;
      TextView databaseInfo = rootView.findViewById(id);
      if (databaseInfo == null) {
        break missingId;
      }

      id = R.id.loading_database;
      // loadingDatabase is fetched with the ProgressBar type. If the layout declared another view
      // type under this ID, the assignment would throw ClassCastException rather than return null.
      ProgressBar loadingDatabase = rootView.findViewById(id);
      if (loadingDatabase == null) {
        break missingId;
      }

      id = R.id.notification_text;
      TextView notificationText = rootView.findViewById(id);
      if (notificationText == null) {
        break missingId;
      }

      id = R.id.open_detail;
      MaterialButton openDetail = rootView.findViewById(id);
      if (openDetail == null) {
        break missingId;
      }

      // The root cast happens last, so the missing-child checks above take priority over a wrong
      // root type.
      return new DialogOpenPushBinding((ConstraintLayout) rootView, closeButton, databaseInfo,
          loadingDatabase, notificationText, openDetail);
    }
    // Any failure is raised as NullPointerException, so callers cannot tell a missing view from
    // other null errors by type alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
