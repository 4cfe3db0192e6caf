/*
 * Holds the views of the dialog_open_place_detail card: a name label, three text actions and the
 * dividers between them. Both inflate overloads create the card tree and pass it to bind. bind
 * resolves all seven children in declaration order and fails on the first that is missing. Callers
 * get public final fields. The card root is reachable only through getRoot, because no separate
 * root field exists here.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.parkSlaski.R;

public final class DialogOpenPlaceDetailBinding implements ViewBinding {
  private final MaterialCardView rootView;

  public final TextView name;

  public final View nameDivider;

  public final TextView seePanorama;

  public final View seePanoramaDivider;

  public final TextView seePlaceDetail;

  public final TextView seeVideo;

  public final View seeVideoDivider;

  /**
   * The fields are assigned once and never change. The binding keeps these references for as long
   * as the object lives and does not check later whether the views are still attached.
   */
  private DialogOpenPlaceDetailBinding(MaterialCardView rootView, TextView name, View nameDivider,
      TextView seePanorama, View seePanoramaDivider, TextView seePlaceDetail, TextView seeVideo,
      View seeVideoDivider) {
    this.rootView = rootView;
    this.name = name;
    this.nameDivider = nameDivider;
    this.seePanorama = seePanorama;
    this.seePanoramaDivider = seePanoramaDivider;
    this.seePlaceDetail = seePlaceDetail;
    this.seeVideo = seeVideo;
    this.seeVideoDivider = seeVideoDivider;
  }

  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  public static DialogOpenPlaceDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent while attachToRoot is false lets the card's layout attributes be read
   * against that parent before addView decides attachment.
   */
  public static DialogOpenPlaceDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_open_place_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogOpenPlaceDetailBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The dividers are looked up as plain View because only their presence matters to the binding.
    // Every one of the seven IDs is still mandatory, so removing a divider from the layout makes
    // bind throw.
    missingId: {
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.name_divider;
      View nameDivider = rootView.findViewById(id);
      if (nameDivider == null) {
        break missingId;
      }

      id = R.id.see_panorama;
      TextView seePanorama = rootView.findViewById(id);
      if (seePanorama == null) {
        break missingId;
      }

      id = R.id.see_panorama_divider;
      View seePanoramaDivider = rootView.findViewById(id);
      if (seePanoramaDivider == null) {
        break missingId;
      }

      id = R.id.see_place_detail;
      TextView seePlaceDetail = rootView.findViewById(id);
      if (seePlaceDetail == null) {
        break missingId;
      }

      id = R.id.see_video;
      TextView seeVideo = rootView.findViewById(id);
      if (seeVideo == null) {
        break missingId;
      }

      id = R.id.see_video_divider;
      View seeVideoDivider = rootView.findViewById(id);
      if (seeVideoDivider == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups succeed. If it is not a
      // MaterialCardView, ClassCastException is thrown instead of the missing-ID error.
      return new DialogOpenPlaceDetailBinding((MaterialCardView) rootView, name, nameDivider,
          seePanorama, seePanoramaDivider, seePlaceDetail, seeVideo, seeVideoDivider);
    }
    // If seePanorama were absent, id would hold R.id.see_panorama, and the message would end with
    // that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
