/*
 * Binds the row_ranking_position layout, one image and five text views, to final fields for a
 * ranking row. Either inflate overload creates the view detached, adds it to the parent if asked,
 * and then calls bind. bind can also be used on its own for a view inflated elsewhere. It looks
 * the six ids up in field order and stops at the first one that is absent.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureUser.R;

public final class RowRankingPositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView letter;

  @NonNull
  public final TextView position;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView scoreText;

  @NonNull
  public final TextView userName;

  private RowRankingPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView4, @NonNull TextView letter, @NonNull TextView position,
      @NonNull TextView score, @NonNull TextView scoreText, @NonNull TextView userName) {
    this.rootView = rootView;
    this.imageView4 = imageView4;
    this.letter = letter;
    this.position = position;
    this.score = score;
    this.scoreText = scoreText;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRankingPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRankingPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_ranking_position, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly. The
    // one-argument overload passes null and false, so it never reaches this line.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRankingPositionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageView4;
      // findViewById searches the root and its descendants. Because the result is assigned to
      // ImageView, a view with this id of another type fails with ClassCastException, not with the
      // missing-view exception.
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.letter;
      TextView letter = rootView.findViewById(id);
      if (letter == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = rootView.findViewById(id);
      if (score == null) {
        break missingId;
      }

      id = R.id.score_text;
      TextView scoreText = rootView.findViewById(id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      return new RowRankingPositionBinding((ConstraintLayout) rootView, imageView4, letter,
          position, score, scoreText, userName);
    }
    // Example: if both score and user_name are absent, the search breaks at score first, so only
    // that id appears in the message. It is shown in the package:type/name form that
    // getResourceName returns, and user_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
