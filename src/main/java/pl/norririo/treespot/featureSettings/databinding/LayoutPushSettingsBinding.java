/*
 * Wraps the push-settings layout so callers reach its header text, icon, a plain View and three
 * switch-and-label pairs through typed fields instead of repeated lookups. Either inflate overload
 * builds the view tree and hands it to bind, which resolves every child by id and throws on the
 * first one absent. bind can also be called directly on a tree inflated elsewhere. The binding
 * only holds references to the views and keeps no state of its own.
 */
package pl.norririo.treespot.featureSettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.switchmaterial.SwitchMaterial;

import pl.norririo.treespot.featureSettings.R;

public final class LayoutPushSettingsBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot(); bind casts the passed view to
   * ConstraintLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomBar3;

  @NonNull
  public final SwitchMaterial changesAppSwitch;

  @NonNull
  public final TextView changesNot;

  @NonNull
  public final TextView eventsNot;

  @NonNull
  public final SwitchMaterial eventsSwitch;

  @NonNull
  public final TextView newsNot;

  @NonNull
  public final SwitchMaterial newsSwitch;

  @NonNull
  public final TextView pushHeaderText;

  @NonNull
  public final ImageView pushIc;

  /**
   * Private, so instances come only from bind, which passes a view only after its lookup has
   * succeeded.
   */
  private LayoutPushSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomBar3,
      @NonNull SwitchMaterial changesAppSwitch, @NonNull TextView changesNot,
      @NonNull TextView eventsNot, @NonNull SwitchMaterial eventsSwitch, @NonNull TextView newsNot,
      @NonNull SwitchMaterial newsSwitch, @NonNull TextView pushHeaderText,
      @NonNull ImageView pushIc) {
    this.rootView = rootView;
    this.bottomBar3 = bottomBar3;
    this.changesAppSwitch = changesAppSwitch;
    this.changesNot = changesNot;
    this.eventsNot = eventsNot;
    this.eventsSwitch = eventsSwitch;
    this.newsNot = newsNot;
    this.newsSwitch = newsSwitch;
    this.pushHeaderText = pushHeaderText;
    this.pushIc = pushIc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and is not attached; the
    // caller must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false, and attaching is done by hand below; parent is
    // still passed so the root's layout params are built for it.
    View root = inflater.inflate(R.layout.layout_push_settings, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPushSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in field order, so when several views are absent the error names the earliest:
    // with changes_not and push_ic both absent, id stops at R.id.changes_not.
    missingId: {
      id = R.id.bottom_bar_3;
      View bottomBar3 = rootView.findViewById(id);
      if (bottomBar3 == null) {
        break missingId;
      }

      id = R.id.changes_app_switch;
      SwitchMaterial changesAppSwitch = rootView.findViewById(id);
      if (changesAppSwitch == null) {
        break missingId;
      }

      id = R.id.changes_not;
      TextView changesNot = rootView.findViewById(id);
      if (changesNot == null) {
        break missingId;
      }

      id = R.id.events_not;
      TextView eventsNot = rootView.findViewById(id);
      if (eventsNot == null) {
        break missingId;
      }

      id = R.id.events_switch;
      SwitchMaterial eventsSwitch = rootView.findViewById(id);
      if (eventsSwitch == null) {
        break missingId;
      }

      id = R.id.news_not;
      TextView newsNot = rootView.findViewById(id);
      if (newsNot == null) {
        break missingId;
      }

      id = R.id.news_switch;
      SwitchMaterial newsSwitch = rootView.findViewById(id);
      if (newsSwitch == null) {
        break missingId;
      }

      id = R.id.push_header_text;
      TextView pushHeaderText = rootView.findViewById(id);
      if (pushHeaderText == null) {
        break missingId;
      }

      id = R.id.push_ic;
      ImageView pushIc = rootView.findViewById(id);
      if (pushIc == null) {
        break missingId;
      }

      // Reached only after every lookup found its view; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new LayoutPushSettingsBinding((ConstraintLayout) rootView, bottomBar3,
          changesAppSwitch, changesNot, eventsNot, eventsSwitch, newsNot, newsSwitch,
          pushHeaderText, pushIc);
    }
    // Reached only through a break; getResourceName turns the int id back into its full
    // package:type/entry name, so an absent push_ic yields a message ending in id/push_ic.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
