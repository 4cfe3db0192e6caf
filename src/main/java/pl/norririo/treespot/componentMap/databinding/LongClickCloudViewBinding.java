/*
 * Gives typed access to the four views of the long-click cloud layout: the latLong text, the two
 * setEndPoint texts and the share image. inflate builds the tree and calls bind. bind checks the
 * children in declaration order and throws on the first absent id, so a returned instance has
 * every field non-null. No field aliases the root; it is reached only through getRoot.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.componentMap.R;

public final class LongClickCloudViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView latLong;

    @NonNull
    public final TextView setEndPoint;

    /**
     * Separate from setEndPoint: bind needs both ids, and a layout that drops either one makes
     * bind throw.
     */
    @NonNull
    public final TextView setEndPointGoogleMaps;

    @NonNull
    public final ImageView share;

    /**
     * Private, so the only way to get an instance is through bind or inflate, which pass only
     * views that were found.
     */
    private LongClickCloudViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView latLong,
            @NonNull TextView setEndPoint, @NonNull TextView setEndPointGoogleMaps,
            @NonNull ImageView share) {
        this.rootView = rootView;
        this.latLong = latLong;
        this.setEndPoint = setEndPoint;
        this.setEndPointGoogleMaps = setEndPointGoogleMaps;
        this.share = share;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LongClickCloudViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No container is given, so the root element's layout_ attributes are not turned into
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LongClickCloudViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the new root; inflate with attach true would return
        // the parent, and bind would then search the wrong view.
        View root = inflater.inflate(R.layout.long_click_cloud_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LongClickCloudViewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.lat_long;
            TextView latLong = rootView.findViewById(id);
            if (latLong == null) {
                break missingId;
            }

            id = R.id.set_end_point;
            // findViewById returns the first match in the tree under rootView, including rootView
            // itself, so ids must be unique within this layout.
            TextView setEndPoint = rootView.findViewById(id);
            if (setEndPoint == null) {
                break missingId;
            }

            id = R.id.set_end_point_google_maps;
            TextView setEndPointGoogleMaps = rootView.findViewById(id);
            if (setEndPointGoogleMaps == null) {
                break missingId;
            }

            id = R.id.share;
            ImageView share = rootView.findViewById(id);
            if (share == null) {
                break missingId;
            }

            // The root is cast only after all four lookups succeed, so a root that is not a
            // ConstraintLayout gives ClassCastException, not the missing-view error.
            return new LongClickCloudViewBinding((ConstraintLayout) rootView, latLong, setEndPoint,
                setEndPointGoogleMaps, share);
        }
        // Resolves the id of the failed lookup to its full resource name, e.g. one ending in
        // id/share when only the share image is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
