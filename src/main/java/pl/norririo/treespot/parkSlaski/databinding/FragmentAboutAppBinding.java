/*
 * Holds the fragment_about_app views: a ConstraintLayout root with a logo image, a version text
 * and a WebView. inflate creates the tree and delegates to bind. bind requires all three children
 * and throws with the missing one's resource name otherwise. Both inflate overloads and bind
 * return a fully populated holder or throw; none returns null.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class FragmentAboutAppBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView appLogo;

  public final TextView appVersion;

  /**
   * The WebView is the one inflated by the layout; this holder only keeps the reference, and
   * loading content is left to callers.
   */
  public final WebView appWebView;

  private FragmentAboutAppBinding(ConstraintLayout rootView, ImageView appLogo,
      TextView appVersion, WebView appWebView) {
    this.rootView = rootView;
    this.appLogo = appLogo;
    this.appVersion = appVersion;
    this.appWebView = appWebView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAboutAppBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false the returned root has no parent, so the caller decides where it
   * goes.
   */
  public static FragmentAboutAppBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAboutAppBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.app_logo;
      ImageView appLogo = rootView.findViewById(id);
      if (appLogo == null) {
        break missingId;
      }

      id = R.id.app_version;
      TextView appVersion = rootView.findViewById(id);
      if (appVersion == null) {
        break missingId;
      }

      // This ID is also required by the accessibility statement binding. Each layout resolves it
      // within its own tree, so the two never collide.
      id = R.id.app_web_view;
      WebView appWebView = rootView.findViewById(id);
      if (appWebView == null) {
        break missingId;
      }

      return new FragmentAboutAppBinding((ConstraintLayout) rootView, appLogo, appVersion,
          appWebView);
    }
    // getResources is taken from the root view, so the name is resolved against the same resources
    // the layout was inflated with.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
