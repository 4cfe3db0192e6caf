/*
 * Binds the offline-map-data settings layout to typed fields: icons, text rows, a loading
 * ProgressBar and the root ConstraintLayout. It holds the same fields and looks up the same ids as
 * SettingsOfflineDataBinding except for the SeekBar, and it inflates
 * R.layout.settings_offline_map_data instead. inflate builds the tree and hands it to bind, which
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first
 * absent one.
 */
package pl.norririo.treespot.featureSettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureSettings.R;

public final class SettingsOfflineMapDataBinding implements ViewBinding {
  /**
   * Returned by getRoot(); set from the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView clearFiles;

  @NonNull
  public final TextView downloadedInfo;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView filesSize;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * The same object as rootView; bind takes it from the passed root, not from a lookup.
   */
  @NonNull
  public final ConstraintLayout offlineDataRoot;

  @NonNull
  public final ImageView offlinePhotoIc;

  @NonNull
  public final TextView offlinePhotoInfo;

  @NonNull
  public final TextView offlinePhotosText;

  @NonNull
  public final TextView synchronizeFiles;

  /**
   * Private, so instances come only from bind, after every lookup has found its view.
   */
  private SettingsOfflineMapDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowIcon, @NonNull TextView clearFiles, @NonNull TextView downloadedInfo,
      @NonNull ImageView errorIcon, @NonNull TextView filesSize, @NonNull ProgressBar loadingProgress,
      @NonNull ConstraintLayout offlineDataRoot, @NonNull ImageView offlinePhotoIc,
      @NonNull TextView offlinePhotoInfo, @NonNull TextView offlinePhotosText,
      @NonNull TextView synchronizeFiles) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.clearFiles = clearFiles;
    this.downloadedInfo = downloadedInfo;
    this.errorIcon = errorIcon;
    this.filesSize = filesSize;
    this.loadingProgress = loadingProgress;
    this.offlineDataRoot = offlineDataRoot;
    this.offlinePhotoIc = offlinePhotoIc;
    this.offlinePhotoInfo = offlinePhotoInfo;
    this.offlinePhotosText = offlinePhotosText;
    this.synchronizeFiles = synchronizeFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsOfflineMapDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsOfflineMapDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching is done by hand below, while parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.settings_offline_map_data, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsOfflineMapDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks run in the order below, so with clear_files and offline_photo_ic both absent, the
    // message names clear_files.
    missingId: {
      id = R.id.arrow_icon;
      ImageView arrowIcon = rootView.findViewById(id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.clear_files;
      TextView clearFiles = rootView.findViewById(id);
      if (clearFiles == null) {
        break missingId;
      }

      id = R.id.downloaded_info;
      TextView downloadedInfo = rootView.findViewById(id);
      if (downloadedInfo == null) {
        break missingId;
      }

      id = R.id.error_icon;
      ImageView errorIcon = rootView.findViewById(id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.files_size;
      TextView filesSize = rootView.findViewById(id);
      if (filesSize == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = rootView.findViewById(id);
      if (loadingProgress == null) {
        break missingId;
      }

      // Taken from the passed root, so this step cannot break out; a root that is not a
      // ConstraintLayout throws ClassCastException here, before the remaining lookups.
      ConstraintLayout offlineDataRoot = (ConstraintLayout) rootView;

      id = R.id.offline_photo_ic;
      ImageView offlinePhotoIc = rootView.findViewById(id);
      if (offlinePhotoIc == null) {
        break missingId;
      }

      id = R.id.offline_photo_info;
      TextView offlinePhotoInfo = rootView.findViewById(id);
      if (offlinePhotoInfo == null) {
        break missingId;
      }

      id = R.id.offline_photos_text;
      TextView offlinePhotosText = rootView.findViewById(id);
      if (offlinePhotosText == null) {
        break missingId;
      }

      // The last lookup; there is no progress_view step, so a tree lacking that id still binds.
      id = R.id.synchronize_files;
      TextView synchronizeFiles = rootView.findViewById(id);
      if (synchronizeFiles == null) {
        break missingId;
      }

      // rootView is passed twice: as the binding root and as offlineDataRoot.
      return new SettingsOfflineMapDataBinding((ConstraintLayout) rootView, arrowIcon, clearFiles,
          downloadedInfo, errorIcon, filesSize, loadingProgress, offlineDataRoot, offlinePhotoIc,
          offlinePhotoInfo, offlinePhotosText, synchronizeFiles);
    }
    // Reached only through a break; getResourceName maps the int id to its full package:type/entry
    // name, e.g. ending in id/files_size when that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
