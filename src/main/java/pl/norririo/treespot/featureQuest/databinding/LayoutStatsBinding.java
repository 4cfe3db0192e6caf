/*
 * Binds the statistics card layout, whose root is a CardView, and exposes eight TextViews and one
 * plain View as final fields. All nine children are required: bind searches them in the order they
 * are declared and stops at the first that is missing. inflate builds the card from its layout and
 * forwards the tree to bind, so both paths check the same views.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class LayoutStatsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView discoveredPasswords;

  @NonNull
  public final TextView finishedGames;

  @NonNull
  public final TextView moreStats;

  @NonNull
  public final TextView points;

  @NonNull
  public final TextView solvedTasks;

  /**
   * The name stands as it is in the layout; bind finds it by the id of the same name.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final TextView usedHints;

  /**
   * Typed only as View, so bind accepts any widget under this id, and callers get no
   * widget-specific methods from it.
   */
  @NonNull
  public final View view;

  private LayoutStatsBinding(@NonNull CardView rootView, @NonNull TextView discoveredPasswords,
      @NonNull TextView finishedGames, @NonNull TextView moreStats, @NonNull TextView points,
      @NonNull TextView solvedTasks, @NonNull TextView textView2, @NonNull TextView totalTime,
      @NonNull TextView usedHints, @NonNull View view) {
    this.rootView = rootView;
    this.discoveredPasswords = discoveredPasswords;
    this.finishedGames = finishedGames;
    this.moreStats = moreStats;
    this.points = points;
    this.solvedTasks = solvedTasks;
    this.textView2 = textView2;
    this.totalTime = totalTime;
    this.usedHints = usedHints;
    this.view = view;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root matching layout params while
    // leaving the decision to attach to the flag below.
    View root = inflater.inflate(R.layout.layout_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStatsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the view that was not
    // found.
    missingId: {
      id = R.id.discovered_passwords;
      TextView discoveredPasswords = rootView.findViewById(id);
      if (discoveredPasswords == null) {
        break missingId;
      }

      id = R.id.finished_games;
      TextView finishedGames = rootView.findViewById(id);
      if (finishedGames == null) {
        break missingId;
      }

      id = R.id.more_stats;
      TextView moreStats = rootView.findViewById(id);
      if (moreStats == null) {
        break missingId;
      }

      id = R.id.points;
      TextView points = rootView.findViewById(id);
      if (points == null) {
        break missingId;
      }

      id = R.id.solved_tasks;
      TextView solvedTasks = rootView.findViewById(id);
      if (solvedTasks == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = rootView.findViewById(id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = rootView.findViewById(id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.used_hints;
      TextView usedHints = rootView.findViewById(id);
      if (usedHints == null) {
        break missingId;
      }

      // Last required child; only after this lookup succeeds does control reach the constructor.
      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root must be a CardView, or the cast throws ClassCastException.
      return new LayoutStatsBinding((CardView) rootView, discoveredPasswords, finishedGames,
          moreStats, points, solvedTasks, textView2, totalTime, usedHints, view);
    }
    // Only a break reaches here; the message carries the resource name of the first missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
