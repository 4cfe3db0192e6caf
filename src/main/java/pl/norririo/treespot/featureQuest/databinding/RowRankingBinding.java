/*
 * Binds the row_ranking layout, holding one image and five text views under a ConstraintLayout
 * root. inflate builds the root and passes it to bind, and bind can also take an already inflated
 * root. It resolves the six ids in a fixed order and returns a binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class RowRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Name mirrors the imageView4 id looked up in bind.
   */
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

  private RowRankingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView4,
      @NonNull TextView letter, @NonNull TextView position, @NonNull TextView score,
      @NonNull TextView scoreText, @NonNull TextView userName) {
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
  public static RowRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params. When attachToParent is true the
    // root is added below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.row_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRankingBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The checked order is imageView4, letter, position, score, score_text, user_name. The first
    // null breaks here; for example, missing score and user_name reports score.
    missingId: {
      id = R.id.imageView4;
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

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new RowRankingBinding((ConstraintLayout) rootView, imageView4, letter, position, score,
          scoreText, userName);
    }
    // The id left from the failed lookup becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
