/*
 * Binds the account screen: a LinearLayout root holding the points history list, the avatar, the
 * username text and the sign-out button. Callers get it from inflate or bind. bind checks the four
 * views in a fixed order and fails on the first missing one, so a returned binding never holds a
 * null view.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureUser.R;

/**
 * Views of fragment_user_account: the user, the points history and signing out.
 */
public final class FragmentUserAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pointsHistory;

  @NonNull
  public final MaterialButton signOutButton;

  @NonNull
  public final ImageView userAvatar;

  @NonNull
  public final TextView usernameValue;

  private FragmentUserAccountBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView pointsHistory, @NonNull MaterialButton signOutButton, @NonNull ImageView userAvatar, @NonNull TextView usernameValue) {
    this.rootView = rootView;
    this.pointsHistory = pointsHistory;
    this.signOutButton = signOutButton;
    this.userAvatar = userAvatar;
    this.usernameValue = usernameValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no layout params from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent is used only to build the root's layout params. Attaching happens on the next
    // lines, so bind always receives the new root itself.
    View root = inflater.inflate(R.layout.fragment_user_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserAccountBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labelled block by break skips the constructor and reaches the throw, with id
    // holding the view not found. For example, id is R.id.user_avatar when only the avatar is
    // absent.
    missingId: {
      id = R.id.points_history;
      RecyclerView pointsHistory = rootView.findViewById(id);
      if (pointsHistory == null) {
        break missingId;
      }

      id = R.id.sign_out_button;
      MaterialButton signOutButton = rootView.findViewById(id);
      if (signOutButton == null) {
        break missingId;
      }

      id = R.id.user_avatar;
      ImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.username_value;
      TextView usernameValue = rootView.findViewById(id);
      if (usernameValue == null) {
        break missingId;
      }

      return new FragmentUserAccountBinding((LinearLayout) rootView, pointsHistory, signOutButton, userAvatar, usernameValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
