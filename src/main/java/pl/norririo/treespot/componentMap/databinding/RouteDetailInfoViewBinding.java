/*
 * Keeps typed references to the seven views of the route detail info layout so callers can reach
 * them without repeated lookups. inflate adds the layout's content to a parent the caller
 * supplies, then passes that parent to bind. bind finds each view by id and either builds the
 * holder or throws, naming the first id it could not find. Every field is final and set once, so
 * an instance never changes after bind returns.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import pl.norririo.treespot.componentMap.R;

public final class RouteDetailInfoViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView routeDetailMoreButton;

    @NonNull
    public final ImageView tripCategoryImage;

    @NonNull
    public final TextView tripDetailName;

    @NonNull
    public final AppCompatTextView tripDuration;

    @NonNull
    public final ImageView tripDurationIc;

    @NonNull
    public final AppCompatTextView tripLength;

    @NonNull
    public final ImageView tripLengthIc;

    /**
     * Private, so instances come only from bind, which reaches this call only after every lookup
     * returned a non-null view.
     */
    private RouteDetailInfoViewBinding(@NonNull View rootView, @NonNull ImageView routeDetailMoreButton,
            @NonNull ImageView tripCategoryImage, @NonNull TextView tripDetailName,
            @NonNull AppCompatTextView tripDuration, @NonNull ImageView tripDurationIc,
            @NonNull AppCompatTextView tripLength, @NonNull ImageView tripLengthIc) {
        this.rootView = rootView;
        this.routeDetailMoreButton = routeDetailMoreButton;
        this.tripCategoryImage = tripCategoryImage;
        this.tripDetailName = tripDetailName;
        this.tripDuration = tripDuration;
        this.tripDurationIc = tripDurationIc;
        this.tripLength = tripLength;
        this.tripLengthIc = tripLengthIc;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteDetailInfoViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Checks parent before inflating, so a null parent fails with a NullPointerException whose
        // message is parent.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, LayoutInflater adds the inflated views to
        // parent, which is why the next step binds parent itself.
        inflater.inflate(R.layout.route_detail_info_view, parent);
        return RouteDetailInfoViewBinding.bind(parent);
    }

    @NonNull
    public static RouteDetailInfoViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id that
        // failed; only when all seven succeed is the return inside it reached.
        missingId: {
            id = R.id.route_detail_more_button;
            ImageView routeDetailMoreButton = rootView.findViewById(id);
            if (routeDetailMoreButton == null) {
                break missingId;
            }

            id = R.id.trip_category_image;
            ImageView tripCategoryImage = rootView.findViewById(id);
            if (tripCategoryImage == null) {
                break missingId;
            }

            id = R.id.trip_detail_name;
            TextView tripDetailName = rootView.findViewById(id);
            if (tripDetailName == null) {
                break missingId;
            }

            // For example, if this lookup returns null, the first three views were found, id
            // equals R.id.trip_duration, and the exception names that resource.
            id = R.id.trip_duration;
            AppCompatTextView tripDuration = rootView.findViewById(id);
            if (tripDuration == null) {
                break missingId;
            }

            id = R.id.trip_duration_ic;
            ImageView tripDurationIc = rootView.findViewById(id);
            if (tripDurationIc == null) {
                break missingId;
            }

            id = R.id.trip_length;
            AppCompatTextView tripLength = rootView.findViewById(id);
            if (tripLength == null) {
                break missingId;
            }

            id = R.id.trip_length_ic;
            ImageView tripLengthIc = rootView.findViewById(id);
            if (tripLengthIc == null) {
                break missingId;
            }

            return new RouteDetailInfoViewBinding(rootView, routeDetailMoreButton, tripCategoryImage,
                    tripDetailName, tripDuration, tripDurationIc, tripLength, tripLengthIc);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the exception
        // text is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
