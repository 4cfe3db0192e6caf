/*
 * Binds the fragment_quest_home layout: a CoordinatorLayout containing a NestedScrollView and four
 * section views, each wrapped in its own binding object. bind finds each section's root by id and
 * passes it to that section's own bind. The home object therefore holds a tree of bindings that
 * all refer into the one inflated hierarchy. Inflation happens only in inflate; bind never
 * inflates anything itself.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class FragmentQuestHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Wraps the section view found under continue_quests; that section's own views are reached
   * through this nested binding, not as fields here.
   */
  @NonNull
  public final ContinueQuestsBinding continueQuests;

  @NonNull
  public final IntroQuestsListBinding introQuestsList;

  @NonNull
  public final LayoutUserAccountBinding layoutUserAccount;

  @NonNull
  public final NestedScrollView questHomeScrollView;

  @NonNull
  public final LayoutRankingHomeBinding rankingLayout;

  private FragmentQuestHomeBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContinueQuestsBinding continueQuests,
      @NonNull IntroQuestsListBinding introQuestsList,
      @NonNull LayoutUserAccountBinding layoutUserAccount,
      @NonNull NestedScrollView questHomeScrollView, @NonNull LayoutRankingHomeBinding rankingLayout
      ) {
    this.rootView = rootView;
    this.continueQuests = continueQuests;
    this.introQuestsList = introQuestsList;
    this.layoutUserAccount = layoutUserAccount;
    this.questHomeScrollView = questHomeScrollView;
    this.rankingLayout = rankingLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_quest_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestHomeBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.continue_quests;
      // Fetched as a plain View, since only the nested binding below needs its concrete type.
      View continueQuests = rootView.findViewById(id);
      if (continueQuests == null) {
        break missingId;
      }
      // The nested bind checks that section's own required views and throws for its own missing
      // id. A fault inside a section is therefore reported before later top-level ids are even
      // searched.
      ContinueQuestsBinding binding_continueQuests = ContinueQuestsBinding.bind(continueQuests);

      id = R.id.intro_quests_list;
      View introQuestsList = rootView.findViewById(id);
      if (introQuestsList == null) {
        break missingId;
      }
      IntroQuestsListBinding binding_introQuestsList = IntroQuestsListBinding.bind(introQuestsList);

      id = R.id.layout_user_account;
      View layoutUserAccount = rootView.findViewById(id);
      if (layoutUserAccount == null) {
        break missingId;
      }
      LayoutUserAccountBinding binding_layoutUserAccount = LayoutUserAccountBinding.bind(layoutUserAccount);

      // The scroll view is the only child kept as a direct view field; the other four lookups are
      // wrapped in bindings.
      id = R.id.quest_home_scroll_view;
      NestedScrollView questHomeScrollView = rootView.findViewById(id);
      if (questHomeScrollView == null) {
        break missingId;
      }

      id = R.id.ranking_layout;
      View rankingLayout = rootView.findViewById(id);
      if (rankingLayout == null) {
        break missingId;
      }
      LayoutRankingHomeBinding binding_rankingLayout = LayoutRankingHomeBinding.bind(rankingLayout);

      // Fields receive the nested bindings, not the raw section views; a section's root view is
      // reached through its binding's getRoot.
      return new FragmentQuestHomeBinding((CoordinatorLayout) rootView, binding_continueQuests,
          binding_introQuestsList, binding_layoutUserAccount, questHomeScrollView,
          binding_rankingLayout);
    }
    // Only a missing section root or scroll view reaches here; errors thrown inside a nested bind
    // leave the method directly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
