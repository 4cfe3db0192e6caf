/*
 * Binds the four views of the event-modifiers fragment layout, which has a ConstraintLayout root:
 * a category hierarchy list, a sort group of checkable texts, and clear and confirm buttons. The
 * inflate overloads inflate the layout detached, add it to the parent only when attachToParent is
 * true, and always finish in bind. bind resolves every child by id and builds the binding. An
 * exception means a required view is missing, so a binding never holds a null field.
 */
package pl.norririo.treespot.componentEvent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import pl.norririo.treespot.commonUi.checkableText.CheckableTextGroup;
import pl.norririo.treespot.componentCategories.CategoryHierarchyList;
import pl.norririo.treespot.componentEvent.R;

/**
 * A view binding for {@link ConstraintLayout}.
 */
@SuppressWarnings("unused")
public final class FragmentEventModifiersBinding implements ViewBinding {

    /**
     * The root the four children were found under, returned unchanged by getRoot.
     */
    private final ConstraintLayout rootView;
    @NonNull
    public final CategoryHierarchyList eventCategoriesLayout;
    @NonNull
    public final MaterialButton eventModifiersClearButton;
    @NonNull
    public final MaterialButton eventModifiersConfirm;
    @NonNull
    public final CheckableTextGroup eventModifiersSortLayout;

    private FragmentEventModifiersBinding(@NonNull ConstraintLayout rootView,
            @NonNull CategoryHierarchyList eventCategoriesLayout,
            @NonNull MaterialButton eventModifiersClearButton,
            @NonNull MaterialButton eventModifiersConfirm,
            @NonNull CheckableTextGroup eventModifiersSortLayout) {
        this.rootView = rootView;
        this.eventCategoriesLayout = eventCategoriesLayout;
        this.eventModifiersClearButton = eventModifiersClearButton;
        this.eventModifiersConfirm = eventModifiersConfirm;
        this.eventModifiersSortLayout = eventModifiersSortLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEventModifiersBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the returned root has no container
        // layout parameters yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEventModifiersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so adding the view is done only by the explicit
        // addView below. If parent is null while attachToParent is true, that call throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_event_modifiers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEventModifiersBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the missing view can be named in the exception.
        int id;
        // Each found view is kept in a local variable inside the block, so the constructor call is
        // reached only when all four lookups succeed. A null result jumps past it to the exception
        // code.
        missingId: {
            id = R.id.event_categories_layout;
            CategoryHierarchyList eventCategoriesLayout = rootView.findViewById(id);
            if (eventCategoriesLayout == null) {
                break missingId;
            }

            id = R.id.event_modifiers_clear_button;
            MaterialButton eventModifiersClearButton = rootView.findViewById(id);
            if (eventModifiersClearButton == null) {
                break missingId;
            }

            id = R.id.event_modifiers_confirm;
            MaterialButton eventModifiersConfirm = rootView.findViewById(id);
            if (eventModifiersConfirm == null) {
                break missingId;
            }

            id = R.id.event_modifiers_sort_layout;
            CheckableTextGroup eventModifiersSortLayout = rootView.findViewById(id);
            if (eventModifiersSortLayout == null) {
                break missingId;
            }

            // The cast needs a ConstraintLayout root; binding a view of any other type throws a
            // ClassCastException instead of returning a binding.
            return new FragmentEventModifiersBinding((ConstraintLayout) rootView,
                    eventCategoriesLayout, eventModifiersClearButton, eventModifiersConfirm,
                    eventModifiersSortLayout);
        }
        // id still holds the lookup that failed. If both buttons are missing, only
        // event_modifiers_clear_button is reported, because it is searched first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
