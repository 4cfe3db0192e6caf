/*
 * Binds the row_thumbnail_quest layout, which has the same views and ids as the row_quest binding.
 * Its MaterialCardView root holds a name, a photo, a QuestStatusView and an included
 * row_quest_info wrapped in a RowQuestInfoBinding. Inflating forwards the root to bind. bind binds
 * the included layout first, then checks the other three ids in order and throws naming the first
 * missing one.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.featureQuest.R;
import pl.norririo.treespot.featureQuest.view.QuestStatusView;

public final class RowThumbnailQuestBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final RowQuestInfoBinding itemQuestInfo;

  @NonNull
  public final TextView questName;

  @NonNull
  public final ImageView questPhoto;

  @NonNull
  public final QuestStatusView questState;

  private RowThumbnailQuestBinding(@NonNull MaterialCardView rootView,
      @NonNull RowQuestInfoBinding itemQuestInfo, @NonNull TextView questName,
      @NonNull ImageView questPhoto, @NonNull QuestStatusView questState) {
    this.rootView = rootView;
    this.itemQuestInfo = itemQuestInfo;
    this.questName = questName;
    this.questPhoto = questPhoto;
    this.questState = questState;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowThumbnailQuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowThumbnailQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent contributes layout params and must be non-null if attachToParent
    // is true.
    View root = inflater.inflate(R.layout.row_thumbnail_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowThumbnailQuestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A null lookup breaks past the return to the throw.
    missingId: {
      id = R.id.item_quest_info;
      View itemQuestInfo = rootView.findViewById(id);
      if (itemQuestInfo == null) {
        break missingId;
      }
      // Any exception from the nested bind, for a missing duration or length view, propagates from
      // here before quest_name is looked up.
      RowQuestInfoBinding binding_itemQuestInfo = RowQuestInfoBinding.bind(itemQuestInfo);

      id = R.id.quest_name;
      TextView questName = rootView.findViewById(id);
      if (questName == null) {
        break missingId;
      }

      id = R.id.quest_photo;
      ImageView questPhoto = rootView.findViewById(id);
      if (questPhoto == null) {
        break missingId;
      }

      id = R.id.quest_state;
      QuestStatusView questState = rootView.findViewById(id);
      if (questState == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new RowThumbnailQuestBinding((MaterialCardView) rootView, binding_itemQuestInfo,
          questName, questPhoto, questState);
    }
    // id keeps the failed lookup's value and is resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
