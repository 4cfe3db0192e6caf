/*
 * Binds the user account layout, which holds an error text, a progress bar and two nested layouts.
 * For each nested layout it finds the container view by id and hands it to that layout's own bind,
 * so the result is a tree of bindings with the not-logged-in and user profile bindings reachable
 * as fields. A failure inside a nested bind surfaces as that binding's own NullPointerException,
 * naming the nested view that was missing.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class LayoutUserAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorText;

  /**
   * Wraps the view found under not_logged_layout; that view becomes the nested binding's root.
   */
  @NonNull
  public final LayoutNotLoggedBinding notLoggedLayout;

  @NonNull
  public final ProgressBar userAccountProgress;

  @NonNull
  public final LayoutUserProfileBinding userProfileLayout;

  private LayoutUserAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView errorText, @NonNull LayoutNotLoggedBinding notLoggedLayout,
      @NonNull ProgressBar userAccountProgress,
      @NonNull LayoutUserProfileBinding userProfileLayout) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.notLoggedLayout = notLoggedLayout;
    this.userAccountProgress = userAccountProgress;
    this.userProfileLayout = userProfileLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the new root; addView below attaches it when the
    // flag asks for that.
    View root = inflater.inflate(R.layout.layout_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserAccountBinding bind(@NonNull View rootView) {
    int id;
    // A break from any step jumps past construction, with id left at the lookup that returned
    // null.
    missingId: {
      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.not_logged_layout;
      View notLoggedLayout = rootView.findViewById(id);
      if (notLoggedLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a problem inside the nested layout is reported ahead
      // of a missing progress bar or profile layout.
      LayoutNotLoggedBinding binding_notLoggedLayout = LayoutNotLoggedBinding.bind(notLoggedLayout);

      id = R.id.user_account_progress;
      ProgressBar userAccountProgress = rootView.findViewById(id);
      if (userAccountProgress == null) {
        break missingId;
      }

      id = R.id.user_profile_layout;
      View userProfileLayout = rootView.findViewById(id);
      if (userProfileLayout == null) {
        break missingId;
      }
      // The profile container is bound by its own class, which requires all of its children to be
      // present.
      LayoutUserProfileBinding binding_userProfileLayout = LayoutUserProfileBinding.bind(userProfileLayout);

      // The root must be a ConstraintLayout; other root types fail the cast.
      return new LayoutUserAccountBinding((ConstraintLayout) rootView, errorText,
          binding_notLoggedLayout, userAccountProgress, binding_userProfileLayout);
    }
    // Builds the message from the resource name of the outer view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
