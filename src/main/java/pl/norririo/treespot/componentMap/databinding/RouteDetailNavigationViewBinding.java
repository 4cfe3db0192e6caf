/*
 * Gives typed access to the icon, text and start button of the route detail navigation layout.
 * inflate places the layout's content inside a required parent and binds against that parent. bind
 * looks the three views up by id in a fixed order and either returns a holder or throws with the
 * first missing id's name. The holder's fields are final and never reassigned.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import java.util.Objects;

import pl.norririo.treespot.componentMap.R;

public final class RouteDetailNavigationViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView routeDetailNavigationIcon;

    @NonNull
    public final TextView routeDetailNavigationText;

    @NonNull
    public final MaterialButton routeDetailStartNavigationButton;

    private RouteDetailNavigationViewBinding(@NonNull View rootView,
            @NonNull ImageView routeDetailNavigationIcon, @NonNull TextView routeDetailNavigationText,
            @NonNull MaterialButton routeDetailStartNavigationButton) {
        this.rootView = rootView;
        this.routeDetailNavigationIcon = routeDetailNavigationIcon;
        this.routeDetailNavigationText = routeDetailNavigationText;
        this.routeDetailStartNavigationButton = routeDetailStartNavigationButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RouteDetailNavigationViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // A null parent is rejected here, before the layout is inflated, with the label parent in
        // the exception.
        Objects.requireNonNull(parent, "parent");
        // Because a non-null root is given without an attach flag, the inflated views become
        // children of parent and are found by searching parent below.
        inflater.inflate(R.layout.route_detail_navigation_view, parent);
        return RouteDetailNavigationViewBinding.bind(parent);
    }

    @NonNull
    public static RouteDetailNavigationViewBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Any null lookup jumps past the return to the error code after this block, with id naming
        // the view that was not found.
        missingId: {
            id = R.id.route_detail_navigation_icon;
            ImageView routeDetailNavigationIcon = rootView.findViewById(id);
            if (routeDetailNavigationIcon == null) {
                break missingId;
            }

            id = R.id.route_detail_navigation_text;
            TextView routeDetailNavigationText = rootView.findViewById(id);
            if (routeDetailNavigationText == null) {
                break missingId;
            }

            // If the icon and text are found but this button is not, id has just been set to
            // R.id.route_detail_start_navigation_button, and that is the id the exception reports.
            id = R.id.route_detail_start_navigation_button;
            MaterialButton routeDetailStartNavigationButton = rootView.findViewById(id);
            if (routeDetailStartNavigationButton == null) {
                break missingId;
            }

            return new RouteDetailNavigationViewBinding(rootView, routeDetailNavigationIcon,
                    routeDetailNavigationText, routeDetailStartNavigationButton);
        }
        // Converts the integer id into its resource name, so the message shows a readable id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
