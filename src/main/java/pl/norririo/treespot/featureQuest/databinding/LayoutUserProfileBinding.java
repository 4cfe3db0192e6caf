/*
 * Binds the logged-in user profile layout: three images, two buttons, six text views and a
 * QuestHomeProgressView, all required. The layout is used both on its own through inflate and
 * nested inside the user account binding, which passes the child view it found straight to bind.
 * bind looks up the twelve children in declaration order and throws on the first one missing, so
 * the holder is only ever built with every view present.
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

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureQuest.R;
import pl.norririo.treespot.featureQuest.view.QuestHomeProgressView;

public final class LayoutUserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ImageView iconUserRanking;

  @NonNull
  public final MaterialButton logout;

  @NonNull
  public final MaterialButton myProfile;

  @NonNull
  public final ImageView pointsStar;

  @NonNull
  public final TextView progressScoreText;

  /**
   * Typed as the custom QuestHomeProgressView; findViewById's generic result is cast to it, so a
   * different widget under this id fails with ClassCastException instead of returning null.
   */
  @NonNull
  public final QuestHomeProgressView questProgressView;

  @NonNull
  public final TextView totalUserScore;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRanking;

  @NonNull
  public final TextView userRankingText;

  @NonNull
  public final TextView userScore;

  /**
   * Private, so instances come only from bind, which passes in only views it has already found.
   */
  private LayoutUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowRight, @NonNull ImageView iconUserRanking,
      @NonNull MaterialButton logout, @NonNull MaterialButton myProfile,
      @NonNull ImageView pointsStar, @NonNull TextView progressScoreText,
      @NonNull QuestHomeProgressView questProgressView, @NonNull TextView totalUserScore,
      @NonNull TextView userName, @NonNull TextView userRanking, @NonNull TextView userRankingText,
      @NonNull TextView userScore) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.iconUserRanking = iconUserRanking;
    this.logout = logout;
    this.myProfile = myProfile;
    this.pointsStar = pointsStar;
    this.progressScoreText = progressScoreText;
    this.questProgressView = questProgressView;
    this.totalUserScore = totalUserScore;
    this.userName = userName;
    this.userRanking = userRanking;
    this.userRankingText = userRankingText;
    this.userScore = userScore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching is left to addView and only runs
    // when asked.
    View root = inflater.inflate(R.layout.layout_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twelve steps sets id before its lookup; when one finds nothing, the break leaves
    // id naming that view, for example quest_progress_view if the custom progress view is absent.
    missingId: {
      id = R.id.arrow_right;
      ImageView arrowRight = rootView.findViewById(id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.icon_user_ranking;
      ImageView iconUserRanking = rootView.findViewById(id);
      if (iconUserRanking == null) {
        break missingId;
      }

      id = R.id.logout;
      MaterialButton logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.my_profile;
      MaterialButton myProfile = rootView.findViewById(id);
      if (myProfile == null) {
        break missingId;
      }

      id = R.id.points_star;
      ImageView pointsStar = rootView.findViewById(id);
      if (pointsStar == null) {
        break missingId;
      }

      id = R.id.progress_score_text;
      TextView progressScoreText = rootView.findViewById(id);
      if (progressScoreText == null) {
        break missingId;
      }

      id = R.id.quest_progress_view;
      QuestHomeProgressView questProgressView = rootView.findViewById(id);
      if (questProgressView == null) {
        break missingId;
      }

      id = R.id.total_user_score;
      TextView totalUserScore = rootView.findViewById(id);
      if (totalUserScore == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_ranking;
      TextView userRanking = rootView.findViewById(id);
      if (userRanking == null) {
        break missingId;
      }

      id = R.id.user_ranking_text;
      TextView userRankingText = rootView.findViewById(id);
      if (userRankingText == null) {
        break missingId;
      }

      id = R.id.user_score;
      TextView userScore = rootView.findViewById(id);
      if (userScore == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, else this cast throws ClassCastException.
      return new LayoutUserProfileBinding((ConstraintLayout) rootView, arrowRight, iconUserRanking,
          logout, myProfile, pointsStar, progressScoreText, questProgressView, totalUserScore,
          userName, userRanking, userRankingText, userScore);
    }
    // Reached only through a break; the resource name of id tells which of the twelve children is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
