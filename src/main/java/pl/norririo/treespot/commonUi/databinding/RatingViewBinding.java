/*
 * Holds typed references to a ConstraintLayout, a TextView and an ImageView found inside the
 * rating_view layout, whose root is a FrameLayout. Instances exist only after bind has found all
 * three children. Each inflate overload just creates the tree and passes its root to bind.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonUi.R;

public final class RatingViewBinding implements ViewBinding {
  /**
   * This is the outer FrameLayout. locationRootLayout is a separate ConstraintLayout inside it,
   * found by id rather than taken from the root.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout locationRootLayout;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final ImageView starImg;

  private RatingViewBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout locationRootLayout, @NonNull TextView ratingText,
      @NonNull ImageView starImg) {
    this.rootView = rootView;
    this.locationRootLayout = locationRootLayout;
    this.ratingText = ratingText;
    this.starImg = starImg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root element's layout attributes have no container to
    // resolve against, and the result is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that bind always gets the rating root and not parent. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.rating_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingViewBinding bind(@NonNull View rootView) {
    int id;
    // Checks stop at the first null, and id then holds that view's id. If star_img is absent, the
    // first two lookups succeed and the exception names star_img.
    missingId: {
      id = R.id.location_root_layout;
      ConstraintLayout locationRootLayout = rootView.findViewById(id);
      if (locationRootLayout == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.star_img;
      ImageView starImg = rootView.findViewById(id);
      if (starImg == null) {
        break missingId;
      }

      // The cast requires the bound view to be a FrameLayout; any other type throws
      // ClassCastException.
      return new RatingViewBinding((FrameLayout) rootView, locationRootLayout, ratingText, starImg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
