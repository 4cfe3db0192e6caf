/*
 * Wraps the panorama-detail layout and exposes its panorama view, progress bar and button as typed
 * fields. Both inflate overloads finish in bind, which looks up the three children by id and
 * breaks out at the first missing one. It then reports that view's resource name in a
 * NullPointerException. If no child is missing, the root and children are stored once in the
 * private constructor.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.library.panorama_view.PanoramaView;
import pl.norririo.treespot.parkSlaski.R;

public final class FragmentPanoramaDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PanoramaView panoramaView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton showItemDetail;

  private FragmentPanoramaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull PanoramaView panoramaView, @NonNull ProgressBar progress,
      @NonNull MaterialButton showItemDetail) {
    this.rootView = rootView;
    this.panoramaView = panoramaView;
    this.progress = progress;
    this.showItemDetail = showItemDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanoramaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanoramaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below so that this call returns the inflated root;
    // attachToParent true with a null parent would fail there.
    View root = inflater.inflate(R.layout.fragment_panorama_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanoramaDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup also casts the result, so a view of the wrong class under this id throws
      // ClassCastException instead.
      id = R.id.panorama_view;
      PanoramaView panoramaView = (PanoramaView) rootView.findViewById(id);
      if (panoramaView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.show_item_detail;
      MaterialButton showItemDetail = (MaterialButton) rootView.findViewById(id);
      if (showItemDetail == null) {
        break missingId;
      }

      // The root is cast only here, after the three lookups have succeeded.
      return new FragmentPanoramaDetailBinding((ConstraintLayout) rootView, panoramaView, progress,
          showItemDetail);
    }
    // id holds the last id tried, which is the missing one, because each assignment comes before
    // its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
