/*
 * Holds typed references to the reset-quest dialog's views: two texts, an image, a Guideline, a
 * button and the root ConstraintLayout. inflate creates the layout without attaching it, adds it
 * to a parent on request, and binds the new root. bind finds four children by id, reuses the root
 * for one field, then finds the title. It throws on the first id it cannot find.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureQuest.R;

public final class DialogResetQuestBinding implements ViewBinding {
    /**
     * Backs getRoot; the public rootView field is set to the same object by bind.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final Guideline guidelineCenter;

    @NonNull
    public final MaterialButton resetButton;

    /**
     * Not looked up by id; it is the root layout passed into bind, cast to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    private DialogResetQuestBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView cancelButton, @NonNull ImageView closeButton,
            @NonNull Guideline guidelineCenter, @NonNull MaterialButton resetButton,
            @NonNull ConstraintLayout rootView, @NonNull TextView titleText) {
        this.rootLayout = rootLayout;
        this.cancelButton = cancelButton;
        this.closeButton = closeButton;
        this.guidelineCenter = guidelineCenter;
        this.resetButton = resetButton;
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogResetQuestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogResetQuestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag is false, so parent only supplies layout parameters; addView
        // below attaches the view and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_reset_quest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogResetQuestBinding.bind(root);
    }

    @NonNull
    public static DialogResetQuestBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.cancel_button;
            TextView cancelButton = rootView.findViewById(id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.close_button;
            ImageView closeButton = rootView.findViewById(id);
            if (closeButton == null) {
                break missingId;
            }

            // The Guideline must also be present in the layout, or bind fails even if the visible
            // controls exist.
            id = R.id.guideline_center;
            Guideline guidelineCenter = rootView.findViewById(id);
            if (guidelineCenter == null) {
                break missingId;
            }

            id = R.id.reset_button;
            MaterialButton resetButton = rootView.findViewById(id);
            if (resetButton == null) {
                break missingId;
            }

            // The same root object as the first constructor argument; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            ConstraintLayout rootView1 = (ConstraintLayout) rootView;

            // Example: if every earlier lookup succeeds but this one fails, id becomes
            // R.id.title_text, and the exception names it.
            id = R.id.title_text;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }

            return new DialogResetQuestBinding((ConstraintLayout) rootView, cancelButton, closeButton,
                    guidelineCenter, resetButton, rootView1, titleText);
        }
        // Only reached by a break, with id holding the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
