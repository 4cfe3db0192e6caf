/*
 * Binds the recommended articles section, holding its ArticleList, label text and see-more button,
 * and exposing the root ConstraintLayout twice: through getRoot and as recommendedListLayout.
 * inflate builds the tree from R.layout.recommended_articles and passes the root to bind. bind
 * finds the list and label, casts the root, then finds the button, throwing at the first id
 * absent.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.guideCommon.article.list.ArticleList;
import pl.norririo.treespot.parkSlaski.R;

public final class RecommendedArticlesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ArticleList recommendedArticlesList;

  @NonNull
  public final TextView recommendedListLabel;

  /**
   * Public alias of the private rootView, so callers can reach the root either through getRoot or
   * through this field.
   */
  @NonNull
  public final ConstraintLayout recommendedListLayout;

  @NonNull
  public final MaterialButton recommendedListSeeMoreButton;

  private RecommendedArticlesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ArticleList recommendedArticlesList, @NonNull TextView recommendedListLabel,
      @NonNull ConstraintLayout recommendedListLayout,
      @NonNull MaterialButton recommendedListSeeMoreButton) {
    this.rootView = rootView;
    this.recommendedArticlesList = recommendedArticlesList;
    this.recommendedListLabel = recommendedListLabel;
    this.recommendedListLayout = recommendedListLayout;
    this.recommendedListSeeMoreButton = recommendedListSeeMoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedArticlesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedArticlesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.recommended_articles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedArticlesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recommended_articles_list;
      ArticleList recommendedArticlesList = rootView.findViewById(id);
      if (recommendedArticlesList == null) {
        break missingId;
      }

      id = R.id.recommended_list_label;
      TextView recommendedListLabel = rootView.findViewById(id);
      if (recommendedListLabel == null) {
        break missingId;
      }

      // The root layout itself is the recommended list layout.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      // Because the root was cast just above, a root that is not a ConstraintLayout throws
      // ClassCastException before this lookup runs, even if the button exists.
      id = R.id.recommended_list_see_more_button;
      MaterialButton recommendedListSeeMoreButton = rootView.findViewById(id);
      if (recommendedListSeeMoreButton == null) {
        break missingId;
      }

      return new RecommendedArticlesBinding(recommendedListLayout, recommendedArticlesList,
          recommendedListLabel, recommendedListLayout, recommendedListSeeMoreButton);
    }
    // Reached only from a break; e.g. with the label found but the see-more button missing, id
    // holds R.id.recommended_list_see_more_button and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
