/*
 * Gives typed access to the two text views of the skip-task dialog inside a LinearLayout root.
 * inflate creates the layout detached, attaches it to a parent on request, and then calls bind.
 * bind requires both views and throws, naming the first missing id.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.featureQuest.R;

public final class DialogSkipTaskBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView no;

    @NonNull
    public final TextView yes;

    private DialogSkipTaskBinding(@NonNull LinearLayout rootView, @NonNull TextView no,
            @NonNull TextView yes) {
        this.rootView = rootView;
        this.no = no;
        this.yes = yes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSkipTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view with no parent, so the root is not added to any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSkipTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is not attached by the inflater; addView below does that, and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_skip_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogSkipTaskBinding.bind(root);
    }

    @NonNull
    public static DialogSkipTaskBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // The no view is checked first, so with both views missing, only no is reported.
            id = R.id.no;
            TextView no = rootView.findViewById(id);
            if (no == null) {
                break missingId;
            }

            id = R.id.yes;
            TextView yes = rootView.findViewById(id);
            if (yes == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException if the root is of another view
            // type.
            return new DialogSkipTaskBinding((LinearLayout) rootView, no, yes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
