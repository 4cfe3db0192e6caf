/*
 * Wraps the intro quests list layout so callers get typed references to its button, quest list and
 * heading text instead of looking them up by id. inflate builds the view tree and passes it to
 * bind, which finds each child in a fixed order and either builds the holder or throws, so no
 * holder exists with a missing view.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureQuest.R;
import pl.norririo.treespot.questCommon.quest.list.QuestList;

public final class IntroQuestsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton allQuests;

  @NonNull
  public final QuestList questsList;

  @NonNull
  public final TextView questsText;

  /**
   * Not a separate child: bind assigns the root layout itself here, so this field and getRoot
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout recommendedListLayout;

  private IntroQuestsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton allQuests, @NonNull QuestList questsList,
      @NonNull TextView questsText, @NonNull ConstraintLayout recommendedListLayout) {
    this.rootView = rootView;
    this.allQuests = allQuests;
    this.questsList = questsList;
    this.questsText = questsText;
    this.recommendedListLayout = recommendedListLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntroQuestsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntroQuestsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can supply layout params; the root is never
    // attached here, and addView attaches it only when asked, which then needs a parent.
    View root = inflater.inflate(R.layout.intro_quests_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntroQuestsListBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a null result breaks out with id still naming
    // the view that was absent.
    missingId: {
      id = R.id.all_quests;
      MaterialButton allQuests = rootView.findViewById(id);
      if (allQuests == null) {
        break missingId;
      }

      id = R.id.quests_list;
      QuestList questsList = rootView.findViewById(id);
      if (questsList == null) {
        break missingId;
      }

      id = R.id.quests_text;
      TextView questsText = rootView.findViewById(id);
      if (questsText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

      return new IntroQuestsListBinding((ConstraintLayout) rootView, allQuests, questsList,
          questsText, recommendedListLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
