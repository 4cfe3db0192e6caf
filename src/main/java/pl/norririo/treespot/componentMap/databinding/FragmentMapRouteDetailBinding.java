/*
 * Gives typed field access to the views of the fragment_map_route_detail layout: the root, six
 * ImageView controls and a FrameLayout container. The inflate overloads create the tree and
 * delegate to bind, which looks up each required child by ID in a fixed order and throws on the
 * first one missing. The root is stored twice, as the private rootView returned by getRoot and as
 * the public fragmentMapRouteDetailRoot, and both are set to the same object.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.componentMap.R;

public final class FragmentMapRouteDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chartPanelButton;

  @NonNull
  public final ImageView closePanelButton;

  /**
   * Not searched for: bind takes it straight from the root view, so it is the same instance that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout fragmentMapRouteDetailRoot;

  @NonNull
  public final ImageView hidePanelButton;

  @NonNull
  public final ImageView infoPanelButton;

  @NonNull
  public final ImageView navigatePanelButton;

  @NonNull
  public final ImageView poiPanelButton;

  @NonNull
  public final FrameLayout routeDetailSwitchViewContainer;

  private FragmentMapRouteDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chartPanelButton, @NonNull ImageView closePanelButton,
      @NonNull ConstraintLayout fragmentMapRouteDetailRoot, @NonNull ImageView hidePanelButton,
      @NonNull ImageView infoPanelButton, @NonNull ImageView navigatePanelButton,
      @NonNull ImageView poiPanelButton,
      @NonNull FrameLayout routeDetailSwitchViewContainer) {
    this.rootView = rootView;
    this.chartPanelButton = chartPanelButton;
    this.closePanelButton = closePanelButton;
    this.fragmentMapRouteDetailRoot = fragmentMapRouteDetailRoot;
    this.hidePanelButton = hidePanelButton;
    this.infoPanelButton = infoPanelButton;
    this.navigatePanelButton = navigatePanelButton;
    this.poiPanelButton = poiPanelButton;
    this.routeDetailSwitchViewContainer = routeDetailSwitchViewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapRouteDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root unattached and without container layout params, so the caller
    // places it in a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapRouteDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here makes inflate return the new root instead of the parent, which bind needs; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_map_route_detail, parent, false);
    // Attachment happens by hand, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapRouteDetailBinding bind(@NonNull View rootView) {
    // The first view that is not found ends the lookup and its ID is reported.
    int id;
    missingId: {
      id = R.id.chart_panel_button;
      ImageView chartPanelButton = rootView.findViewById(id);
      if (chartPanelButton == null) {
        break missingId;
      }

      id = R.id.close_panel_button;
      ImageView closePanelButton = rootView.findViewById(id);
      if (closePanelButton == null) {
        break missingId;
      }

      // The root is cast in the middle of the lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only after the first two buttons were found; no ID is recorded
      // because the root is not searched for.
      ConstraintLayout fragmentMapRouteDetailRoot = (ConstraintLayout) rootView;

      id = R.id.hide_panel_button;
      ImageView hidePanelButton = rootView.findViewById(id);
      if (hidePanelButton == null) {
        break missingId;
      }

      id = R.id.info_panel_button;
      ImageView infoPanelButton = rootView.findViewById(id);
      if (infoPanelButton == null) {
        break missingId;
      }

      id = R.id.navigate_panel_button;
      ImageView navigatePanelButton = rootView.findViewById(id);
      if (navigatePanelButton == null) {
        break missingId;
      }

      id = R.id.poi_panel_button;
      ImageView poiPanelButton = rootView.findViewById(id);
      if (poiPanelButton == null) {
        break missingId;
      }

      id = R.id.route_detail_switch_view_container;
      FrameLayout routeDetailSwitchViewContainer = rootView.findViewById(id);
      if (routeDetailSwitchViewContainer == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument; both casts yield the same reference.
      return new FragmentMapRouteDetailBinding((ConstraintLayout) rootView, chartPanelButton,
          closePanelButton, fragmentMapRouteDetailRoot, hidePanelButton, infoPanelButton,
          navigatePanelButton, poiPanelButton, routeDetailSwitchViewContainer);
    }
    // If poi_panel_button is absent, for example, id still holds R.id.poi_panel_button here and
    // the message ends with its full name in the form package:id/poi_panel_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
