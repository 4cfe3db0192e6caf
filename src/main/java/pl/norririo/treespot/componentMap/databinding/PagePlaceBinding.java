/*
 * Binds the place page card layout, rooted at a MaterialCardView, into typed fields. These include
 * a nested RowLocationInfoBinding for an included row. inflate builds the tree from
 * R.layout.page_place and calls bind. bind finds each child by id in order, wraps the included
 * row's root in its own binding, and throws NullPointerException naming the first id it cannot
 * find. Every field is set once by the private constructor.
 */
package pl.norririo.treespot.componentMap.databinding;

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

import pl.norririo.treespot.commonUi.Divider;
import pl.norririo.treespot.commonUi.databinding.RowLocationInfoBinding;
import pl.norririo.treespot.componentMap.R;

public final class PagePlaceBinding implements ViewBinding {
    /**
     * Typed as MaterialCardView, so getRoot gives card methods without a cast; bind casts the root
     * to this type at the end.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final View categoryBg;

    @NonNull
    public final Divider divider;

    @NonNull
    public final AppCompatTextView itemAddress;

    @NonNull
    public final ImageView itemCategoryImage;

    @NonNull
    public final ImageView itemImage;

    /**
     * A binding rather than a view: it wraps the subtree under item_location_info, and its own
     * fields reach that row's children.
     */
    @NonNull
    public final RowLocationInfoBinding itemLocationInfo;

    @NonNull
    public final TextView itemName;

    /**
     * Private so instances come only from bind, after every lookup has succeeded.
     */
    private PagePlaceBinding(@NonNull MaterialCardView rootView, @NonNull View categoryBg,
            @NonNull Divider divider, @NonNull AppCompatTextView itemAddress,
            @NonNull ImageView itemCategoryImage, @NonNull ImageView itemImage,
            @NonNull RowLocationInfoBinding itemLocationInfo, @NonNull TextView itemName) {
        this.rootView = rootView;
        this.categoryBg = categoryBg;
        this.divider = divider;
        this.itemAddress = itemAddress;
        this.itemCategoryImage = itemCategoryImage;
        this.itemImage = itemImage;
        this.itemLocationInfo = itemLocationInfo;
        this.itemName = itemName;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static PagePlaceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no container, the root element's layout_ attributes are not turned into layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PagePlaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the card root, not the parent, so bind searches the
        // right tree; attaching happens below.
        View root = inflater.inflate(R.layout.page_place, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PagePlaceBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.category_bg;
            View categoryBg = rootView.findViewById(id);
            if (categoryBg == null) {
                break missingId;
            }

            id = R.id.divider;
            // Divider is a project view type; a view with this id of another class throws
            // ClassCastException instead of returning null.
            Divider divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.item_address;
            // Must be an AppCompatTextView or subclass, a narrower requirement than the TextView
            // used for itemName.
            AppCompatTextView itemAddress = rootView.findViewById(id);
            if (itemAddress == null) {
                break missingId;
            }

            id = R.id.item_category_image;
            ImageView itemCategoryImage = rootView.findViewById(id);
            if (itemCategoryImage == null) {
                break missingId;
            }

            id = R.id.item_image;
            ImageView itemImage = rootView.findViewById(id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_location_info;
            // Looked up as a plain View because only its existence is checked here;
            // RowLocationInfoBinding.bind then binds its children.
            View itemLocationInfo = rootView.findViewById(id);
            if (itemLocationInfo == null) {
                break missingId;
            }
            // Any exception thrown inside RowLocationInfoBinding.bind propagates straight out of
            // this method without passing through the missingId handling below. The nested binding
            // is built before item_name is checked, so it may be created and then discarded if
            // that check fails.
            RowLocationInfoBinding binditemLocationInfo = RowLocationInfoBinding.bind(itemLocationInfo);

            id = R.id.item_name;
            TextView itemName = rootView.findViewById(id);
            if (itemName == null) {
                break missingId;
            }

            // The root is cast last. A root that is not a MaterialCardView fails with
            // ClassCastException only after all ids, including the nested row, were found.
            return new PagePlaceBinding((MaterialCardView) rootView, categoryBg, divider, itemAddress,
                itemCategoryImage, itemImage, binditemLocationInfo, itemName);
        }
        // Names the id of the failed lookup, e.g. one ending in id/item_name when only that view
        // is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
