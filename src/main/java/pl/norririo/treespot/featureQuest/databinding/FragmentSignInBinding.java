/*
 * Holds typed references to the views of the fragment_sign_in layout: two text input layouts with
 * their edit fields, a button, a progress bar, several text views and one plain view. The inflate
 * overloads inflate the layout and pass the root to bind. bind looks up every child id in a fixed
 * order, stops at the first one it cannot find, and otherwise passes all eleven children and the
 * ConstraintLayout root to the private constructor. Once built, the binding holds the same view
 * objects for its whole life, and getRoot returns the root that the lookups searched.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import pl.norririo.treespot.featureQuest.R;

public final class FragmentSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so a view of any class with the bottom_line id satisfies the lookup.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView bottomText;

  @NonNull
  public final TextView createAccount;

  @NonNull
  public final TextView errors;

  /**
   * The edit field and its enclosing layout are bound as separate fields. login is the
   * TextInputEditText and loginLayout is the TextInputLayout, and each has its own id.
   */
  @NonNull
  public final TextInputEditText login;

  @NonNull
  public final TextInputLayout loginLayout;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton signIn;

  @NonNull
  public final TextView welcomeAgain;

  private FragmentSignInBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull TextView bottomText, @NonNull TextView createAccount, @NonNull TextView errors,
      @NonNull TextInputEditText login, @NonNull TextInputLayout loginLayout,
      @NonNull TextInputEditText password, @NonNull TextInputLayout passwordLayout,
      @NonNull ProgressBar progress, @NonNull MaterialButton signIn,
      @NonNull TextView welcomeAgain) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.bottomText = bottomText;
    this.createAccount = createAccount;
    this.errors = errors;
    this.login = login;
    this.loginLayout = loginLayout;
    this.password = password;
    this.passwordLayout = passwordLayout;
    this.progress = progress;
    this.signIn = signIn;
    this.welcomeAgain = welcomeAgain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the caller adds getRoot to a container
    // later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the branch below, so the object passed to bind is the inflated
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSignInBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before each lookup, so after any break it names the view that failed.
    // With both errors and sign_in absent, the message names errors, because it is checked first.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = rootView.findViewById(id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.bottom_text;
      TextView bottomText = rootView.findViewById(id);
      if (bottomText == null) {
        break missingId;
      }

      id = R.id.create_account;
      TextView createAccount = rootView.findViewById(id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.errors;
      TextView errors = rootView.findViewById(id);
      if (errors == null) {
        break missingId;
      }

      id = R.id.login;
      // The local's type casts the found view. A view with the login id that is not a
      // TextInputEditText throws ClassCastException here before the null check.
      TextInputEditText login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_layout;
      TextInputLayout loginLayout = rootView.findViewById(id);
      if (loginLayout == null) {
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

      // R.id.progress is the same constant the other bindings in this package look up. The search
      // covers only rootView and its descendants, so a view with that id in another layout is
      // never picked up.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.sign_in;
      MaterialButton signIn = rootView.findViewById(id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.welcome_again;
      TextView welcomeAgain = rootView.findViewById(id);
      if (welcomeAgain == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout, even when every child was found.
      return new FragmentSignInBinding((ConstraintLayout) rootView, bottomLine, bottomText,
          createAccount, errors, login, loginLayout, password, passwordLayout, progress, signIn,
          welcomeAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported as a NullPointerException rather than a checked exception, so
    // callers need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
