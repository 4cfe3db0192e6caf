/*
 * Gives typed access to the row_next_command layout: two ImageViews and two TextViews under a
 * ConstraintLayout root. inflate builds the row and passes its root to bind. bind looks up the
 * four children by id in a fixed order and throws a NullPointerException naming the first one that
 * is missing. A returned binding therefore always has all four views set.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class RowNextCommandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commandCategoryIcon;

  @NonNull
  public final TextView commandCategoryText;

  @NonNull
  public final ImageView commandIcon;

  @NonNull
  public final TextView nextCommand;

  private RowNextCommandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commandCategoryIcon, @NonNull TextView commandCategoryText,
      @NonNull ImageView commandIcon, @NonNull TextView nextCommand) {
    this.rootView = rootView;
    this.commandCategoryIcon = commandCategoryIcon;
    this.commandCategoryText = commandCategoryText;
    this.commandIcon = commandIcon;
    this.nextCommand = nextCommand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowNextCommandBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the caller places the row itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowNextCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the row root, not the parent.
    // Attaching is then a separate addView that needs a non-null parent.
    View root = inflater.inflate(R.layout.row_next_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowNextCommandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported.
    int id;
    // The order is category icon, category text, command icon, next command. id is set before each
    // search, so if the category text and the command icon are both absent, only the category
    // text's id is reported.
    missingId: {
      id = R.id.command_category_icon;
      ImageView commandCategoryIcon = rootView.findViewById(id);
      if (commandCategoryIcon == null) {
        break missingId;
      }

      id = R.id.command_category_text;
      TextView commandCategoryText = rootView.findViewById(id);
      if (commandCategoryText == null) {
        break missingId;
      }

      id = R.id.command_icon;
      ImageView commandIcon = rootView.findViewById(id);
      if (commandIcon == null) {
        break missingId;
      }

      id = R.id.next_command;
      TextView nextCommand = rootView.findViewById(id);
      if (nextCommand == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, even
      // when all the children were found.
      return new RowNextCommandBinding((ConstraintLayout) rootView, commandCategoryIcon,
          commandCategoryText, commandIcon, nextCommand);
    }
    // The failing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
