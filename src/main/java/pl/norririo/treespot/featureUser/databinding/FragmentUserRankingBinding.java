/*
 * Binds the ranking screen: a FrameLayout root with an info text, a progress bar, the ranking
 * list, a retry button and two included layouts, each wrapped in its own binding. inflate creates
 * the layout and calls bind. bind checks the six ids in order and throws on the first one not
 * found, so every field of a returned binding is set.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureUser.R;

/**
 * Views of fragment_user_ranking; layout_empty_ranking and user_ranking are included layouts.
 */
public final class FragmentUserRankingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LayoutEmptyRankingBinding layoutEmptyRanking;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rankingList;

  @NonNull
  public final MaterialButton tryAgain;

  @NonNull
  public final UserRankingBinding userRanking;

  private FragmentUserRankingBinding(@NonNull FrameLayout rootView, @NonNull TextView infoText, @NonNull LayoutEmptyRankingBinding layoutEmptyRanking, @NonNull ProgressBar progress, @NonNull RecyclerView rankingList, @NonNull MaterialButton tryAgain, @NonNull UserRankingBinding userRanking) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.layoutEmptyRanking = layoutEmptyRanking;
    this.progress = progress;
    this.rankingList = rankingList;
    this.tryAgain = tryAgain;
    this.userRanking = userRanking;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root; the manual addView below attaches
    // it when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_user_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserRankingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.layout_empty_ranking;
      // An included layout is found as a plain View by the id set on its include, and only then
      // turned into a typed binding.
      View layoutEmptyRanking = rootView.findViewById(id);
      if (layoutEmptyRanking == null) {
        break missingId;
      }
      // Views inside the empty-ranking layout are reached through this nested binding, stored as
      // layoutEmptyRanking.
      LayoutEmptyRankingBinding binding_layoutEmptyRanking = LayoutEmptyRankingBinding.bind(layoutEmptyRanking);

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ranking_list;
      RecyclerView rankingList = rootView.findViewById(id);
      if (rankingList == null) {
        break missingId;
      }

      id = R.id.try_again;
      MaterialButton tryAgain = rootView.findViewById(id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.user_ranking;
      View userRanking = rootView.findViewById(id);
      if (userRanking == null) {
        break missingId;
      }
      // The same holds for user_ranking: its inner views are reached through this nested binding,
      // not directly through this class.
      UserRankingBinding binding_userRanking = UserRankingBinding.bind(userRanking);

      return new FragmentUserRankingBinding((FrameLayout) rootView, infoText, binding_layoutEmptyRanking, progress, rankingList, tryAgain, binding_userRanking);
    }
    // Reached only by a break, with id holding the last id tried. For example, it is R.id.progress
    // when info_text and layout_empty_ranking were found but the progress bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
