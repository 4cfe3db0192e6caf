/*
 * Holds typed references to the views of the end-game dialog layout: two images, two texts, a
 * button and the root ConstraintLayout. inflate builds the layout detached, adds it to a parent
 * only on request, and then calls bind. bind looks up five children by id in order and reuses the
 * root for one more field. If any child is missing, it throws with that child's resource name.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureQuest.R;

public final class DialogEndGameBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final ImageView questFinishedIcon;

    /**
     * Filled by bind with the root itself rather than a looked-up child, so it equals getRoot().
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton summaryButton;

    @NonNull
    public final TextView titleText;

    private DialogEndGameBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView closeButton, @NonNull TextView infoText,
            @NonNull ImageView questFinishedIcon, @NonNull ConstraintLayout rootView,
            @NonNull MaterialButton summaryButton, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.closeButton = closeButton;
        this.infoText = infoText;
        this.questFinishedIcon = questFinishedIcon;
        this.rootView = rootView;
        this.summaryButton = summaryButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogEndGameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEndGameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The attach flag passed to the inflater is false, so parent only shapes the root's layout
        // parameters and does not receive the view here.
        View root = inflater.inflate(R.layout.dialog_end_game, parent, false);
        // Attaching happens only on request, and it needs a non-null parent when attachToParent is
        // true.
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogEndGameBinding.bind(root);
    }

    @NonNull
    public static DialogEndGameBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.quest_finished_icon;
            ImageView questFinishedIcon = rootView.findViewById(id);
            if (questFinishedIcon == null) {
                break missingId;
            }

            // rootView1 is the same ConstraintLayout as the root; the cast throws
            // ClassCastException if the root is of another type.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;

            // If summary_button is absent, id has moved from quest_finished_icon to summary_button
            // before the break, so the message names summary_button.
            id = R.id.summary_button;
            MaterialButton summaryButton = rootView.findViewById(id);
            if (summaryButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new DialogEndGameBinding((ConstraintLayout) rootView, closeButton, infoText,
                    questFinishedIcon, rootView1, summaryButton, titleText);
        }
        // Only reached by a break, so id always holds the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
