/*
 * Binds the row_quest layout: a MaterialCardView with a name, a photo, a QuestStatusView and an
 * included row_quest_info layout wrapped in its own RowQuestInfoBinding. bind finds the included
 * root first and binds it, then looks up the remaining three views in order. Any missing view
 * stops the walk and is reported by resource name. The inflate methods only create the root and
 * forward it to bind.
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

public final class RowQuestBinding implements ViewBinding {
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

  private RowQuestBinding(@NonNull MaterialCardView rootView,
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
  public static RowQuestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowQuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent gives only layout params. Attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.row_quest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowQuestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.item_quest_info;
      View itemQuestInfo = rootView.findViewById(id);
      if (itemQuestInfo == null) {
        break missingId;
      }
      // The nested bind throws on its own if the duration or length view is missing. That failure
      // surfaces here, before quest_name and the later ids are checked.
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
      return new RowQuestBinding((MaterialCardView) rootView, binding_itemQuestInfo, questName,
          questPhoto, questState);
    }
    // id still holds the failed lookup, resolved to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
