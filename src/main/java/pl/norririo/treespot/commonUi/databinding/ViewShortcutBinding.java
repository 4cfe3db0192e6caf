/*
 * Binds the arrow, icon and name views of the shortcut layout to a container that the layout is
 * merged into, so callers use typed fields instead of repeated lookups. The layout has no root
 * element of its own, so inflate adds its children straight into the given parent and then passes
 * that parent to bind. The parent then becomes the binding's root.
 */
package pl.norririo.treespot.commonUi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import pl.norririo.treespot.commonUi.R;

/**
 * A view binding for {@link View}, inflated as a merge into its parent.
 */
@SuppressWarnings("unused")
public final class ViewShortcutBinding implements ViewBinding {

    /**
     * Holds the container the children were merged into, because the merge layout has no single
     * root view to keep.
     */
    private final View rootView;
    @NonNull
    public final ImageView shortcutArrow;
    @NonNull
    public final ImageView shortcutIcon;
    @NonNull
    public final TextView shortcutName;

    private ViewShortcutBinding(@NonNull View rootView,
            @NonNull ImageView shortcutArrow,
            @NonNull ImageView shortcutIcon,
            @NonNull TextView shortcutName) {
        this.rootView = rootView;
        this.shortcutArrow = shortcutArrow;
        this.shortcutIcon = shortcutIcon;
        this.shortcutName = shortcutName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewShortcutBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A merge layout can only be inflated into an existing container, so a null parent fails
        // here with a NullPointerException whose message is "parent", before anything is inflated.
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(R.layout.view_shortcut, parent);
        // The children now live directly under parent, so binding starts the lookups from the
        // parent itself.
        return bind(parent);
    }

    @NonNull
    public static ViewShortcutBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.shortcut_arrow;
            ImageView shortcutArrow = rootView.findViewById(id);
            if (shortcutArrow == null) {
                break missingId;
            }

            id = R.id.shortcut_icon;
            ImageView shortcutIcon = rootView.findViewById(id);
            if (shortcutIcon == null) {
                break missingId;
            }

            id = R.id.shortcut_name;
            TextView shortcutName = rootView.findViewById(id);
            if (shortcutName == null) {
                break missingId;
            }

            return new ViewShortcutBinding((View) rootView, shortcutArrow, shortcutIcon,
                    shortcutName);
        }
        // This line is reached only after a lookup breaks out of the block. id then holds the
        // first missing view in lookup order; for example, if shortcut_icon is absent, the message
        // names shortcut_icon and shortcut_name is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
