/*
 * Binds the four views of the event row layout, which has a MaterialCardView root: a category
 * image, a date text, an item image and a name text. The inflate overloads inflate the card
 * detached, add it to the parent only when asked, and pass it to bind. bind looks up each view by
 * id in order and builds the binding only when all four exist. Otherwise it throws an exception
 * that names the first id missing.
 */
package pl.norririo.treespot.componentEvent.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.card.MaterialCardView;

import pl.norririo.treespot.componentEvent.R;

/**
 * A view binding for {@link MaterialCardView}.
 */
@SuppressWarnings("unused")
public final class RowEventBinding implements ViewBinding {

    /**
     * The card at the top of the row, returned by getRoot and used as the starting point for every
     * lookup.
     */
    private final MaterialCardView rootView;
    @NonNull
    public final ImageView itemCategoryImage;
    @NonNull
    public final AppCompatTextView itemDate;
    @NonNull
    public final ImageView itemImage;
    @NonNull
    public final TextView itemName;

    private RowEventBinding(@NonNull MaterialCardView rootView,
            @NonNull ImageView itemCategoryImage,
            @NonNull AppCompatTextView itemDate,
            @NonNull ImageView itemImage,
            @NonNull TextView itemName) {
        this.rootView = rootView;
        this.itemCategoryImage = itemCategoryImage;
        this.itemDate = itemDate;
        this.itemImage = itemImage;
        this.itemName = itemName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the card without a parent, so it has no container layout parameters until the
        // caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A non-null parent gives the card its layout parameters without adding it. When
        // attachToParent is true with a null parent, the addView below throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.row_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowEventBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the missing view can be named in the exception.
        int id;
        // The first null lookup breaks out with id still set to that view. For example, a missing
        // item_image stops the search before item_name, and the exception reports item_image.
        missingId: {
            id = R.id.item_category_image;
            ImageView itemCategoryImage = rootView.findViewById(id);
            if (itemCategoryImage == null) {
                break missingId;
            }

            id = R.id.item_date;
            AppCompatTextView itemDate = rootView.findViewById(id);
            if (itemDate == null) {
                break missingId;
            }

            id = R.id.item_image;
            ImageView itemImage = rootView.findViewById(id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_name;
            TextView itemName = rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            // The cast requires a MaterialCardView root; binding any other view type throws a
            // ClassCastException.
            return new RowEventBinding((MaterialCardView) rootView, itemCategoryImage, itemDate,
                    itemImage, itemName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
