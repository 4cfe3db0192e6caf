/*
 * Collects the twenty-two child views of the fragment_quest_summary layout under a
 * ConstraintLayout root. They include a bottom app bar, an icon and two texts each for duration,
 * hints and points, a circular score indicator with its text, a progress bar, password header,
 * flex layout and button, a diploma button, an info layout, a guideline and header texts. inflate
 * builds the tree and passes it to bind, which resolves every id in field order. The object is
 * constructed only when all twenty-two are present, and its fields share the one view tree owned
 * by the root.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import pl.norririo.treespot.featureQuest.R;

public final class FragmentQuestSummaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationScoreText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final MaterialButton fillInPassword;

  @NonNull
  public final TextView gameScore;

  /**
   * CircularProgressBar comes from the circularprogressbar library. It is found like any other
   * view, so the layout must declare that class under game_score_progress.
   */
  @NonNull
  public final CircularProgressBar gameScoreProgress;

  @NonNull
  public final ExtendedFloatingActionButton getDiploma;

  /**
   * A Guideline is a ConstraintLayout helper that draws nothing, yet it is still a required view
   * here; removing its id from the layout breaks bind.
   */
  @NonNull
  public final Guideline guidelineCenter;

  @NonNull
  public final ImageView hintsIcon;

  @NonNull
  public final TextView hintsScoreText;

  @NonNull
  public final TextView hintsText;

  @NonNull
  public final LinearLayout infoLayout;

  /**
   * Only the flexbox container is bound; its children have no fields here and must be reached
   * through the container.
   */
  @NonNull
  public final FlexboxLayout passwordFlexLayout;

  @NonNull
  public final TextView passwordHeader;

  @NonNull
  public final ImageView pointsIcon;

  @NonNull
  public final TextView pointsScoreText;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView progressScoreText;

  @NonNull
  public final TextView questName;

  /**
   * A plain ProgressBar, separate from gameScoreProgress; the two have unrelated types and APIs.
   */
  @NonNull
  public final ProgressBar questSummaryProgress;

  @NonNull
  public final TextView summaryHeader;

  /**
   * Stores the root and the twenty-two references without checks. It is private, so only bind can
   * call it, after every lookup has succeeded.
   */
  private FragmentQuestSummaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull ImageView durationIcon,
      @NonNull TextView durationScoreText, @NonNull TextView durationText,
      @NonNull MaterialButton fillInPassword, @NonNull TextView gameScore,
      @NonNull CircularProgressBar gameScoreProgress,
      @NonNull ExtendedFloatingActionButton getDiploma, @NonNull Guideline guidelineCenter,
      @NonNull ImageView hintsIcon, @NonNull TextView hintsScoreText, @NonNull TextView hintsText,
      @NonNull LinearLayout infoLayout, @NonNull FlexboxLayout passwordFlexLayout,
      @NonNull TextView passwordHeader, @NonNull ImageView pointsIcon,
      @NonNull TextView pointsScoreText, @NonNull TextView pointsText,
      @NonNull TextView progressScoreText, @NonNull TextView questName,
      @NonNull ProgressBar questSummaryProgress, @NonNull TextView summaryHeader) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.durationIcon = durationIcon;
    this.durationScoreText = durationScoreText;
    this.durationText = durationText;
    this.fillInPassword = fillInPassword;
    this.gameScore = gameScore;
    this.gameScoreProgress = gameScoreProgress;
    this.getDiploma = getDiploma;
    this.guidelineCenter = guidelineCenter;
    this.hintsIcon = hintsIcon;
    this.hintsScoreText = hintsScoreText;
    this.hintsText = hintsText;
    this.infoLayout = infoLayout;
    this.passwordFlexLayout = passwordFlexLayout;
    this.passwordHeader = passwordHeader;
    this.pointsIcon = pointsIcon;
    this.pointsScoreText = pointsScoreText;
    this.pointsText = pointsText;
    this.progressScoreText = progressScoreText;
    this.questName = questName;
    this.questSummaryProgress = questSummaryProgress;
    this.summaryHeader = summaryHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches afterwards, so bind gets the same root whether
   * or not it is added. attachToParent true needs a non-null parent, or addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentQuestSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quest_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a tree whose root is a ConstraintLayout; any other root type throws ClassCastException
   * at the final cast, after all lookups have succeeded.
   */
  @NonNull
  public static FragmentQuestSummaryBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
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

      id = R.id.fill_in_password;
      MaterialButton fillInPassword = rootView.findViewById(id);
      if (fillInPassword == null) {
        break missingId;
      }

      id = R.id.game_score;
      TextView gameScore = rootView.findViewById(id);
      if (gameScore == null) {
        break missingId;
      }

      id = R.id.game_score_progress;
      // A view found under this id but of another class throws ClassCastException here, not the
      // missing-view NullPointerException.
      CircularProgressBar gameScoreProgress = rootView.findViewById(id);
      if (gameScoreProgress == null) {
        break missingId;
      }

      id = R.id.get_diploma;
      ExtendedFloatingActionButton getDiploma = rootView.findViewById(id);
      if (getDiploma == null) {
        break missingId;
      }

      id = R.id.guideline_center;
      // Found and null-checked like a drawn view, so the guideline must keep its id in the layout.
      Guideline guidelineCenter = rootView.findViewById(id);
      if (guidelineCenter == null) {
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

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.password_flex_layout;
      // The generic findViewById result is cast to FlexboxLayout at this assignment, so the
      // declared type here must match the layout's element.
      FlexboxLayout passwordFlexLayout = rootView.findViewById(id);
      if (passwordFlexLayout == null) {
        break missingId;
      }

      id = R.id.password_header;
      TextView passwordHeader = rootView.findViewById(id);
      if (passwordHeader == null) {
        break missingId;
      }

      id = R.id.points_icon;
      ImageView pointsIcon = rootView.findViewById(id);
      if (pointsIcon == null) {
        break missingId;
      }

      id = R.id.points_score_text;
      TextView pointsScoreText = rootView.findViewById(id);
      if (pointsScoreText == null) {
        break missingId;
      }

      id = R.id.points_text;
      TextView pointsText = rootView.findViewById(id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.progress_score_text;
      TextView progressScoreText = rootView.findViewById(id);
      if (progressScoreText == null) {
        break missingId;
      }

      id = R.id.quest_name;
      TextView questName = rootView.findViewById(id);
      if (questName == null) {
        break missingId;
      }

      id = R.id.quest_summary_progress;
      ProgressBar questSummaryProgress = rootView.findViewById(id);
      if (questSummaryProgress == null) {
        break missingId;
      }

      id = R.id.summary_header;
      TextView summaryHeader = rootView.findViewById(id);
      if (summaryHeader == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter order. Many arguments are
      // TextViews, so a swap would still compile and quietly bind the wrong views.
      return new FragmentQuestSummaryBinding((ConstraintLayout) rootView, bottomAppBar, durationIcon,
          durationScoreText, durationText, fillInPassword, gameScore, gameScoreProgress, getDiploma,
          guidelineCenter, hintsIcon, hintsScoreText, hintsText, infoLayout, passwordFlexLayout,
          passwordHeader, pointsIcon, pointsScoreText, pointsText, progressScoreText, questName,
          questSummaryProgress, summaryHeader);
    }
    // For example, if only hints_text is absent, every lookup before it succeeds, id equals
    // hints_text's id, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
