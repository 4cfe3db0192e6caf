/*
 * Binds the find-route panel layout to typed fields, so callers reach its widgets without repeated
 * lookups. Callers start with one of the two inflate methods, or with bind on a view that is
 * already inflated. inflate creates the view tree and hands it to bind, which looks up each
 * required child by id in a fixed order and passes them all to the private constructor. The
 * resulting object holds only final references to views of one tree, so it stays valid for as long
 * as that tree does. If any required child is absent, bind throws instead of returning a partial
 * binding.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pl.norririo.library.findRoutePanelUiLibrary.topPanel.searchView.NavigationGlobalSearchView;
import pl.norririo.library.globalSearchUiLibrary.DefaultQueryLabelView;
import pl.norririo.treespot.componentMap.R;

/**
 * Holds one field per required child of the panel layout. Every public field is non-null once
 * construction succeeds, because bind builds no instance while any lookup has returned null.
 */
public final class CustomFragmentFindRoutePannelBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value returned by getRoot; it is the same object as
   * findRoutePannelRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView findRouteAdditionalDelete1;

  @NonNull
  public final ImageView findRouteAdditionalDelete2;

  @NonNull
  public final ImageView findRouteAdditionalDelete3;

  @NonNull
  public final ImageView findRouteAdditionalDelete4;

  @NonNull
  public final DefaultQueryLabelView findRouteAdditionalLabel1;

  @NonNull
  public final DefaultQueryLabelView findRouteAdditionalLabel2;

  @NonNull
  public final DefaultQueryLabelView findRouteAdditionalLabel3;

  @NonNull
  public final DefaultQueryLabelView findRouteAdditionalLabel4;

  @NonNull
  public final Barrier findRouteEndBarrier;

  @NonNull
  public final DefaultQueryLabelView findRouteEndLabel;

  @NonNull
  public final AppCompatTextView findRouteEndText;

  @NonNull
  public final ImageView findRouteOptions;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot refer
   * to one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout findRoutePannelRoot;

  @NonNull
  public final Barrier findRouteStartBarrier;

  @NonNull
  public final ExtendedFloatingActionButton findRouteStartButton;

  @NonNull
  public final DefaultQueryLabelView findRouteStartLabel;

  @NonNull
  public final AppCompatTextView findRouteStartText;

  @NonNull
  public final ImageView findRouteSwap;

  @NonNull
  public final View findRouteTopPanelBackground;

  @NonNull
  public final NavigationGlobalSearchView globalSearch;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final Flow searchFlow;

  /**
   * Only bind calls this, after it has null-checked every argument. Several parameters share a
   * type, such as the four delete ImageViews and the label views, so the argument order in bind
   * must match this list exactly; a swap would still compile.
   */
  private CustomFragmentFindRoutePannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView findRouteAdditionalDelete1, @NonNull ImageView findRouteAdditionalDelete2,
      @NonNull ImageView findRouteAdditionalDelete3, @NonNull ImageView findRouteAdditionalDelete4,
      @NonNull DefaultQueryLabelView findRouteAdditionalLabel1,
      @NonNull DefaultQueryLabelView findRouteAdditionalLabel2,
      @NonNull DefaultQueryLabelView findRouteAdditionalLabel3,
      @NonNull DefaultQueryLabelView findRouteAdditionalLabel4, @NonNull Barrier findRouteEndBarrier,
      @NonNull DefaultQueryLabelView findRouteEndLabel,
      @NonNull AppCompatTextView findRouteEndText, @NonNull ImageView findRouteOptions,
      @NonNull ConstraintLayout findRoutePannelRoot, @NonNull Barrier findRouteStartBarrier,
      @NonNull ExtendedFloatingActionButton findRouteStartButton,
      @NonNull DefaultQueryLabelView findRouteStartLabel,
      @NonNull AppCompatTextView findRouteStartText, @NonNull ImageView findRouteSwap,
      @NonNull View findRouteTopPanelBackground, @NonNull NavigationGlobalSearchView globalSearch,
      @NonNull Guideline guideline, @NonNull ImageView menuButton, @NonNull Flow searchFlow) {
    this.rootView = rootView;
    this.findRouteAdditionalDelete1 = findRouteAdditionalDelete1;
    this.findRouteAdditionalDelete2 = findRouteAdditionalDelete2;
    this.findRouteAdditionalDelete3 = findRouteAdditionalDelete3;
    this.findRouteAdditionalDelete4 = findRouteAdditionalDelete4;
    this.findRouteAdditionalLabel1 = findRouteAdditionalLabel1;
    this.findRouteAdditionalLabel2 = findRouteAdditionalLabel2;
    this.findRouteAdditionalLabel3 = findRouteAdditionalLabel3;
    this.findRouteAdditionalLabel4 = findRouteAdditionalLabel4;
    this.findRouteEndBarrier = findRouteEndBarrier;
    this.findRouteEndLabel = findRouteEndLabel;
    this.findRouteEndText = findRouteEndText;
    this.findRouteOptions = findRouteOptions;
    this.findRoutePannelRoot = findRoutePannelRoot;
    this.findRouteStartBarrier = findRouteStartBarrier;
    this.findRouteStartButton = findRouteStartButton;
    this.findRouteStartLabel = findRouteStartLabel;
    this.findRouteStartText = findRouteStartText;
    this.findRouteSwap = findRouteSwap;
    this.findRouteTopPanelBackground = findRouteTopPanelBackground;
    this.globalSearch = globalSearch;
    this.guideline = guideline;
    this.menuButton = menuButton;
    this.searchFlow = searchFlow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent there is nothing to build layout params from, so the root's layout_ attributes
   * are not turned into layout params until a caller adds the root somewhere.
   */
  @NonNull
  public static CustomFragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false still lets the inflater build the root's layout
   * params from that parent without adding the root to it.
   */
  @NonNull
  public static CustomFragmentFindRoutePannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so it returns the panel itself rather than the parent.
    // Attaching is done by hand below, so bind receives the same root in both cases.
    View root = inflater.inflate(R.layout.custom_fragment_find_route_pannel, parent, false);
    if (attachToParent) {
      // Attaching needs a parent: when attachToParent is true, parent must be non-null or this
      // call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view tree from any source, as long as its root is a ConstraintLayout and every
   * required id is among its descendants. For each id in turn it records the id, looks the view up
   * and leaves the labelled block at the first null.
   */
  @NonNull
  public static CustomFragmentFindRoutePannelBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id still set, for the error message.
    int id;
    // For example, if find_route_end_label is the first id not found, the nine lookups before it
    // have already succeeded. The break skips the rest, and id still holds
    // R.id.find_route_end_label when the message is built.
    missingId: {
      id = R.id.find_route_additional_delete_1;
      // The found view is cast to the declared type on assignment, so a view with this id but of
      // another class throws ClassCastException instead of reaching the null check.
      ImageView findRouteAdditionalDelete1 = rootView.findViewById(id);
      if (findRouteAdditionalDelete1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_2;
      ImageView findRouteAdditionalDelete2 = rootView.findViewById(id);
      if (findRouteAdditionalDelete2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_3;
      ImageView findRouteAdditionalDelete3 = rootView.findViewById(id);
      if (findRouteAdditionalDelete3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_delete_4;
      ImageView findRouteAdditionalDelete4 = rootView.findViewById(id);
      if (findRouteAdditionalDelete4 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_1;
      DefaultQueryLabelView findRouteAdditionalLabel1 = rootView.findViewById(id);
      if (findRouteAdditionalLabel1 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_2;
      DefaultQueryLabelView findRouteAdditionalLabel2 = rootView.findViewById(id);
      if (findRouteAdditionalLabel2 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_3;
      DefaultQueryLabelView findRouteAdditionalLabel3 = rootView.findViewById(id);
      if (findRouteAdditionalLabel3 == null) {
        break missingId;
      }

      id = R.id.find_route_additional_label_4;
      DefaultQueryLabelView findRouteAdditionalLabel4 = rootView.findViewById(id);
      if (findRouteAdditionalLabel4 == null) {
        break missingId;
      }

      id = R.id.find_route_end_barrier;
      Barrier findRouteEndBarrier = rootView.findViewById(id);
      if (findRouteEndBarrier == null) {
        break missingId;
      }

      id = R.id.find_route_end_label;
      DefaultQueryLabelView findRouteEndLabel = rootView.findViewById(id);
      if (findRouteEndLabel == null) {
        break missingId;
      }

      id = R.id.find_route_end_text;
      AppCompatTextView findRouteEndText = rootView.findViewById(id);
      if (findRouteEndText == null) {
        break missingId;
      }

      id = R.id.find_route_options;
      ImageView findRouteOptions = rootView.findViewById(id);
      if (findRouteOptions == null) {
        break missingId;
      }

      // The root itself fills this slot, so no lookup or null check is needed. A root that is not
      // a ConstraintLayout fails here with ClassCastException, before the later lookups run.
      ConstraintLayout findRoutePannelRoot = (ConstraintLayout) rootView;

      id = R.id.find_route_start_barrier;
      Barrier findRouteStartBarrier = rootView.findViewById(id);
      if (findRouteStartBarrier == null) {
        break missingId;
      }

      id = R.id.find_route_start_button;
      ExtendedFloatingActionButton findRouteStartButton = rootView.findViewById(id);
      if (findRouteStartButton == null) {
        break missingId;
      }

      id = R.id.find_route_start_label;
      DefaultQueryLabelView findRouteStartLabel = rootView.findViewById(id);
      if (findRouteStartLabel == null) {
        break missingId;
      }

      id = R.id.find_route_start_text;
      AppCompatTextView findRouteStartText = rootView.findViewById(id);
      if (findRouteStartText == null) {
        break missingId;
      }

      id = R.id.find_route_swap;
      ImageView findRouteSwap = rootView.findViewById(id);
      if (findRouteSwap == null) {
        break missingId;
      }

      id = R.id.find_route_top_panel_background;
      View findRouteTopPanelBackground = rootView.findViewById(id);
      if (findRouteTopPanelBackground == null) {
        break missingId;
      }

      id = R.id.global_search;
      NavigationGlobalSearchView globalSearch = rootView.findViewById(id);
      if (globalSearch == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageView menuButton = rootView.findViewById(id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.search_flow;
      Flow searchFlow = rootView.findViewById(id);
      if (searchFlow == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null. The root is cast again for the
      // rootView parameter, so the same object lands in two fields.
      return new CustomFragmentFindRoutePannelBinding((ConstraintLayout) rootView,
          findRouteAdditionalDelete1, findRouteAdditionalDelete2, findRouteAdditionalDelete3,
          findRouteAdditionalDelete4, findRouteAdditionalLabel1, findRouteAdditionalLabel2,
          findRouteAdditionalLabel3, findRouteAdditionalLabel4, findRouteEndBarrier,
          findRouteEndLabel, findRouteEndText, findRouteOptions, findRoutePannelRoot,
          findRouteStartBarrier, findRouteStartButton, findRouteStartLabel, findRouteStartText,
          findRouteSwap, findRouteTopPanelBackground, globalSearch, guideline, menuButton,
          searchFlow);
    }
    // Turns the numeric id into its full resource name, in the package:id/entry form, so the
    // failure message names the absent layout child.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that want to handle a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
