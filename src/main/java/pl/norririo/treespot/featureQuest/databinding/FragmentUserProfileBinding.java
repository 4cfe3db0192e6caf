/*
 * Binds the views of the fragment_user_profile layout, thirty-seven children and a
 * ConstraintLayout root, to public final fields for the profile screen's code to use directly.
 * inflate inflates the layout and optionally adds it to a parent, then hands the root to bind.
 * bind resolves each child id in alphabetical field order and passes the results to the private
 * constructor only when none is null. When a lookup fails, the labeled block ends early, and the
 * id of the first absent view becomes the message of a NullPointerException. getRoot returns the
 * same root view, so callers attach or return it without another lookup.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import pl.norririo.treespot.featureQuest.R;
import pl.norririo.treespot.featureQuest.view.QuestProfileProgressView;

public final class FragmentUserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * One of four children declared as plain View, with errorMask, lineName and linePoints; any view
   * class with the matching id passes the lookup.
   */
  @NonNull
  public final View circleBg;

  @NonNull
  public final TextView circleLetter;

  @NonNull
  public final ImageView discoveredPasswordIcon;

  @NonNull
  public final TextView discoveredPasswordScoreText;

  @NonNull
  public final TextView discoveredPasswordText;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationScoreText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final View errorMask;

  @NonNull
  public final ImageView finishedGamesIcon;

  @NonNull
  public final TextView finishedGamesScoreText;

  @NonNull
  public final TextView finishedGamesText;

  /**
   * A ConstraintLayout Guideline is bound like any other child, so a layout without
   * guideline_h_center fails bind as surely as one missing a visible widget.
   */
  @NonNull
  public final Guideline guidelineHCenter;

  @NonNull
  public final ImageView hintsIcon;

  @NonNull
  public final TextView hintsScoreText;

  @NonNull
  public final TextView hintsText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView levelHeader;

  /**
   * One of two MaterialButton children, with tryAgain; each is cast to MaterialButton by its
   * local's type during lookup.
   */
  @NonNull
  public final MaterialButton levelListSeeMoreButton;

  @NonNull
  public final View lineName;

  @NonNull
  public final View linePoints;

  @NonNull
  public final TextView logout;

  @NonNull
  public final ImageView moreQuestsIc;

  @NonNull
  public final ImageView placeInRankingIcon;

  @NonNull
  public final TextView placeInRankingScoreText;

  @NonNull
  public final TextView placeInRankingText;

  @NonNull
  public final ImageView pointsStar;

  /**
   * The NestedScrollView that holds much of the content is itself a child found by id. Views
   * inside it are still found because findViewById searches every descendant of rootView, not only
   * direct children.
   */
  @NonNull
  public final NestedScrollView profileContentLayout;

  /**
   * Shares the progress id with the other bindings in this package; each binding searches only its
   * own root, so the ids do not collide.
   */
  @NonNull
  public final ProgressBar progress;

  /**
   * A custom view class from this module, bound by type through the same cast as the platform
   * widgets.
   */
  @NonNull
  public final QuestProfileProgressView questProgressView;

  @NonNull
  public final TextView summaryHeader;

  @NonNull
  public final TextView totalUserScore;

  @NonNull
  public final MaterialButton tryAgain;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userScore;

  /**
   * CircularProgressBar comes from an external library; the lookup still only needs a view of that
   * class carrying the user_score_progress id.
   */
  @NonNull
  public final CircularProgressBar userScoreProgress;

  /**
   * Takes every child as a separate argument in the same order as the fields. Only bind calls it,
   * after all thirty-seven lookups have returned non-null views.
   */
  private FragmentUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull View circleBg, @NonNull TextView circleLetter,
      @NonNull ImageView discoveredPasswordIcon, @NonNull TextView discoveredPasswordScoreText,
      @NonNull TextView discoveredPasswordText, @NonNull ImageView durationIcon,
      @NonNull TextView durationScoreText, @NonNull TextView durationText,
      @NonNull View errorMask, @NonNull ImageView finishedGamesIcon,
      @NonNull TextView finishedGamesScoreText, @NonNull TextView finishedGamesText,
      @NonNull Guideline guidelineHCenter, @NonNull ImageView hintsIcon,
      @NonNull TextView hintsScoreText, @NonNull TextView hintsText, @NonNull TextView infoText,
      @NonNull TextView levelHeader, @NonNull MaterialButton levelListSeeMoreButton,
      @NonNull View lineName, @NonNull View linePoints, @NonNull TextView logout,
      @NonNull ImageView moreQuestsIc, @NonNull ImageView placeInRankingIcon,
      @NonNull TextView placeInRankingScoreText, @NonNull TextView placeInRankingText,
      @NonNull ImageView pointsStar, @NonNull NestedScrollView profileContentLayout,
      @NonNull ProgressBar progress, @NonNull QuestProfileProgressView questProgressView,
      @NonNull TextView summaryHeader, @NonNull TextView totalUserScore,
      @NonNull MaterialButton tryAgain, @NonNull TextView userName, @NonNull TextView userScore,
      @NonNull CircularProgressBar userScoreProgress) {
    // The fields are assigned once and never change, so the binding keeps pointing at these view
    // objects even if the caller later removes them from the hierarchy.
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.circleBg = circleBg;
    this.circleLetter = circleLetter;
    this.discoveredPasswordIcon = discoveredPasswordIcon;
    this.discoveredPasswordScoreText = discoveredPasswordScoreText;
    this.discoveredPasswordText = discoveredPasswordText;
    this.durationIcon = durationIcon;
    this.durationScoreText = durationScoreText;
    this.durationText = durationText;
    this.errorMask = errorMask;
    this.finishedGamesIcon = finishedGamesIcon;
    this.finishedGamesScoreText = finishedGamesScoreText;
    this.finishedGamesText = finishedGamesText;
    this.guidelineHCenter = guidelineHCenter;
    this.hintsIcon = hintsIcon;
    this.hintsScoreText = hintsScoreText;
    this.hintsText = hintsText;
    this.infoText = infoText;
    this.levelHeader = levelHeader;
    this.levelListSeeMoreButton = levelListSeeMoreButton;
    this.lineName = lineName;
    this.linePoints = linePoints;
    this.logout = logout;
    this.moreQuestsIc = moreQuestsIc;
    this.placeInRankingIcon = placeInRankingIcon;
    this.placeInRankingScoreText = placeInRankingScoreText;
    this.placeInRankingText = placeInRankingText;
    this.pointsStar = pointsStar;
    this.profileContentLayout = profileContentLayout;
    this.progress = progress;
    this.questProgressView = questProgressView;
    this.summaryHeader = summaryHeader;
    this.totalUserScore = totalUserScore;
    this.tryAgain = tryAgain;
    this.userName = userName;
    this.userScore = userScore;
    this.userScoreProgress = userScoreProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the same object passed to the constructor,
    // not a new lookup.
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so layout_ attributes on the root are not resolved against
    // any container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when the caller asks for it; parent only
    // supplies layout params here, and the attaching happens in the branch below.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null, before bind
      // runs.
      parent.addView(root);
    }
    // bind gets the inflated root itself, so the root cast inside bind applies to the layout's top
    // element, which must be a ConstraintLayout.
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. Every failed lookup breaks here with id holding the constant just tried. The
    // order of these steps decides which name is reported when several views are missing; for
    // example, a layout lacking both circle_letter and user_name reports circle_letter.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.circle_bg;
      // findViewById returns the first match in its search. If two descendants share circle_bg,
      // only one is bound and the other is not reachable through this binding.
      View circleBg = rootView.findViewById(id);
      if (circleBg == null) {
        break missingId;
      }

      id = R.id.circle_letter;
      TextView circleLetter = rootView.findViewById(id);
      if (circleLetter == null) {
        break missingId;
      }

      id = R.id.discovered_password_icon;
      ImageView discoveredPasswordIcon = rootView.findViewById(id);
      if (discoveredPasswordIcon == null) {
        break missingId;
      }

      id = R.id.discovered_password_score_text;
      TextView discoveredPasswordScoreText = rootView.findViewById(id);
      if (discoveredPasswordScoreText == null) {
        break missingId;
      }

      id = R.id.discovered_password_text;
      TextView discoveredPasswordText = rootView.findViewById(id);
      if (discoveredPasswordText == null) {
        break missingId;
      }

      id = R.id.duration_icon;
      ImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.duration_score_text;
      TextView durationScoreText = rootView.findViewById(id);
      if (durationScoreText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.error_mask;
      View errorMask = rootView.findViewById(id);
      if (errorMask == null) {
        break missingId;
      }

      id = R.id.finished_games_icon;
      ImageView finishedGamesIcon = rootView.findViewById(id);
      if (finishedGamesIcon == null) {
        break missingId;
      }

      id = R.id.finished_games_score_text;
      TextView finishedGamesScoreText = rootView.findViewById(id);
      if (finishedGamesScoreText == null) {
        break missingId;
      }

      id = R.id.finished_games_text;
      TextView finishedGamesText = rootView.findViewById(id);
      if (finishedGamesText == null) {
        break missingId;
      }

      id = R.id.guideline_h_center;
      // The local's type casts the result to Guideline. A view with this id of another class
      // raises ClassCastException, not the missing-view exception.
      Guideline guidelineHCenter = rootView.findViewById(id);
      if (guidelineHCenter == null) {
        break missingId;
      }

      id = R.id.hints_icon;
      ImageView hintsIcon = rootView.findViewById(id);
      if (hintsIcon == null) {
        break missingId;
      }

      id = R.id.hints_score_text;
      TextView hintsScoreText = rootView.findViewById(id);
      if (hintsScoreText == null) {
        break missingId;
      }

      id = R.id.hints_text;
      TextView hintsText = rootView.findViewById(id);
      if (hintsText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.level_header;
      TextView levelHeader = rootView.findViewById(id);
      if (levelHeader == null) {
        break missingId;
      }

      id = R.id.level_list_see_more_button;
      MaterialButton levelListSeeMoreButton = rootView.findViewById(id);
      if (levelListSeeMoreButton == null) {
        break missingId;
      }

      id = R.id.line_name;
      View lineName = rootView.findViewById(id);
      if (lineName == null) {
        break missingId;
      }

      id = R.id.line_points;
      View linePoints = rootView.findViewById(id);
      if (linePoints == null) {
        break missingId;
      }

      id = R.id.logout;
      TextView logout = rootView.findViewById(id);
      if (logout == null) {
        break missingId;
      }

      id = R.id.more_quests_ic;
      ImageView moreQuestsIc = rootView.findViewById(id);
      if (moreQuestsIc == null) {
        break missingId;
      }

      id = R.id.place_in_ranking_icon;
      ImageView placeInRankingIcon = rootView.findViewById(id);
      if (placeInRankingIcon == null) {
        break missingId;
      }

      id = R.id.place_in_ranking_score_text;
      TextView placeInRankingScoreText = rootView.findViewById(id);
      if (placeInRankingScoreText == null) {
        break missingId;
      }

      id = R.id.place_in_ranking_text;
      TextView placeInRankingText = rootView.findViewById(id);
      if (placeInRankingText == null) {
        break missingId;
      }

      id = R.id.points_star;
      ImageView pointsStar = rootView.findViewById(id);
      if (pointsStar == null) {
        break missingId;
      }

      id = R.id.profile_content_layout;
      // profile_content_layout is looked up before the views listed after it here, but the lookup
      // does not depend on nesting, because each call searches the whole tree from rootView.
      NestedScrollView profileContentLayout = rootView.findViewById(id);
      if (profileContentLayout == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.quest_progress_view;
      // A QuestProfileProgressView must be the class found at quest_progress_view, or the cast
      // through the local fails before the null check.
      QuestProfileProgressView questProgressView = rootView.findViewById(id);
      if (questProgressView == null) {
        break missingId;
      }

      id = R.id.summary_header;
      TextView summaryHeader = rootView.findViewById(id);
      if (summaryHeader == null) {
        break missingId;
      }

      id = R.id.total_user_score;
      TextView totalUserScore = rootView.findViewById(id);
      if (totalUserScore == null) {
        break missingId;
      }

      id = R.id.try_again;
      MaterialButton tryAgain = rootView.findViewById(id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_score;
      TextView userScore = rootView.findViewById(id);
      if (userScore == null) {
        break missingId;
      }

      id = R.id.user_score_progress;
      // The last lookup. Reaching the constructor means all thirty-seven ids resolved to non-null
      // views of the expected classes.
      CircularProgressBar userScoreProgress = rootView.findViewById(id);
      if (userScoreProgress == null) {
        break missingId;
      }

      // The root cast comes last, so a layout whose root is not a ConstraintLayout fails here only
      // after every child lookup has succeeded.
      return new FragmentUserProfileBinding((ConstraintLayout) rootView, bottomAppBar, circleBg,
          circleLetter, discoveredPasswordIcon, discoveredPasswordScoreText, discoveredPasswordText,
          durationIcon, durationScoreText, durationText, errorMask, finishedGamesIcon,
          finishedGamesScoreText, finishedGamesText, guidelineHCenter, hintsIcon, hintsScoreText,
          hintsText, infoText, levelHeader, levelListSeeMoreButton, lineName, linePoints, logout,
          moreQuestsIc, placeInRankingIcon, placeInRankingScoreText, placeInRankingText, pointsStar,
          profileContentLayout, progress, questProgressView, summaryHeader, totalUserScore, tryAgain,
          userName, userScore, userScoreProgress);
    }
    // id is the constant of the first view that was not found. getResourceName turns it into a
    // readable package:id/name string, so the message points to the view that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
