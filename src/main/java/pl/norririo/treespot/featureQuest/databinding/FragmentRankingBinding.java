/*
 * Binds the views of the fragment_ranking layout to typed final fields, so callers do not have to
 * look them up again. A binding comes from one of the two inflate overloads, which both end in
 * bind, or from passing an already inflated root straight to bind. bind checks all seven child ids
 * before it builds the object, so a returned binding never holds a null field. The root must be a
 * ConstraintLayout, and getRoot returns that same view for the caller to attach or to use as the
 * screen's content.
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
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureQuest.R;
import pl.norririo.treespot.featureQuest.ranking.model.UserRankingList;
import pl.norririo.treespot.featureQuest.ranking.view.UserRankingView;

public final class FragmentRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final UserRankingList rankingList;

  @NonNull
  public final CollapsingToolbarLayout toolbarCollapsing;

  @NonNull
  public final MaterialButton tryAgain;

  @NonNull
  public final UserRankingView userRanking;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private FragmentRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomAppBar bottomAppBar, @NonNull TextView infoText,
      @NonNull ProgressBar progress, @NonNull UserRankingList rankingList,
      @NonNull CollapsingToolbarLayout toolbarCollapsing, @NonNull MaterialButton tryAgain,
      @NonNull UserRankingView userRanking) {
    this.rootView = rootView;
    this.bottomAppBar = bottomAppBar;
    this.infoText = infoText;
    this.progress = progress;
    this.rankingList = rankingList;
    this.toolbarCollapsing = toolbarCollapsing;
    this.tryAgain = tryAgain;
    this.userRanking = userRanking;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout_ attributes
    // against, so those attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent is still used to build layout params, and
    // any attaching happens just below, so bind always gets the inflated root itself rather than
    // the parent.
    View root = inflater.inflate(R.layout.fragment_ranking, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block. When a lookup returns null, the code breaks out with id still holding that
    // constant, so the code after the block can name the view that was absent.
    missingId: {
      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The local's type makes the result of findViewById a UserRankingList. A view with this id
      // of another class throws ClassCastException here instead of reaching the null check.
      id = R.id.ranking_list;
      UserRankingList rankingList = rootView.findViewById(id);
      if (rankingList == null) {
        break missingId;
      }

      id = R.id.toolbar_collapsing;
      CollapsingToolbarLayout toolbarCollapsing = rootView.findViewById(id);
      if (toolbarCollapsing == null) {
        break missingId;
      }

      id = R.id.try_again;
      MaterialButton tryAgain = rootView.findViewById(id);
      if (tryAgain == null) {
        break missingId;
      }

      id = R.id.user_ranking;
      UserRankingView userRanking = rootView.findViewById(id);
      if (userRanking == null) {
        break missingId;
      }

      // The root cast runs only after all seven lookups succeed, and it throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentRankingBinding((ConstraintLayout) rootView, bottomAppBar, infoText,
          progress, rankingList, toolbarCollapsing, tryAgain, userRanking);
    }
    // Turns the numeric id into its package:type/name form for the message. For example, a layout
    // without try_again produces a message ending in id/try_again.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
