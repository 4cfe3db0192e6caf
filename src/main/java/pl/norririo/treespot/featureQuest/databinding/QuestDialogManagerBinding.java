/*
 * Holds typed references to the six child views of the quest_dialog_manager layout, which sit
 * under a LinearLayout root. Callers get an instance from inflate, which creates the root and
 * forwards it to bind, or they call bind on a root they already have. bind looks each view up in a
 * fixed order and builds the binding only when all of them are found.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class QuestDialogManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View fakeViewForDialog;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private QuestDialogManagerBinding(@NonNull LinearLayout rootView,
      @NonNull View fakeViewForDialog, @NonNull ImageView image, @NonNull Button leftButton,
      @NonNull Button rightButton, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.fakeViewForDialog = fakeViewForDialog;
    this.image = image;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestDialogManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestDialogManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here. parent only shapes the root's layout params, and
    // addView below attaches it on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.quest_dialog_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestDialogManagerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A null lookup breaks out to the throw with id still naming that view. If image and title are
    // both absent, only image is reported, since it is checked first.
    missingId: {
      id = R.id.fake_view_for_dialog;
      View fakeViewForDialog = rootView.findViewById(id);
      if (fakeViewForDialog == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.left_button;
      Button leftButton = rootView.findViewById(id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new QuestDialogManagerBinding((LinearLayout) rootView, fakeViewForDialog, image,
          leftButton, rightButton, text, title);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
