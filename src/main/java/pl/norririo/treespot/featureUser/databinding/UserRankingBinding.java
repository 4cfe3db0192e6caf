/*
 * Gives typed access to the five text views of the user_ranking layout. inflate produces a
 * detached root and hands it to bind. bind resolves every id and either returns a holder whose
 * fields are all non-null or throws before any field can be used. Unlike the ranking row layout,
 * no image view is looked up here.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureUser.R;

public final class UserRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  private UserRankingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView letter,
      @NonNull TextView position, @NonNull TextView score, @NonNull TextView scoreText,
      @NonNull TextView userName) {
    this.rootView = rootView;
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
  public static UserRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that suit it. The third argument is
    // always false, so the addView below is the only place attaching happens, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.user_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserRankingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order letter, position, score, score_text, user_name. The first null
    // breaks out with id still set to that entry, and later ids are not checked.
    missingId: {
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

      // The root is cast without a check, so bind only suits views whose top element is a
      // ConstraintLayout.
      return new UserRankingBinding((ConstraintLayout) rootView, letter, position, score,
          scoreText, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
