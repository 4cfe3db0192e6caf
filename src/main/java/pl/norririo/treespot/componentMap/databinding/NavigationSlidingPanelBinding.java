/*
 * Holds typed references to every view of the navigation sliding panel layout, from the adult and
 * kid groups to the sound, speed, time and distance rows and the zoom and camera controls. inflate
 * builds the tree from R.layout.navigation_sliding_panel and hands it to bind. bind looks up
 * twenty-seven children by id in alphabetical field order and casts the root once for the sliding
 * field. The first id not found stops the lookups and raises a NullPointerException with that id's
 * resource name. The constructor only stores what bind found, so all fields are non-null and
 * fixed.
 */
package pl.norririo.treespot.componentMap.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.componentMap.R;

public final class NavigationSlidingPanelBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind also stores this same object in sliding.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The adult and kid groups each bind an image, a FrameLayout and a text, and all six ids must
     * be present or bind throws.
     */
    @NonNull
    public final ImageView adultImg;

    @NonNull
    public final FrameLayout adultLayout;

    @NonNull
    public final TextView adultText;

    /**
     * Declared as plain View, so any view class with this id is accepted; closeIcon, by contrast,
     * must be an ImageView.
     */
    @NonNull
    public final View close;

    @NonNull
    public final ImageView closeIcon;

    @NonNull
    public final TextView distanceToEnd;

    @NonNull
    public final ImageView distanceToEndIcon;

    @NonNull
    public final View divider1;

    /**
     * Typed as View, not as a guideline class, so bind accepts whatever view carries this id.
     */
    @NonNull
    public final View guideline;

    @NonNull
    public final TextView hideTopPanel;

    @NonNull
    public final ImageView hideTopPanelIcon;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final ImageView kidImg;

    @NonNull
    public final FrameLayout kidLayout;

    @NonNull
    public final TextView kidText;

    /**
     * Plain View like close and sound, so bind does no type-specific check on it.
     */
    @NonNull
    public final View navigationBg;

    @NonNull
    public final TextView resetCamera;

    @NonNull
    public final ImageView resetCameraIcon;

    /**
     * Not found by id: bind fills it by casting the root, so sliding and getRoot are the same
     * ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout sliding;

    /**
     * Plain View; soundIcon beside it is the ImageView, so code that needs image methods must use
     * soundIcon.
     */
    @NonNull
    public final View sound;

    @NonNull
    public final ImageView soundIcon;

    @NonNull
    public final ImageView speedIcon;

    @NonNull
    public final TextView speedText;

    @NonNull
    public final TextView timeToEnd;

    @NonNull
    public final ImageView timeToEndIcon;

    /**
     * yourAge, zoomOut and the other TextView fields only require a TextView or subclass under
     * each id.
     */
    @NonNull
    public final TextView yourAge;

    @NonNull
    public final TextView zoomOut;

    @NonNull
    public final ImageView zoomOutIcon;

    /**
     * Parameter order must match the call in bind exactly. Many neighbours share a type, such as
     * yourAge and zoomOut (both TextView), so swapping two compiles and silently binds the wrong
     * views.
     */
    private NavigationSlidingPanelBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView adultImg, @NonNull FrameLayout adultLayout,
            @NonNull TextView adultText, @NonNull View close, @NonNull ImageView closeIcon,
            @NonNull TextView distanceToEnd, @NonNull ImageView distanceToEndIcon,
            @NonNull View divider1, @NonNull View guideline, @NonNull TextView hideTopPanel,
            @NonNull ImageView hideTopPanelIcon, @NonNull TextView infoText,
            @NonNull ImageView kidImg, @NonNull FrameLayout kidLayout, @NonNull TextView kidText,
            @NonNull View navigationBg, @NonNull TextView resetCamera,
            @NonNull ImageView resetCameraIcon, @NonNull ConstraintLayout sliding,
            @NonNull View sound, @NonNull ImageView soundIcon, @NonNull ImageView speedIcon,
            @NonNull TextView speedText, @NonNull TextView timeToEnd,
            @NonNull ImageView timeToEndIcon, @NonNull TextView yourAge, @NonNull TextView zoomOut,
            @NonNull ImageView zoomOutIcon) {
        this.rootView = rootView;
        this.adultImg = adultImg;
        this.adultLayout = adultLayout;
        this.adultText = adultText;
        this.close = close;
        this.closeIcon = closeIcon;
        this.distanceToEnd = distanceToEnd;
        this.distanceToEndIcon = distanceToEndIcon;
        this.divider1 = divider1;
        this.guideline = guideline;
        this.hideTopPanel = hideTopPanel;
        this.hideTopPanelIcon = hideTopPanelIcon;
        this.infoText = infoText;
        this.kidImg = kidImg;
        this.kidLayout = kidLayout;
        this.kidText = kidText;
        this.navigationBg = navigationBg;
        this.resetCamera = resetCamera;
        this.resetCameraIcon = resetCameraIcon;
        this.sliding = sliding;
        this.sound = sound;
        this.soundIcon = soundIcon;
        this.speedIcon = speedIcon;
        this.speedText = speedText;
        this.timeToEnd = timeToEnd;
        this.timeToEndIcon = timeToEndIcon;
        this.yourAge = yourAge;
        this.zoomOut = zoomOut;
        this.zoomOutIcon = zoomOutIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no container, so the root element's layout_ attributes are not turned into
     * layout params.
     */
    @NonNull
    public static NavigationSlidingPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NavigationSlidingPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so inflate returns the new root rather than the parent; bind has to
        // search from that root.
        View root = inflater.inflate(R.layout.navigation_sliding_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NavigationSlidingPanelBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Lookups run in field order, so with several ids missing the error always names the first
        // one in that order.
        missingId: {
            id = R.id.adult_img;
            ImageView adultImg = rootView.findViewById(id);
            if (adultImg == null) {
                break missingId;
            }

            id = R.id.adult_layout;
            FrameLayout adultLayout = rootView.findViewById(id);
            if (adultLayout == null) {
                break missingId;
            }

            id = R.id.adult_text;
            TextView adultText = rootView.findViewById(id);
            if (adultText == null) {
                break missingId;
            }

            id = R.id.close;
            // Typed as View, so this check fails only when no view has the id, never because of
            // its class.
            View close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.close_icon;
            ImageView closeIcon = rootView.findViewById(id);
            if (closeIcon == null) {
                break missingId;
            }

            id = R.id.distance_to_end;
            TextView distanceToEnd = rootView.findViewById(id);
            if (distanceToEnd == null) {
                break missingId;
            }

            id = R.id.distance_to_end_icon;
            ImageView distanceToEndIcon = rootView.findViewById(id);
            if (distanceToEndIcon == null) {
                break missingId;
            }

            id = R.id.divider1;
            View divider1 = rootView.findViewById(id);
            if (divider1 == null) {
                break missingId;
            }

            id = R.id.guideline;
            // Like close, any view class passes this lookup because the variable type is View.
            View guideline = rootView.findViewById(id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.hide_top_panel;
            TextView hideTopPanel = rootView.findViewById(id);
            if (hideTopPanel == null) {
                break missingId;
            }

            id = R.id.hide_top_panel_icon;
            ImageView hideTopPanelIcon = rootView.findViewById(id);
            if (hideTopPanelIcon == null) {
                break missingId;
            }

            id = R.id.info_text;
            TextView infoText = rootView.findViewById(id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.kid_img;
            ImageView kidImg = rootView.findViewById(id);
            if (kidImg == null) {
                break missingId;
            }

            id = R.id.kid_layout;
            FrameLayout kidLayout = rootView.findViewById(id);
            if (kidLayout == null) {
                break missingId;
            }

            id = R.id.kid_text;
            TextView kidText = rootView.findViewById(id);
            if (kidText == null) {
                break missingId;
            }

            id = R.id.navigation_bg;
            View navigationBg = rootView.findViewById(id);
            if (navigationBg == null) {
                break missingId;
            }

            id = R.id.reset_camera;
            TextView resetCamera = rootView.findViewById(id);
            if (resetCamera == null) {
                break missingId;
            }

            id = R.id.reset_camera_icon;
            ImageView resetCameraIcon = rootView.findViewById(id);
            if (resetCameraIcon == null) {
                break missingId;
            }

            // The cast sits between reset_camera_icon and sound. If the root is not a
            // ConstraintLayout, the ClassCastException comes here and hides any missing-id error
            // for sound through zoom_out_icon.
            ConstraintLayout sliding = (ConstraintLayout) rootView;

            // Lookups continue after the root cast; the remaining ids from sound to zoom_out_icon
            // are checked in the same order.
            id = R.id.sound;
            View sound = rootView.findViewById(id);
            if (sound == null) {
                break missingId;
            }

            id = R.id.sound_icon;
            ImageView soundIcon = rootView.findViewById(id);
            if (soundIcon == null) {
                break missingId;
            }

            id = R.id.speed_icon;
            ImageView speedIcon = rootView.findViewById(id);
            if (speedIcon == null) {
                break missingId;
            }

            id = R.id.speed_text;
            TextView speedText = rootView.findViewById(id);
            if (speedText == null) {
                break missingId;
            }

            id = R.id.time_to_end;
            TextView timeToEnd = rootView.findViewById(id);
            if (timeToEnd == null) {
                break missingId;
            }

            id = R.id.time_to_end_icon;
            ImageView timeToEndIcon = rootView.findViewById(id);
            if (timeToEndIcon == null) {
                break missingId;
            }

            id = R.id.your_age;
            TextView yourAge = rootView.findViewById(id);
            if (yourAge == null) {
                break missingId;
            }

            id = R.id.zoom_out;
            TextView zoomOut = rootView.findViewById(id);
            if (zoomOut == null) {
                break missingId;
            }

            id = R.id.zoom_out_icon;
            ImageView zoomOutIcon = rootView.findViewById(id);
            if (zoomOutIcon == null) {
                break missingId;
            }

            // The argument list mirrors the constructor order, and rootView is cast again here for
            // the rootView field. sliding already holds that same object.
            return new NavigationSlidingPanelBinding((ConstraintLayout) rootView, adultImg,
                adultLayout, adultText, close, closeIcon, distanceToEnd, distanceToEndIcon, divider1,
                guideline, hideTopPanel, hideTopPanelIcon, infoText, kidImg, kidLayout, kidText,
                navigationBg, resetCamera, resetCameraIcon, sliding, sound, soundIcon, speedIcon,
                speedText, timeToEnd, timeToEndIcon, yourAge, zoomOut, zoomOutIcon);
        }
        // getResourceName maps the id of the failed lookup to its package:type/name form. For
        // example, if only speed_text is absent, the message ends in id/speed_text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
