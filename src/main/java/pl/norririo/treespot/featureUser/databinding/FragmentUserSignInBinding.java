/*
 * Binds the sign-in screen: a LinearLayout root with a header and subtitle, an error text, the
 * login and password fields with their TextInputLayout wrappers, a progress bar, and the sign-in,
 * forgot-password and go-to-sign-up buttons. inflate builds the layout and hands it to bind. bind
 * looks up the eleven views in a fixed order and returns a binding only when all are present;
 * otherwise it throws, naming the first missing id.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.norririo.treespot.featureUser.R;

/**
 * Views of fragment_user_sign_in. The field layouts are direct children of the root.
 */
public final class FragmentUserSignInBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountHeader;

  @NonNull
  public final TextView accountSubtitle;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final Button forgotPasswordButton;

  /**
   * The editable password field; passwordLayout is the TextInputLayout around it, a separate view
   * with its own id.
   */
  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final MaterialButton signInButton;

  @NonNull
  public final ProgressBar signInProgress;

  @NonNull
  public final Button toSignUpButton;

  @NonNull
  public final TextInputEditText userLogin;

  @NonNull
  public final TextInputLayout userLoginLayout;

  private FragmentUserSignInBinding(@NonNull LinearLayout rootView, @NonNull TextView accountHeader, @NonNull TextView accountSubtitle, @NonNull TextView errorView, @NonNull Button forgotPasswordButton, @NonNull TextInputEditText password, @NonNull TextInputLayout passwordLayout, @NonNull MaterialButton signInButton, @NonNull ProgressBar signInProgress, @NonNull Button toSignUpButton, @NonNull TextInputEditText userLogin, @NonNull TextInputLayout userLoginLayout) {
    this.rootView = rootView;
    this.accountHeader = accountHeader;
    this.accountSubtitle = accountSubtitle;
    this.errorView = errorView;
    this.forgotPasswordButton = forgotPasswordButton;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.signInButton = signInButton;
    this.signInProgress = signInProgress;
    this.toSignUpButton = toSignUpButton;
    this.userLogin = userLogin;
    this.userLoginLayout = userLoginLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the root no container layout params and attaches it
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the root itself, which bind needs. A given
    // parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_user_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserSignInBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it names the view that
    // failed.
    int id;
    missingId: {
      id = R.id.account_header;
      TextView accountHeader = rootView.findViewById(id);
      if (accountHeader == null) {
        break missingId;
      }

      id = R.id.account_subtitle;
      TextView accountSubtitle = rootView.findViewById(id);
      if (accountSubtitle == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      Button forgotPasswordButton = rootView.findViewById(id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      // password and password_layout are separate ids, the edit text and its wrapper, and both
      // must be present.
      id = R.id.password;
      TextInputEditText password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      MaterialButton signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.sign_in_progress;
      ProgressBar signInProgress = rootView.findViewById(id);
      if (signInProgress == null) {
        break missingId;
      }

      id = R.id.to_sign_up_button;
      Button toSignUpButton = rootView.findViewById(id);
      if (toSignUpButton == null) {
        break missingId;
      }

      id = R.id.user_login;
      TextInputEditText userLogin = rootView.findViewById(id);
      if (userLogin == null) {
        break missingId;
      }

      // The last required view; once it passes, all eleven views are known to be non-null.
      id = R.id.user_login_layout;
      TextInputLayout userLoginLayout = rootView.findViewById(id);
      if (userLoginLayout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails with
      // ClassCastException instead of the missing-id error.
      return new FragmentUserSignInBinding((LinearLayout) rootView, accountHeader, accountSubtitle, errorView, forgotPasswordButton, password, passwordLayout, signInButton, signInProgress, toSignUpButton, userLogin, userLoginLayout);
    }
    // getResourceName gives the full resource name. For example, the name ends in
    // id/sign_in_button when that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
