/*
 * Binds the four views of the event-detail name layout, which has a ConstraintLayout root: a
 * category image, two separate date text views and a name text view. Inflation always goes through
 * bind, which finds each view by id in a fixed order. bind stops at the first missing id and
 * reports it through an exception, so a returned binding has every field set. The binding can also
 * be made from an existing view with bind.
 */
package pl.norririo.treespot.componentEvent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.componentEvent.R;

/**
 * A view binding for {@link ConstraintLayout}.
 */
@SuppressWarnings("unused")
public final class LayoutEventDetailNameBinding implements ViewBinding {

    /**
     * The ConstraintLayout root that getRoot returns and under which the four views were found.
     */
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView categoryImage;
    @NonNull
    public final AppCompatTextView itemDate;
    @NonNull
    public final AppCompatTextView itemDate2;
    @NonNull
    public final AppCompatTextView name;

    private LayoutEventDetailNameBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView categoryImage,
            @NonNull AppCompatTextView itemDate,
            @NonNull AppCompatTextView itemDate2,
            @NonNull AppCompatTextView name) {
        this.rootView = rootView;
        this.categoryImage = categoryImage;
        this.itemDate = itemDate;
        this.itemDate2 = itemDate2;
        this.name = name;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEventDetailNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root is created without container layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEventDetailNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, a non-null parent only supplies layout parameters, and
        // attaching happens below. addView on a null parent throws a NullPointerException, so
        // attachToParent true needs a parent.
        View root = inflater.inflate(R.layout.layout_event_detail_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEventDetailNameBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.category_image;
            ImageView categoryImage = rootView.findViewById(id);
            if (categoryImage == null) {
                break missingId;
            }

            id = R.id.item_date;
            AppCompatTextView itemDate = rootView.findViewById(id);
            if (itemDate == null) {
                break missingId;
            }

            // item_date and item_date_2 are separate ids, so each needs its own lookup. If only
            // the second is missing, the exception names item_date_2.
            id = R.id.item_date_2;
            AppCompatTextView itemDate2 = rootView.findViewById(id);
            if (itemDate2 == null) {
                break missingId;
            }

            id = R.id.name;
            AppCompatTextView name = rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // The cast requires the bound view to be a ConstraintLayout; any other root throws a
            // ClassCastException.
            return new LayoutEventDetailNameBinding((ConstraintLayout) rootView, categoryImage,
                    itemDate, itemDate2, name);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
