/*
 * Gives typed access to the views of the continue-quests layout: a button, a text, a QuestList and
 * the root ConstraintLayout. Either inflate creates the layout detached, optionally adds it to a
 * parent, and then calls bind on the new root. bind looks up three views by id, stopping at the
 * first that is absent, and takes the remaining field from the root itself.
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

public final class ContinueQuestsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton allStartedQuests;

    @NonNull
    public final TextView continueGameText;

    @NonNull
    public final ConstraintLayout recommendedListLayout;

    @NonNull
    public final QuestList startedQuestsList;

    private ContinueQuestsBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton allStartedQuests, @NonNull TextView continueGameText,
            @NonNull ConstraintLayout recommendedListLayout, @NonNull QuestList startedQuestsList) {
        this.rootView = rootView;
        this.allStartedQuests = allStartedQuests;
        this.continueGameText = continueGameText;
        this.recommendedListLayout = recommendedListLayout;
        this.startedQuestsList = startedQuestsList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContinueQuestsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the returned root is not added to any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContinueQuestsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passed to the inflater is false, so parent only supplies layout
        // parameters here; attaching is done explicitly by addView below.
        View root = inflater.inflate(R.layout.continue_quests, parent, false);
        // When attachToParent is true, parent must be non-null, or addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return ContinueQuestsBinding.bind(root);
    }

    @NonNull
    public static ContinueQuestsBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.all_started_quests;
            MaterialButton allStartedQuests = rootView.findViewById(id);
            if (allStartedQuests == null) {
                break missingId;
            }

            id = R.id.continue_game_text;
            TextView continueGameText = rootView.findViewById(id);
            if (continueGameText == null) {
                break missingId;
            }

            // The cast throws ClassCastException unless the layout's root is a ConstraintLayout;
            // id is not changed because no lookup happens for this field.
            ConstraintLayout recommendedListLayout = (ConstraintLayout) rootView;

            id = R.id.started_quests_list;
            QuestList startedQuestsList = rootView.findViewById(id);
            if (startedQuestsList == null) {
                break missingId;
            }

            // The root is cast again here for the first constructor argument, so the root field
            // and recommendedListLayout hold one object.
            return new ContinueQuestsBinding((ConstraintLayout) rootView, allStartedQuests,
                    continueGameText, recommendedListLayout, startedQuestsList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
