/*
 * Binds the block of the view_place_detail_info layout made of three icon and text pairs plus the
 * root, which is also exposed as socialMediaInfo. inflate produces the root, optionally adds it to
 * parent, and then calls bind. bind looks up six children in a fixed order, and on the first null
 * result it breaks out and throws a NullPointerException naming that ID. On success the private
 * constructor stores the references unchanged, and getRoot returns the root ConstraintLayout.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class ViewPlaceDetailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView facebookIcon;

  @NonNull
  public final TextView facebookText;

  @NonNull
  public final ImageView instagramIcon;

  @NonNull
  public final TextView instagramText;

  /**
   * Not a child lookup: holds the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout socialMediaInfo;

  @NonNull
  public final ImageView youtubeIcon;

  @NonNull
  public final TextView youtubeText;

  private ViewPlaceDetailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView facebookIcon, @NonNull TextView facebookText,
      @NonNull ImageView instagramIcon, @NonNull TextView instagramText,
      @NonNull ConstraintLayout socialMediaInfo, @NonNull ImageView youtubeIcon,
      @NonNull TextView youtubeText) {
    this.rootView = rootView;
    this.facebookIcon = facebookIcon;
    this.facebookText = facebookText;
    this.instagramIcon = instagramIcon;
    this.instagramText = instagramText;
    this.socialMediaInfo = socialMediaInfo;
    this.youtubeIcon = youtubeIcon;
    this.youtubeText = youtubeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlaceDetailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlaceDetailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view the layout root; parent, if given,
    // still determines the root's layout parameters.
    View root = inflater.inflate(R.layout.view_place_detail_info, parent, false);
    // addView is called on parent, so parent must not be null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlaceDetailInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.facebook_icon;
      ImageView facebookIcon = rootView.findViewById(id);
      if (facebookIcon == null) {
        break missingId;
      }

      id = R.id.facebook_text;
      TextView facebookText = rootView.findViewById(id);
      if (facebookText == null) {
        break missingId;
      }

      id = R.id.instagram_icon;
      ImageView instagramIcon = rootView.findViewById(id);
      if (instagramIcon == null) {
        break missingId;
      }

      id = R.id.instagram_text;
      TextView instagramText = rootView.findViewById(id);
      if (instagramText == null) {
        break missingId;
      }

      // Taken from the root with no null check because rootView is declared non-null; its place
      // among the lookups cannot trigger the missing-ID path, but the cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      ConstraintLayout socialMediaInfo = (ConstraintLayout) rootView;

      id = R.id.youtube_icon;
      ImageView youtubeIcon = rootView.findViewById(id);
      if (youtubeIcon == null) {
        break missingId;
      }

      id = R.id.youtube_text;
      TextView youtubeText = rootView.findViewById(id);
      if (youtubeText == null) {
        break missingId;
      }

      return new ViewPlaceDetailInfoBinding((ConstraintLayout) rootView, facebookIcon, facebookText,
          instagramIcon, instagramText, socialMediaInfo, youtubeIcon, youtubeText);
    }
    // Example: if the fourth lookup returns null, the first three views are already found, id is
    // left as that fourth ID, and its resource name becomes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
