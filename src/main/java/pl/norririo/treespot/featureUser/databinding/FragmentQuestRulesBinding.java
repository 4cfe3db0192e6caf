/*
 * Holds typed references to the rules screen's FrameLayout root, its WebView and its two buttons.
 * inflate builds the layout and passes it to bind. bind looks up each view by id and either
 * returns a complete binding or throws, naming the first missing id.
 */
package pl.norririo.treespot.featureUser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureUser.R;

/**
 * Views of fragment_quest_rules: the rules page and the two answers to it.
 */
public final class FragmentQuestRulesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton agreeButton;

  @NonNull
  public final MaterialButton disagreeButton;

  @NonNull
  public final WebView rules;

  private FragmentQuestRulesBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton agreeButton, @NonNull MaterialButton disagreeButton, @NonNull WebView rules) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.disagreeButton = disagreeButton;
    this.rules = rules;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestRulesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving a parent with attachToRoot false still lets the parent supply the root's layout
    // params. The view is then added by hand only when asked.
    View root = inflater.inflate(R.layout.fragment_quest_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestRulesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup leaves its id in id before breaking out, so the failure message below names
    // exactly the view that was absent.
    missingId: {
      id = R.id.agree_button;
      MaterialButton agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.disagree_button;
      MaterialButton disagreeButton = rootView.findViewById(id);
      if (disagreeButton == null) {
        break missingId;
      }

      id = R.id.rules;
      WebView rules = rootView.findViewById(id);
      if (rules == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is another type fails here with a
      // ClassCastException.
      return new FragmentQuestRulesBinding((FrameLayout) rootView, agreeButton, disagreeButton, rules);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
