/*
 * Exposes the three children of a circular score-progress layout, a background view, a letter
 * label and a progress ring, as final fields. The inflate overloads create the layout and hand its
 * root to bind, which checks that each child exists before constructing the instance. Because the
 * constructor is private and called only after those checks, every instance has all three fields
 * non-null.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import pl.norririo.treespot.featureQuest.R;

public final class ViewQuestHomeProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View circleBg;

  @NonNull
  public final TextView circleLetter;

  @NonNull
  public final CircularProgressBar userScoreProgress;

  private ViewQuestHomeProgressBinding(@NonNull ConstraintLayout rootView, @NonNull View circleBg,
      @NonNull TextView circleLetter, @NonNull CircularProgressBar userScoreProgress) {
    this.rootView = rootView;
    this.circleBg = circleBg;
    this.circleLetter = circleLetter;
    this.userScoreProgress = userScoreProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuestHomeProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestHomeProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false only gives the root the parent's layout params;
    // addView below does the actual attach, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_quest_home_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewQuestHomeProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.circle_bg;
      // circleBg is looked up as a plain View, so any view type carrying this id passes the check.
      View circleBg = rootView.findViewById(id);
      if (circleBg == null) {
        break missingId;
      }

      id = R.id.circle_letter;
      TextView circleLetter = rootView.findViewById(id);
      if (circleLetter == null) {
        break missingId;
      }

      id = R.id.user_score_progress;
      CircularProgressBar userScoreProgress = rootView.findViewById(id);
      if (userScoreProgress == null) {
        break missingId;
      }

      return new ViewQuestHomeProgressBinding((ConstraintLayout) rootView, circleBg, circleLetter,
          userScoreProgress);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
