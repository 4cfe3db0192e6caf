/*
 * Wraps the view tree inflated from the activity_map_area layout and exposes its five required
 * child views as typed final fields. Callers either use one of the two inflate overloads, which
 * both end in bind, or pass an already inflated tree straight to bind. bind looks up each child by
 * id and stops at the first one it cannot find, throwing instead of returning a partly filled
 * object, so every field of a returned instance is non-null.
 */
package pl.norririo.treespot.featureSettings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureSettings.R;

public final class ActivityMapAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button download;

  @NonNull
  public final TextView estimatedSize;

  @NonNull
  public final TextView estimatedSizeText;

  @NonNull
  public final TextView mapAreaInfo;

  @NonNull
  public final FrameLayout mapFrame;

  private ActivityMapAreaBinding(@NonNull ConstraintLayout rootView, @NonNull Button download,
      @NonNull TextView estimatedSize, @NonNull TextView estimatedSizeText,
      @NonNull TextView mapAreaInfo, @NonNull FrameLayout mapFrame) {
    this.rootView = rootView;
    this.download = download;
    this.estimatedSize = estimatedSize;
    this.estimatedSizeText = estimatedSizeText;
    this.mapAreaInfo = mapAreaInfo;
    this.mapFrame = mapFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapAreaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the tree gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters while attaching stays a separate
    // step, so bind receives this layout's own root rather than the parent; parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_map_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapAreaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the latest lookup, so breaking out of this block leaves it naming
    // the first missing view.
    missingId: {
      id = R.id.download;
      Button download = rootView.findViewById(id);
      if (download == null) {
        break missingId;
      }

      id = R.id.estimated_size;
      TextView estimatedSize = rootView.findViewById(id);
      if (estimatedSize == null) {
        break missingId;
      }

      id = R.id.estimated_size_text;
      TextView estimatedSizeText = rootView.findViewById(id);
      if (estimatedSizeText == null) {
        break missingId;
      }

      id = R.id.map_area_info;
      TextView mapAreaInfo = rootView.findViewById(id);
      if (mapAreaInfo == null) {
        break missingId;
      }

      id = R.id.map_frame;
      FrameLayout mapFrame = rootView.findViewById(id);
      if (mapFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new ActivityMapAreaBinding((ConstraintLayout) rootView, download, estimatedSize,
          estimatedSizeText, mapAreaInfo, mapFrame);
    }
    // Example: if download is found but estimated_size is not, id is R.id.estimated_size and the
    // message ends with its full resource name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
