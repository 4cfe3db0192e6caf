/*
 * Binds the four views of the thumbnail event row layout, which has a MaterialCardView root: a
 * category image, a date text, an item image and a name text. These are the same ids and types
 * that the plain event row uses, but they come from a different layout resource. Inflation creates
 * the card detached and attaches it only on request. It then calls bind, which resolves the views
 * by id in a fixed order and either returns a binding with every field set or throws for the first
 * missing one.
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
public final class RowThumbnailEventBinding implements ViewBinding {

    /**
     * The card root that getRoot returns and that every lookup in bind starts from.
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

    private RowThumbnailEventBinding(@NonNull MaterialCardView rootView,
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
    public static RowThumbnailEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the card gets no container layout parameters and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowThumbnailEventBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so a parent only shapes the layout parameters, and adding
        // the card is left to addView. That call throws a NullPointerException when attachToParent
        // is true and parent is null.
        View root = inflater.inflate(R.layout.row_thumbnail_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowThumbnailEventBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so the missing view can be named in the exception.
        int id;
        // Lookups follow field order and break out at the first null. If item_category_image is
        // missing, none of the other three ids is searched, and that id is the one reported.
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

            // The cast requires a MaterialCardView root; any other root type throws a
            // ClassCastException here.
            return new RowThumbnailEventBinding((MaterialCardView) rootView, itemCategoryImage,
                    itemDate, itemImage, itemName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
