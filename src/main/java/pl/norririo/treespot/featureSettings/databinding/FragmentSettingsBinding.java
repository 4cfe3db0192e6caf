/*
 * Binds the fragment_settings layout, whose root is a CoordinatorLayout, to typed fields for its
 * required views, including two included sections that get their own binding objects. Both inflate
 * overloads end in bind, which walks the ids in a fixed order, checks each lookup for null and,
 * for the accessibility and push_settings views, hands the found view to the nested binding's bind
 * before going on. Only when every lookup succeeds is the constructor called, so a returned object
 * never holds a null field; any miss becomes a NullPointerException naming the missing id.
 */
package pl.norririo.treespot.featureSettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import pl.norririo.treespot.featureSettings.R;
import pl.norririo.treespot.featureSettings.view.OfflineAudioDataView;
import pl.norririo.treespot.featureSettings.view.OfflineMapDataView;
import pl.norririo.treespot.featureSettings.view.OfflinePanoramaDataView;
import pl.norririo.treespot.featureSettings.view.OfflinePhotosDataView;
import pl.norririo.treespot.featureSettings.view.OfflineQuestsDataView;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot; it is distinct from rootLayout, which is a
   * ConstraintLayout found by id inside the tree.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView aboutApp;

  @NonNull
  public final ImageView aboutAppArrow;

  /**
   * Not a view but the binding for the view with id accessibility, built by
   * LayoutAccessibilityBinding.bind; its own fields reach that section's children.
   */
  @NonNull
  public final LayoutAccessibilityBinding accessibility;

  @NonNull
  public final TextView accessibilityStatement;

  @NonNull
  public final ImageView accessibilityStatementArrow;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView additionalInfoIc;

  @NonNull
  public final TextView additionalInfoText;

  @NonNull
  public final TextView applicationVersion;

  @NonNull
  public final BottomAppBar bottomAppBar;

  /**
   * bottomBar1 and bottomBar2 are held as plain View, so bind checks only that their ids are
   * present, not any widget type.
   */
  @NonNull
  public final View bottomBar1;

  @NonNull
  public final View bottomBar2;

  @NonNull
  public final ImageView databaseIc;

  @NonNull
  public final TextView databaseText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView languageCs;

  @NonNull
  public final ImageView languageDe;

  @NonNull
  public final ImageView languageEn;

  @NonNull
  public final ImageView languageHeader;

  @NonNull
  public final TextView languageInfoText;

  @NonNull
  public final ImageView languagePl;

  /**
   * The declared field type is what the findViewById result is cast to, so a layout that puts a
   * different view class under this id makes bind fail with a ClassCastException.
   */
  @NonNull
  public final OfflineAudioDataView offlineAudio;

  @NonNull
  public final ImageView offlineDataIc;

  @NonNull
  public final TextView offlineDataInfo;

  @NonNull
  public final TextView offlineDataText;

  @NonNull
  public final OfflineMapDataView offlineMaps;

  @NonNull
  public final OfflinePanoramaDataView offlinePanoramas;

  @NonNull
  public final OfflinePhotosDataView offlinePhotos;

  @NonNull
  public final OfflineQuestsDataView offlineQuests;

  @NonNull
  public final SwitchMaterial overWifi;

  @NonNull
  public final TextView policyPrivacy;

  @NonNull
  public final ImageView policyPrivacyArrow;

  @NonNull
  public final ProgressBar progressView;

  /**
   * Binding for the push_settings view, produced by LayoutPushSettingsBinding.bind rather than
   * stored as a plain view.
   */
  @NonNull
  public final LayoutPushSettingsBinding pushSettings;

  /**
   * A ConstraintLayout found by id, not the CoordinatorLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout settingsLayout;

  @NonNull
  public final TextView synchronizeWifiText;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against null.
   */
  private FragmentSettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView aboutApp,
      @NonNull ImageView aboutAppArrow, @NonNull LayoutAccessibilityBinding accessibility,
      @NonNull TextView accessibilityStatement, @NonNull ImageView accessibilityStatementArrow,
      @NonNull MaterialButton actionButton, @NonNull ImageView additionalInfoIc,
      @NonNull TextView additionalInfoText, @NonNull TextView applicationVersion,
      @NonNull BottomAppBar bottomAppBar, @NonNull View bottomBar1, @NonNull View bottomBar2,
      @NonNull ImageView databaseIc, @NonNull TextView databaseText, @NonNull TextView infoText,
      @NonNull ImageView languageCs, @NonNull ImageView languageDe, @NonNull ImageView languageEn,
      @NonNull ImageView languageHeader, @NonNull TextView languageInfoText,
      @NonNull ImageView languagePl, @NonNull OfflineAudioDataView offlineAudio,
      @NonNull ImageView offlineDataIc, @NonNull TextView offlineDataInfo,
      @NonNull TextView offlineDataText, @NonNull OfflineMapDataView offlineMaps,
      @NonNull OfflinePanoramaDataView offlinePanoramas,
      @NonNull OfflinePhotosDataView offlinePhotos, @NonNull OfflineQuestsDataView offlineQuests,
      @NonNull SwitchMaterial overWifi, @NonNull TextView policyPrivacy,
      @NonNull ImageView policyPrivacyArrow, @NonNull ProgressBar progressView,
      @NonNull LayoutPushSettingsBinding pushSettings, @NonNull ConstraintLayout rootLayout,
      @NonNull ScrollView scrollView, @NonNull ConstraintLayout settingsLayout,
      @NonNull TextView synchronizeWifiText) {
    this.rootView = rootView;
    this.aboutApp = aboutApp;
    this.aboutAppArrow = aboutAppArrow;
    this.accessibility = accessibility;
    this.accessibilityStatement = accessibilityStatement;
    this.accessibilityStatementArrow = accessibilityStatementArrow;
    this.actionButton = actionButton;
    this.additionalInfoIc = additionalInfoIc;
    this.additionalInfoText = additionalInfoText;
    this.applicationVersion = applicationVersion;
    this.bottomAppBar = bottomAppBar;
    this.bottomBar1 = bottomBar1;
    this.bottomBar2 = bottomBar2;
    this.databaseIc = databaseIc;
    this.databaseText = databaseText;
    this.infoText = infoText;
    this.languageCs = languageCs;
    this.languageDe = languageDe;
    this.languageEn = languageEn;
    this.languageHeader = languageHeader;
    this.languageInfoText = languageInfoText;
    this.languagePl = languagePl;
    this.offlineAudio = offlineAudio;
    this.offlineDataIc = offlineDataIc;
    this.offlineDataInfo = offlineDataInfo;
    this.offlineDataText = offlineDataText;
    this.offlineMaps = offlineMaps;
    this.offlinePanoramas = offlinePanoramas;
    this.offlinePhotos = offlinePhotos;
    this.offlineQuests = offlineQuests;
    this.overWifi = overWifi;
    this.policyPrivacy = policyPrivacy;
    this.policyPrivacyArrow = policyPrivacyArrow;
    this.progressView = progressView;
    this.pushSettings = pushSettings;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.settingsLayout = settingsLayout;
    this.synchronizeWifiText = synchronizeWifiText;
  }

  /**
   * Returns the CoordinatorLayout that bind was given, narrowing the ViewBinding return type.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used here only to build layout parameters; attaching is done
    // separately below so that bind always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with a NullPointerException before any
      // binding is made.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects rootView to be the CoordinatorLayout at the top of fragment_settings; each id may
   * match any view in the subtree, since findViewById searches the whole tree below rootView.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Leaving this block by break skips the return, so the code after the block runs only when a
    // view is missing, with id set to the one that was not found.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first one reached is
      // reported; for instance, with both about_app and over_wifi absent, the message names
      // about_app.
      id = R.id.about_app;
      TextView aboutApp = rootView.findViewById(id);
      if (aboutApp == null) {
        break missingId;
      }

      id = R.id.about_app_arrow;
      ImageView aboutAppArrow = rootView.findViewById(id);
      if (aboutAppArrow == null) {
        break missingId;
      }

      id = R.id.accessibility;
      // Fetched as a plain View because only its children are bound; this null check covers the
      // included section itself being absent.
      View accessibility = rootView.findViewById(id);
      if (accessibility == null) {
        break missingId;
      }
      // The nested bind checks the section's own children and casts it to ConstraintLayout, so a
      // gap inside it throws from LayoutAccessibilityBinding.bind with that section's missing id,
      // not from this block.
      LayoutAccessibilityBinding binding_accessibility = LayoutAccessibilityBinding.bind(accessibility);

      id = R.id.accessibility_statement;
      TextView accessibilityStatement = rootView.findViewById(id);
      if (accessibilityStatement == null) {
        break missingId;
      }

      id = R.id.accessibility_statement_arrow;
      ImageView accessibilityStatementArrow = rootView.findViewById(id);
      if (accessibilityStatementArrow == null) {
        break missingId;
      }

      id = R.id.action_button;
      MaterialButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.additional_info_ic;
      ImageView additionalInfoIc = rootView.findViewById(id);
      if (additionalInfoIc == null) {
        break missingId;
      }

      id = R.id.additional_info_text;
      TextView additionalInfoText = rootView.findViewById(id);
      if (additionalInfoText == null) {
        break missingId;
      }

      id = R.id.application_version;
      TextView applicationVersion = rootView.findViewById(id);
      if (applicationVersion == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar_1;
      View bottomBar1 = rootView.findViewById(id);
      if (bottomBar1 == null) {
        break missingId;
      }

      id = R.id.bottom_bar_2;
      View bottomBar2 = rootView.findViewById(id);
      if (bottomBar2 == null) {
        break missingId;
      }

      id = R.id.database_ic;
      ImageView databaseIc = rootView.findViewById(id);
      if (databaseIc == null) {
        break missingId;
      }

      id = R.id.database_text;
      TextView databaseText = rootView.findViewById(id);
      if (databaseText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = rootView.findViewById(id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.language_cs;
      ImageView languageCs = rootView.findViewById(id);
      if (languageCs == null) {
        break missingId;
      }

      id = R.id.language_de;
      ImageView languageDe = rootView.findViewById(id);
      if (languageDe == null) {
        break missingId;
      }

      id = R.id.language_en;
      ImageView languageEn = rootView.findViewById(id);
      if (languageEn == null) {
        break missingId;
      }

      id = R.id.language_header;
      ImageView languageHeader = rootView.findViewById(id);
      if (languageHeader == null) {
        break missingId;
      }

      id = R.id.language_info_text;
      TextView languageInfoText = rootView.findViewById(id);
      if (languageInfoText == null) {
        break missingId;
      }

      id = R.id.language_pl;
      ImageView languagePl = rootView.findViewById(id);
      if (languagePl == null) {
        break missingId;
      }

      id = R.id.offline_audio;
      OfflineAudioDataView offlineAudio = rootView.findViewById(id);
      if (offlineAudio == null) {
        break missingId;
      }

      id = R.id.offline_data_ic;
      ImageView offlineDataIc = rootView.findViewById(id);
      if (offlineDataIc == null) {
        break missingId;
      }

      id = R.id.offline_data_info;
      TextView offlineDataInfo = rootView.findViewById(id);
      if (offlineDataInfo == null) {
        break missingId;
      }

      id = R.id.offline_data_text;
      TextView offlineDataText = rootView.findViewById(id);
      if (offlineDataText == null) {
        break missingId;
      }

      id = R.id.offline_maps;
      OfflineMapDataView offlineMaps = rootView.findViewById(id);
      if (offlineMaps == null) {
        break missingId;
      }

      id = R.id.offline_panoramas;
      OfflinePanoramaDataView offlinePanoramas = rootView.findViewById(id);
      if (offlinePanoramas == null) {
        break missingId;
      }

      id = R.id.offline_photos;
      OfflinePhotosDataView offlinePhotos = rootView.findViewById(id);
      if (offlinePhotos == null) {
        break missingId;
      }

      id = R.id.offline_quests;
      OfflineQuestsDataView offlineQuests = rootView.findViewById(id);
      if (offlineQuests == null) {
        break missingId;
      }

      id = R.id.over_wifi;
      SwitchMaterial overWifi = rootView.findViewById(id);
      if (overWifi == null) {
        break missingId;
      }

      id = R.id.policy_privacy;
      TextView policyPrivacy = rootView.findViewById(id);
      if (policyPrivacy == null) {
        break missingId;
      }

      id = R.id.policy_privacy_arrow;
      ImageView policyPrivacyArrow = rootView.findViewById(id);
      if (policyPrivacyArrow == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.push_settings;
      View pushSettings = rootView.findViewById(id);
      if (pushSettings == null) {
        break missingId;
      }
      // Same pattern as the accessibility section: the included view is bound by its own binding
      // class before the remaining lookups continue, so any exception it raises stops bind at this
      // point.
      LayoutPushSettingsBinding binding_pushSettings = LayoutPushSettingsBinding.bind(pushSettings);

      id = R.id.root_layout;
      ConstraintLayout rootLayout = rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settings_layout;
      ConstraintLayout settingsLayout = rootView.findViewById(id);
      if (settingsLayout == null) {
        break missingId;
      }

      id = R.id.synchronize_wifi_text;
      TextView synchronizeWifiText = rootView.findViewById(id);
      if (synchronizeWifiText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast still requires the root to be a
      // CoordinatorLayout and throws ClassCastException otherwise.
      return new FragmentSettingsBinding((CoordinatorLayout) rootView, aboutApp, aboutAppArrow,
          binding_accessibility, accessibilityStatement, accessibilityStatementArrow, actionButton,
          additionalInfoIc, additionalInfoText, applicationVersion, bottomAppBar, bottomBar1,
          bottomBar2, databaseIc, databaseText, infoText, languageCs, languageDe, languageEn,
          languageHeader, languageInfoText, languagePl, offlineAudio, offlineDataIc, offlineDataInfo,
          offlineDataText, offlineMaps, offlinePanoramas, offlinePhotos, offlineQuests, overWifi,
          policyPrivacy, policyPrivacyArrow, progressView, binding_pushSettings, rootLayout,
          scrollView, settingsLayout, synchronizeWifiText);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get the same exception type as for a null dereference, but the message names exactly
    // which id the layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
