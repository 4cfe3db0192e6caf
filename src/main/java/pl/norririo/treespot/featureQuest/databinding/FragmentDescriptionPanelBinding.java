/*
 * Holds typed references to the description panel's views: three texts, an image, a
 * NestedScrollView and the LinearLayout root. inflate creates the layout without attaching it,
 * adds it to a parent on request, and passes the new root to bind. bind looks up five ids in a
 * fixed order and builds the holder only if all are found. Otherwise it throws with the first
 * missing id's name.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class FragmentDescriptionPanelBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout, so callers get the narrower type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView description;

    @NonNull
    public final ImageView hintButton;

    @NonNull
    public final NestedScrollView questScrollPanel;

    @NonNull
    public final TextView showButton;

    @NonNull
    public final TextView taskCounter;

    private FragmentDescriptionPanelBinding(@NonNull LinearLayout rootView,
            @NonNull TextView description, @NonNull ImageView hintButton,
            @NonNull NestedScrollView questScrollPanel, @NonNull TextView showButton,
            @NonNull TextView taskCounter) {
        this.rootView = rootView;
        this.description = description;
        this.hintButton = hintButton;
        this.questScrollPanel = questScrollPanel;
        this.showButton = showButton;
        this.taskCounter = taskCounter;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDescriptionPanelBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is created without a container and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDescriptionPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag is false; parent only supplies layout parameters, and
        // attachment is left to addView.
        View root = inflater.inflate(R.layout.fragment_description_panel, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentDescriptionPanelBinding.bind(root);
    }

    @NonNull
    public static FragmentDescriptionPanelBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // A break from anywhere in this block skips the constructor call and leaves id at the id
        // that failed.
        missingId: {
            id = R.id.description;
            TextView description = rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.hint_button;
            ImageView hintButton = rootView.findViewById(id);
            if (hintButton == null) {
                break missingId;
            }

            id = R.id.quest_scroll_panel;
            NestedScrollView questScrollPanel = rootView.findViewById(id);
            if (questScrollPanel == null) {
                break missingId;
            }

            id = R.id.show_button;
            TextView showButton = rootView.findViewById(id);
            if (showButton == null) {
                break missingId;
            }

            // Example: if description, hint_button, quest_scroll_panel and show_button are found
            // but this is not, id equals R.id.task_counter, and the exception names it.
            id = R.id.task_counter;
            TextView taskCounter = rootView.findViewById(id);
            if (taskCounter == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all lookups succeed, so a root of
            // another type fails here with ClassCastException.
            return new FragmentDescriptionPanelBinding((LinearLayout) rootView, description, hintButton,
                    questScrollPanel, showButton, taskCounter);
        }
        // Turns the failing numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
