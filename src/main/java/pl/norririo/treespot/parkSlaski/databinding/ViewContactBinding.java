/*
 * Binds the four child views of the view_contact layout to typed fields so callers can fill in a
 * contact row without looking views up themselves. inflate creates the tree, optionally adds it to
 * a parent, and passes it to bind, which finds contact_arrow, contact_button, contact_name and
 * contact_text in that order. The first ID that is not found ends the search with a
 * NullPointerException naming that resource. The root must be a ConstraintLayout and is reachable
 * only through getRoot.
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

public final class ViewContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contactArrow;

  @NonNull
  public final ImageView contactButton;

  @NonNull
  public final TextView contactName;

  @NonNull
  public final TextView contactText;

  private ViewContactBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView contactArrow,
      @NonNull ImageView contactButton, @NonNull TextView contactName,
      @NonNull TextView contactText) {
    this.rootView = rootView;
    this.contactArrow = contactArrow;
    this.contactButton = contactButton;
    this.contactName = contactName;
    this.contactText = contactText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters for the root, while attachToRoot false keeps the return
    // value the layout root; attaching is done separately below.
    View root = inflater.inflate(R.layout.view_contact, parent, false);
    // addView is called on parent, so parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewContactBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the failed lookup; for example, a missing contact_name skips
    // the return and the message names R.id.contact_name's resource.
    missingId: {
      id = R.id.contact_arrow;
      ImageView contactArrow = rootView.findViewById(id);
      if (contactArrow == null) {
        break missingId;
      }

      id = R.id.contact_button;
      ImageView contactButton = rootView.findViewById(id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.contact_name;
      TextView contactName = rootView.findViewById(id);
      if (contactName == null) {
        break missingId;
      }

      id = R.id.contact_text;
      TextView contactText = rootView.findViewById(id);
      if (contactText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ViewContactBinding((ConstraintLayout) rootView, contactArrow, contactButton,
          contactName, contactText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
