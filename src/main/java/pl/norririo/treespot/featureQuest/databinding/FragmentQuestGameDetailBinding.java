/*
 * Exposes the eight child views of the fragment_quest_game_detail layout, rooted at a
 * CoordinatorLayout, as final fields: an app bar, a description WebView, name and task count
 * texts, a photo, a scroll panel, a start text and a summary text. Either inflate path creates the
 * tree and hands it to bind. bind resolves the eight ids in a fixed order and calls the private
 * constructor only when all are found, so no field is null afterwards.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import pl.norririo.treespot.featureQuest.R;

public final class FragmentQuestGameDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final WebView questGameDescriptionWebView;

  @NonNull
  public final TextView questGameName;

  @NonNull
  public final ImageView questGamePhoto;

  @NonNull
  public final NestedScrollView questGameScrollPanel;

  @NonNull
  public final TextView questGameTasksCount;

  @NonNull
  public final TextView startGame;

  @NonNull
  public final TextView summary;

  private FragmentQuestGameDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull WebView questGameDescriptionWebView,
      @NonNull TextView questGameName, @NonNull ImageView questGamePhoto,
      @NonNull NestedScrollView questGameScrollPanel, @NonNull TextView questGameTasksCount,
      @NonNull TextView startGame, @NonNull TextView summary) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.questGameDescriptionWebView = questGameDescriptionWebView;
    this.questGameName = questGameName;
    this.questGamePhoto = questGamePhoto;
    this.questGameScrollPanel = questGameScrollPanel;
    this.questGameTasksCount = questGameTasksCount;
    this.startGame = startGame;
    this.summary = summary;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params built from its XML layout_ attributes and is
   * left detached for the caller to add.
   */
  @NonNull
  public static FragmentQuestGameDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestGameDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done afterwards with addView, so bind receives the inflated root in both cases;
    // passing true here would make inflate return parent instead.
    View root = inflater.inflate(R.layout.fragment_quest_game_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a CoordinatorLayout containing these ids; findViewById
   * searches the root and all its descendants.
   */
  @NonNull
  public static FragmentQuestGameDetailBinding bind(@NonNull View rootView) {
    // Every view is required; the id of the first missing one is reported.
    int id;
    missingId: {
      // The lookup order fixes which id is reported: if both app_bar_layout and summary are
      // absent, the message names app_bar_layout.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.quest_game_description_web_view;
      // A view under this id that is not a WebView throws ClassCastException at this assignment
      // rather than reaching the missing-view error.
      WebView questGameDescriptionWebView = rootView.findViewById(id);
      if (questGameDescriptionWebView == null) {
        break missingId;
      }

      id = R.id.quest_game_name;
      TextView questGameName = rootView.findViewById(id);
      if (questGameName == null) {
        break missingId;
      }

      id = R.id.quest_game_photo;
      ImageView questGamePhoto = rootView.findViewById(id);
      if (questGamePhoto == null) {
        break missingId;
      }

      id = R.id.quest_game_scroll_panel;
      NestedScrollView questGameScrollPanel = rootView.findViewById(id);
      if (questGameScrollPanel == null) {
        break missingId;
      }

      id = R.id.quest_game_tasks_count;
      TextView questGameTasksCount = rootView.findViewById(id);
      if (questGameTasksCount == null) {
        break missingId;
      }

      id = R.id.start_game;
      TextView startGame = rootView.findViewById(id);
      if (startGame == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = rootView.findViewById(id);
      if (summary == null) {
        break missingId;
      }

      return new FragmentQuestGameDetailBinding((CoordinatorLayout) rootView, appBarLayout,
          questGameDescriptionWebView, questGameName, questGamePhoto, questGameScrollPanel,
          questGameTasksCount, startGame, summary);
    }
    // getResourceName resolves the id to its full resource name; an id with no entry there would
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
