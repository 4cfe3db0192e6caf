/*
 * Binds the row_quest_info layout, holding its duration and length text views under a
 * ConstraintLayout root. It is used on its own through inflate, and also as the nested binding
 * that RowQuestBinding and RowThumbnailQuestBinding create from an included view. A failure in its
 * bind therefore surfaces through theirs.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class RowQuestInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView questDuration;

  @NonNull
  public final AppCompatTextView questLength;

  private RowQuestInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView questDuration, @NonNull AppCompatTextView questLength) {
    this.rootView = rootView;
    this.questDuration = questDuration;
    this.questLength = questLength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowQuestInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQuestInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent sets layout params only. addView below requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_quest_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQuestInfoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // quest_duration is checked before quest_length, so if both are absent only quest_duration is
    // named.
    missingId: {
      id = R.id.quest_duration;
      AppCompatTextView questDuration = rootView.findViewById(id);
      if (questDuration == null) {
        break missingId;
      }

      id = R.id.quest_length;
      AppCompatTextView questLength = rootView.findViewById(id);
      if (questLength == null) {
        break missingId;
      }

      // The cast requires the passed root to be a ConstraintLayout. When called from the row
      // bindings, the included view itself must therefore be a ConstraintLayout.
      return new RowQuestInfoBinding((ConstraintLayout) rootView, questDuration, questLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
