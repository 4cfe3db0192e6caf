/*
 * Wraps the inflated home-screen layout and exposes each required child as a typed final field, so
 * callers avoid repeated lookups. Both inflate overloads end in bind, which finds the children by
 * id in a fixed order and turns included layouts into their own binding objects. It then passes
 * everything to the private constructor. All fields are set once and point into the tree given to
 * bind. A missing child makes bind throw, so a partly filled binding is never returned.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.library.globalSearchUiLibrary.DefaultGlobalSearchView;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind passes the same view object in as
   * homeFragmentRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout homeFragmentRoot;

  @NonNull
  public final DefaultGlobalSearchView homeGlobalSearch;

  @NonNull
  public final ScrollView homeScrollView;

  /**
   * Holds a nested binding, not a view; the root of that binding is the child found under
   * R.id.logo, and its views are reached through it.
   */
  @NonNull
  public final Logo1Binding logo;

  @NonNull
  public final ImageView mapView;

  @NonNull
  public final ImageView menuBackground;

  @NonNull
  public final ImageView openSearch;

  /**
   * Like logo, each of the four recommended fields wraps an included layout rather than a single
   * view.
   */
  @NonNull
  public final RecommendedArticlesBinding recommendedArticles;

  @NonNull
  public final RecommendedEventsBinding recommendedEvents;

  @NonNull
  public final RecommendedPlacesBinding recommendedPlaces;

  @NonNull
  public final RecommendedQuestsBinding recommendedQuests;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout homeFragmentRoot, @NonNull DefaultGlobalSearchView homeGlobalSearch,
      @NonNull ScrollView homeScrollView, @NonNull Logo1Binding logo, @NonNull ImageView mapView,
      @NonNull ImageView menuBackground, @NonNull ImageView openSearch,
      @NonNull RecommendedArticlesBinding recommendedArticles,
      @NonNull RecommendedEventsBinding recommendedEvents,
      @NonNull RecommendedPlacesBinding recommendedPlaces,
      @NonNull RecommendedQuestsBinding recommendedQuests) {
    this.rootView = rootView;
    this.homeFragmentRoot = homeFragmentRoot;
    this.homeGlobalSearch = homeGlobalSearch;
    this.homeScrollView = homeScrollView;
    this.logo = logo;
    this.mapView = mapView;
    this.menuBackground = menuBackground;
    this.openSearch = openSearch;
    this.recommendedArticles = recommendedArticles;
    this.recommendedEvents = recommendedEvents;
    this.recommendedPlaces = recommendedPlaces;
    this.recommendedQuests = recommendedQuests;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * LayoutInflater.inflate is always given false so it returns the inflated root instead of the
   * parent, while a non-null parent still supplies layout params. The addView below does the
   * attaching, so parent must be non-null whenever attachToParent is true.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is itself a field here, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is looked up.
      ConstraintLayout homeFragmentRoot = (ConstraintLayout) rootView;

      // id is set before each lookup so that after a break it still holds the id that was not
      // found; if two views are missing, only the first in this order is reported.
      id = R.id.home_global_search;
      DefaultGlobalSearchView homeGlobalSearch = (DefaultGlobalSearchView) rootView.findViewById(id);
      if (homeGlobalSearch == null) {
        break missingId;
      }

      id = R.id.home_scroll_view;
      ScrollView homeScrollView = (ScrollView) rootView.findViewById(id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.logo;
      View logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }
      // The nested bind checks that layout's own required children too, and a missing one throws
      // from Logo1Binding.bind rather than from here.
      Logo1Binding binding_logo = Logo1Binding.bind(logo);

      // This id comes from another module's R class, but the search still runs only inside this
      // layout's tree.
      id = pl.norririo.framework.core.R.id.map_view;
      ImageView mapView = (ImageView) rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.menu_background;
      ImageView menuBackground = (ImageView) rootView.findViewById(id);
      if (menuBackground == null) {
        break missingId;
      }

      id = R.id.open_search;
      ImageView openSearch = (ImageView) rootView.findViewById(id);
      if (openSearch == null) {
        break missingId;
      }

      id = R.id.recommended_articles;
      View recommendedArticles = rootView.findViewById(id);
      if (recommendedArticles == null) {
        break missingId;
      }
      RecommendedArticlesBinding binding_recommendedArticles = RecommendedArticlesBinding.bind(recommendedArticles);

      id = R.id.recommended_events;
      View recommendedEvents = rootView.findViewById(id);
      if (recommendedEvents == null) {
        break missingId;
      }
      RecommendedEventsBinding binding_recommendedEvents = RecommendedEventsBinding.bind(recommendedEvents);

      id = R.id.recommended_places;
      View recommendedPlaces = rootView.findViewById(id);
      if (recommendedPlaces == null) {
        break missingId;
      }
      RecommendedPlacesBinding binding_recommendedPlaces = RecommendedPlacesBinding.bind(recommendedPlaces);

      id = R.id.recommended_quests;
      View recommendedQuests = rootView.findViewById(id);
      if (recommendedQuests == null) {
        break missingId;
      }
      RecommendedQuestsBinding binding_recommendedQuests = RecommendedQuestsBinding.bind(recommendedQuests);

      // Reached only when no lookup broke out; the root is passed twice, as the value of getRoot
      // and as homeFragmentRoot.
      return new FragmentHomeBinding((ConstraintLayout) rootView, homeFragmentRoot,
          homeGlobalSearch, homeScrollView, binding_logo, mapView, menuBackground, openSearch,
          binding_recommendedArticles, binding_recommendedEvents, binding_recommendedPlaces,
          binding_recommendedQuests);
    }
    // getResourceName turns the stored int id into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
