/*
 * Binds fragment_accessibility_statement, a ConstraintLayout root holding only a WebView. inflate
 * builds the tree and always ends in bind. bind returns the holder only if the WebView is found.
 */
package pl.norririo.treespot.parkSlaski.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.parkSlaski.R;

public final class FragmentAccessibilityStatementBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final WebView appWebView;

  /**
   * Only one child is kept. The root is exposed solely through getRoot.
   */
  private FragmentAccessibilityStatementBinding(ConstraintLayout rootView, WebView appWebView) {
    this.rootView = rootView;
    this.appWebView = appWebView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentAccessibilityStatementBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is needed only when attachToParent is true, because addView is then called
   * on it.
   */
  public static FragmentAccessibilityStatementBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_accessibility_statement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAccessibilityStatementBinding bind(View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single required view, the break can only leave id equal to R.id.app_web_view.
    missingId: {
      id = R.id.app_web_view;
      WebView appWebView = rootView.findViewById(id);
      if (appWebView == null) {
        break missingId;
      }

      return new FragmentAccessibilityStatementBinding((ConstraintLayout) rootView, appWebView);
    }
    // The message prefix is joined with concat, so it always ends with the resource name of the
    // missing WebView ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
