/*
 * Binds the drawer layout: one ImageView and fifteen DrawerButton children under a FrameLayout
 * root, each exposed as a final field. inflate creates the tree and defers to bind, which resolves
 * every child by id in a fixed sequence. The private constructor runs only after all sixteen
 * lookups succeed, so callers can use any field without null checks. A missing child makes bind
 * throw before anything is constructed, and the exception names the first absent id.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonUi.R;
import pl.norririo.treespot.commonUi.drawer.DrawerButton;

public final class LayoutDrawerBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as FrameLayout because bind casts the supplied view to that
   * class, and any other root type throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView appLogo;

  /**
   * The button fields are declared in alphabetical order of their ids, and bind looks them up in
   * that same order. That order decides which id a failure reports when several are missing.
   */
  @NonNull
  public final DrawerButton menuAccessibility;

  @NonNull
  public final DrawerButton menuArticles;

  @NonNull
  public final DrawerButton menuAttractions;

  @NonNull
  public final DrawerButton menuDrive;

  @NonNull
  public final DrawerButton menuEvents;

  @NonNull
  public final DrawerButton menuFavourites;

  @NonNull
  public final DrawerButton menuGastronomy;

  @NonNull
  public final DrawerButton menuMap;

  @NonNull
  public final DrawerButton menuOnlineShop;

  @NonNull
  public final DrawerButton menuPhotos360;

  @NonNull
  public final DrawerButton menuQuests;

  @NonNull
  public final DrawerButton menuScannerQr;

  @NonNull
  public final DrawerButton menuSettings;

  @NonNull
  public final DrawerButton menuTrips;

  @NonNull
  public final DrawerButton menuWeather;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The constructor stores the arguments without further checks.
   */
  private LayoutDrawerBinding(@NonNull FrameLayout rootView, @NonNull ImageView appLogo,
      @NonNull DrawerButton menuAccessibility, @NonNull DrawerButton menuArticles,
      @NonNull DrawerButton menuAttractions, @NonNull DrawerButton menuDrive,
      @NonNull DrawerButton menuEvents, @NonNull DrawerButton menuFavourites,
      @NonNull DrawerButton menuGastronomy, @NonNull DrawerButton menuMap,
      @NonNull DrawerButton menuOnlineShop, @NonNull DrawerButton menuPhotos360,
      @NonNull DrawerButton menuQuests, @NonNull DrawerButton menuScannerQr,
      @NonNull DrawerButton menuSettings, @NonNull DrawerButton menuTrips,
      @NonNull DrawerButton menuWeather) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.menuAccessibility = menuAccessibility;
    this.menuArticles = menuArticles;
    this.menuAttractions = menuAttractions;
    this.menuDrive = menuDrive;
    this.menuEvents = menuEvents;
    this.menuFavourites = menuFavourites;
    this.menuGastronomy = menuGastronomy;
    this.menuMap = menuMap;
    this.menuOnlineShop = menuOnlineShop;
    this.menuPhotos360 = menuPhotos360;
    this.menuQuests = menuQuests;
    this.menuScannerQr = menuScannerQr;
    this.menuSettings = menuSettings;
    this.menuTrips = menuTrips;
    this.menuWeather = menuWeather;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached drawer. The caller must attach getRoot wherever it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching. Otherwise inflate would return parent, and bind
    // would search the container and then cast it to FrameLayout instead of the drawer root.
    View root = inflater.inflate(R.layout.layout_drawer, parent, false);
    // With attachToParent true and parent null, addView throws NullPointerException after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, and a break jumps past the return to the
    // exception with that id. If menu_map is missing, app_logo and the seven buttons before it are
    // found, id is R.id.menu_map at the break, and the later seven buttons are never searched.
    missingId: {
      // findViewById checks rootView and all its descendants, so a child may sit at any depth of
      // the drawer tree.
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.menu_accessibility;
      DrawerButton menuAccessibility = rootView.findViewById(id);
      if (menuAccessibility == null) {
        break missingId;
      }

      id = R.id.menu_articles;
      DrawerButton menuArticles = rootView.findViewById(id);
      if (menuArticles == null) {
        break missingId;
      }

      id = R.id.menu_attractions;
      DrawerButton menuAttractions = rootView.findViewById(id);
      if (menuAttractions == null) {
        break missingId;
      }

      id = R.id.menu_drive;
      DrawerButton menuDrive = rootView.findViewById(id);
      if (menuDrive == null) {
        break missingId;
      }

      id = R.id.menu_events;
      DrawerButton menuEvents = rootView.findViewById(id);
      if (menuEvents == null) {
        break missingId;
      }

      id = R.id.menu_favourites;
      DrawerButton menuFavourites = rootView.findViewById(id);
      if (menuFavourites == null) {
        break missingId;
      }

      id = R.id.menu_gastronomy;
      DrawerButton menuGastronomy = rootView.findViewById(id);
      if (menuGastronomy == null) {
        break missingId;
      }

      id = R.id.menu_map;
      DrawerButton menuMap = rootView.findViewById(id);
      if (menuMap == null) {
        break missingId;
      }

      id = R.id.menu_online_shop;
      DrawerButton menuOnlineShop = rootView.findViewById(id);
      if (menuOnlineShop == null) {
        break missingId;
      }

      id = R.id.menu_photos_360;
      DrawerButton menuPhotos360 = rootView.findViewById(id);
      if (menuPhotos360 == null) {
        break missingId;
      }

      id = R.id.menu_quests;
      DrawerButton menuQuests = rootView.findViewById(id);
      if (menuQuests == null) {
        break missingId;
      }

      id = R.id.menu_scanner_qr;
      DrawerButton menuScannerQr = rootView.findViewById(id);
      if (menuScannerQr == null) {
        break missingId;
      }

      id = R.id.menu_settings;
      DrawerButton menuSettings = rootView.findViewById(id);
      if (menuSettings == null) {
        break missingId;
      }

      id = R.id.menu_trips;
      DrawerButton menuTrips = rootView.findViewById(id);
      if (menuTrips == null) {
        break missingId;
      }

      id = R.id.menu_weather;
      DrawerButton menuWeather = rootView.findViewById(id);
      if (menuWeather == null) {
        break missingId;
      }

      // Every local here is non-null because of the checks above. The cast is the only way this
      // step can still fail.
      return new LayoutDrawerBinding((FrameLayout) rootView, appLogo, menuAccessibility,
          menuArticles, menuAttractions, menuDrive, menuEvents, menuFavourites, menuGastronomy,
          menuMap, menuOnlineShop, menuPhotos360, menuQuests, menuScannerQr, menuSettings,
          menuTrips, menuWeather);
    }
    // getResourceName expands the numeric id into its package:type/entry name. In the menu_map
    // case above, the name ends in id/menu_map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
