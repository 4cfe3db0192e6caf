/*
 * Gives typed access to the ranking home layout: a heading text, a full-ranking button, a
 * RecyclerView for the list and a ProgressBar. bind checks the four children in order and throws
 * on the first that is absent, so each public field is set once and is never null afterwards.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureQuest.R;

public final class LayoutRankingHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bestPlayersText;

  @NonNull
  public final MaterialButton fullRanking;

  @NonNull
  public final RecyclerView rankingList;

  @NonNull
  public final ProgressBar rankingLoading;

  private LayoutRankingHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bestPlayersText, @NonNull MaterialButton fullRanking,
      @NonNull RecyclerView rankingList, @NonNull ProgressBar rankingLoading) {
    this.rootView = rootView;
    this.bestPlayersText = bestPlayersText;
    this.fullRanking = fullRanking;
    this.rankingList = rankingList;
    this.rankingLoading = rankingLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRankingHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRankingHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params to the new root; attaching, if requested, happens below
    // through addView.
    View root = inflater.inflate(R.layout.layout_ranking_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRankingHomeBinding bind(@NonNull View rootView) {
    int id;
    // Any break out of this block skips construction, and id then holds the lookup that returned
    // null; for example, a missing ranking_list leaves id at that id while both earlier fields had
    // already been found.
    missingId: {
      id = R.id.best_players_text;
      TextView bestPlayersText = rootView.findViewById(id);
      if (bestPlayersText == null) {
        break missingId;
      }

      id = R.id.full_ranking;
      MaterialButton fullRanking = rootView.findViewById(id);
      if (fullRanking == null) {
        break missingId;
      }

      id = R.id.ranking_list;
      RecyclerView rankingList = rootView.findViewById(id);
      if (rankingList == null) {
        break missingId;
      }

      id = R.id.ranking_loading;
      ProgressBar rankingLoading = rootView.findViewById(id);
      if (rankingLoading == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type fails this cast with ClassCastException.
      return new LayoutRankingHomeBinding((ConstraintLayout) rootView, bestPlayersText, fullRanking,
          rankingList, rankingLoading);
    }
    // Converts the failing id to its resource name so the exception shows which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
