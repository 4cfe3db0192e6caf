/*
 * Binds the row_level layout, keeping its three text views, an image and a bottom line view under
 * a FrameLayout root. Both inflate methods end in bind, which checks the five ids in a fixed order
 * and creates the binding only if none is missing. Otherwise it throws with the first missing id's
 * resource name.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class RowLevelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView games;

  @NonNull
  public final TextView gamesText;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final ImageView levelPhoto;

  @NonNull
  public final View lineBottom;

  private RowLevelBinding(@NonNull FrameLayout rootView, @NonNull TextView games,
      @NonNull TextView gamesText, @NonNull TextView levelName, @NonNull ImageView levelPhoto,
      @NonNull View lineBottom) {
    this.rootView = rootView;
    this.games = games;
    this.gamesText = gamesText;
    this.levelName = levelName;
    this.levelPhoto = levelPhoto;
    this.lineBottom = lineBottom;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching, so parent only determines layout params. With attachToParent
    // true the root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.row_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLevelBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The order is games, games_text, level_name, level_photo, line_bottom. The first null breaks
    // out with id still holding that view's id; for example, a row lacking level_name and
    // line_bottom reports level_name.
    missingId: {
      id = R.id.games;
      TextView games = rootView.findViewById(id);
      if (games == null) {
        break missingId;
      }

      id = R.id.games_text;
      TextView gamesText = rootView.findViewById(id);
      if (gamesText == null) {
        break missingId;
      }

      id = R.id.level_name;
      TextView levelName = rootView.findViewById(id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.level_photo;
      ImageView levelPhoto = rootView.findViewById(id);
      if (levelPhoto == null) {
        break missingId;
      }

      id = R.id.line_bottom;
      // Looked up as a plain View, so any view type with this id is accepted.
      View lineBottom = rootView.findViewById(id);
      if (lineBottom == null) {
        break missingId;
      }

      return new RowLevelBinding((FrameLayout) rootView, games, gamesText, levelName, levelPhoto,
          lineBottom);
    }
    // getResourceName gives the readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
