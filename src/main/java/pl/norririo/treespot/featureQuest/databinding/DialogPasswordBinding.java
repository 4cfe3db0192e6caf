/*
 * Gives typed access to the password dialog's RecyclerView and save button, rooted in a
 * LinearLayout. inflate creates the layout, attaches it to a parent only when asked, and passes
 * the new root to bind. bind checks both ids in order and throws for the first one it cannot find.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.featureQuest.R;

public final class DialogPasswordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView passwordList;

    @NonNull
    public final MaterialButton save;

    private DialogPasswordBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView passwordList, @NonNull MaterialButton save) {
        this.rootView = rootView;
        this.passwordList = passwordList;
        this.save = save;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The type is LinearLayout, so callers get the narrower type without a cast.
        return rootView;
    }

    @NonNull
    public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPasswordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the view; addView below does that, and needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return DialogPasswordBinding.bind(root);
    }

    @NonNull
    public static DialogPasswordBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // The list is checked first, so if both views are missing, only password_list is
            // reported.
            id = R.id.password_list;
            RecyclerView passwordList = rootView.findViewById(id);
            if (passwordList == null) {
                break missingId;
            }

            id = R.id.save;
            MaterialButton save = rootView.findViewById(id);
            if (save == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so bind throws ClassCastException for a root of
            // another type even when both ids are present.
            return new DialogPasswordBinding((LinearLayout) rootView, passwordList, save);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
