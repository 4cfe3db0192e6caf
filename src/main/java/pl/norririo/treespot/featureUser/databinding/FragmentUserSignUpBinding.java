/*
 * Binds the sign-up screen: a LinearLayout root with a header and subtitle, an error text, and
 * login, email, password and confirm-password fields, each with a TextInputLayout wrapper. It also
 * holds a rules CheckBox, a progress bar, and the sign-up and go-to-sign-in buttons. inflate
 * creates the layout and calls bind. bind looks up all fifteen views in a fixed order and only
 * then builds the binding, throwing on the first absent id, so no field of a returned binding is
 * null.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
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
 * Views of fragment_user_sign_up. The field layouts are direct children of the root.
 */
public final class FragmentUserSignUpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountHeader;

  @NonNull
  public final TextView accountSubtitle;

  /**
   * The confirm-password edit text; confirmPasswordLayout is its wrapper with its own id, and both
   * are required.
   */
  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputLayout confirmPasswordLayout;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextView errorView;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  /**
   * Here rules is a CheckBox, unlike the quest rules screen, where the field of that name is a
   * WebView.
   */
  @NonNull
  public final CheckBox rules;

  @NonNull
  public final MaterialButton signUpButton;

  @NonNull
  public final ProgressBar signUpProgress;

  @NonNull
  public final Button toSignInButton;

  @NonNull
  public final TextInputEditText userLogin;

  @NonNull
  public final TextInputLayout userLoginLayout;

  /**
   * Private, so a binding is obtained only through inflate or bind, which ensure every argument is
   * non-null.
   */
  private FragmentUserSignUpBinding(@NonNull LinearLayout rootView, @NonNull TextView accountHeader, @NonNull TextView accountSubtitle, @NonNull TextInputEditText confirmPassword, @NonNull TextInputLayout confirmPasswordLayout, @NonNull TextInputEditText email, @NonNull TextInputLayout emailLayout, @NonNull TextView errorView, @NonNull TextInputEditText password, @NonNull TextInputLayout passwordLayout, @NonNull CheckBox rules, @NonNull MaterialButton signUpButton, @NonNull ProgressBar signUpProgress, @NonNull Button toSignInButton, @NonNull TextInputEditText userLogin, @NonNull TextInputLayout userLoginLayout) {
    this.rootView = rootView;
    this.accountHeader = accountHeader;
    this.accountSubtitle = accountSubtitle;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordLayout = confirmPasswordLayout;
    this.email = email;
    this.emailLayout = emailLayout;
    this.errorView = errorView;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.rules = rules;
    this.signUpButton = signUpButton;
    this.signUpProgress = signUpProgress;
    this.toSignInButton = toSignInButton;
    this.userLogin = userLogin;
    this.userLoginLayout = userLoginLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserSignUpBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserSignUpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the new root, which bind needs. A non-null parent
    // still shapes its layout params and is attached to by hand below.
    View root = inflater.inflate(R.layout.fragment_user_sign_up, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserSignUpBinding bind(@NonNull View rootView) {
    int id;
    // A missing view ends the block by break with id set to that view's id; only a run that finds
    // all fifteen views reaches the constructor.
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

      id = R.id.confirm_password;
      TextInputEditText confirmPassword = rootView.findViewById(id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirm_password_layout;
      TextInputLayout confirmPasswordLayout = rootView.findViewById(id);
      if (confirmPasswordLayout == null) {
        break missingId;
      }

      // The email field and its wrapper exist only on this screen; the sign-in binding has no such
      // views.
      id = R.id.email;
      TextInputEditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = rootView.findViewById(id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.error_view;
      TextView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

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

      id = R.id.rules;
      CheckBox rules = rootView.findViewById(id);
      if (rules == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      MaterialButton signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.sign_up_progress;
      ProgressBar signUpProgress = rootView.findViewById(id);
      if (signUpProgress == null) {
        break missingId;
      }

      id = R.id.to_sign_in_button;
      Button toSignInButton = rootView.findViewById(id);
      if (toSignInButton == null) {
        break missingId;
      }

      // userLogin and userLoginLayout come last, so a layout missing only them still runs every
      // earlier lookup before failing.
      id = R.id.user_login;
      TextInputEditText userLogin = rootView.findViewById(id);
      if (userLogin == null) {
        break missingId;
      }

      id = R.id.user_login_layout;
      TextInputLayout userLoginLayout = rootView.findViewById(id);
      if (userLoginLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type makes this cast throw
      // ClassCastException rather than the missing-id error.
      return new FragmentUserSignUpBinding((LinearLayout) rootView, accountHeader, accountSubtitle, confirmPassword, confirmPasswordLayout, email, emailLayout, errorView, password, passwordLayout, rules, signUpButton, signUpProgress, toSignInButton, userLogin, userLoginLayout);
    }
    // Runs only after a break. For example, if email_layout is absent, the message ends with that
    // id's resource name and the later views are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
