/*
 * Gathers the views of the fragment_weather screen into one object: images, guidelines, a
 * recycler, a discrete scroll view, texts, a retry button, a progress bar and a WeatherView.
 * inflate produces the layout detached, attaches it if asked, and then calls bind. bind resolves
 * fourteen ids in field-name order and stores them together with the root. Callers get every field
 * non-null, or an exception before any field is used. The root appears twice: as rootView through
 * getRoot, and as weatherDetailRootView.
 */
package pl.norririo.treespot.featureWeather.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import pl.norririo.treespot.featureWeather.R;
import pl.norririo.treespot.featureWeather.weatherView.WeatherView;

public final class FragmentWeatherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView clouds1;

  @NonNull
  public final ImageView clouds2;

  @NonNull
  public final RecyclerView conditions;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guidelineSunlight;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final DiscreteScrollView items;

  @NonNull
  public final ImageView sunlight;

  @NonNull
  public final TextView temperature;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final ProgressBar weatherDetailProgress;

  @NonNull
  public final ConstraintLayout weatherDetailRootView;

  @NonNull
  public final WeatherView weatherView;

  private FragmentWeatherBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clouds1,
      @NonNull ImageView clouds2, @NonNull RecyclerView conditions,
      @NonNull TextView description, @NonNull TextView errorText, @NonNull Guideline guideline,
      @NonNull Guideline guidelineSunlight, @NonNull ImageView icon,
      @NonNull DiscreteScrollView items, @NonNull ImageView sunlight,
      @NonNull TextView temperature, @NonNull MaterialButton tryAgainButton,
      @NonNull ProgressBar weatherDetailProgress, @NonNull ConstraintLayout weatherDetailRootView,
      @NonNull WeatherView weatherView) {
    this.rootView = rootView;
    this.clouds1 = clouds1;
    this.clouds2 = clouds2;
    this.conditions = conditions;
    this.description = description;
    this.errorText = errorText;
    this.guideline = guideline;
    this.guidelineSunlight = guidelineSunlight;
    this.icon = icon;
    this.items = items;
    this.sunlight = sunlight;
    this.temperature = temperature;
    this.tryAgainButton = tryAgainButton;
    this.weatherDetailProgress = weatherDetailProgress;
    this.weatherDetailRootView = weatherDetailRootView;
    this.weatherView = weatherView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_weather, parent, false);
    // A true attachToParent with a null parent fails here, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each id is set before its search so the error path can report it. The searches follow
      // field-name order, and that order decides which id is named when several are absent. For
      // example, if both icon and temperature are gone, the message names icon.
      id = R.id.clouds1;
      ImageView clouds1 = rootView.findViewById(id);
      if (clouds1 == null) {
        break missingId;
      }

      id = R.id.clouds2;
      ImageView clouds2 = rootView.findViewById(id);
      if (clouds2 == null) {
        break missingId;
      }

      id = R.id.conditions;
      RecyclerView conditions = rootView.findViewById(id);
      if (conditions == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.guideline;
      // Guideline is a ConstraintLayout helper view. It is found by id like any other child, so it
      // must exist in the layout for bind to succeed.
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline_sunlight;
      Guideline guidelineSunlight = rootView.findViewById(id);
      if (guidelineSunlight == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.items;
      // DiscreteScrollView comes from an external library. The layout must declare that class, or
      // a subclass, under items; otherwise the typed assignment fails with ClassCastException.
      DiscreteScrollView items = rootView.findViewById(id);
      if (items == null) {
        break missingId;
      }

      id = R.id.sunlight;
      ImageView sunlight = rootView.findViewById(id);
      if (sunlight == null) {
        break missingId;
      }

      id = R.id.temperature;
      TextView temperature = rootView.findViewById(id);
      if (temperature == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      MaterialButton tryAgainButton = rootView.findViewById(id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.weather_detail_progress;
      ProgressBar weatherDetailProgress = rootView.findViewById(id);
      if (weatherDetailProgress == null) {
        break missingId;
      }

      // No lookup is made for this field. It is the root cast to ConstraintLayout, so it always
      // equals rootView, it can never trigger the missing-view error, and a root of another type
      // fails with ClassCastException.
      ConstraintLayout weatherDetailRootView = (ConstraintLayout) rootView;

      id = R.id.weather_view;
      // As with the other fields, this id must resolve to a WeatherView or a type derived from it,
      // or the assignment throws.
      WeatherView weatherView = rootView.findViewById(id);
      if (weatherView == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument; both casts yield the same
      // reference.
      return new FragmentWeatherBinding((ConstraintLayout) rootView, clouds1, clouds2, conditions,
          description, errorText, guideline, guidelineSunlight, icon, items, sunlight, temperature,
          tryAgainButton, weatherDetailProgress, weatherDetailRootView, weatherView);
    }
    // This point is reached only by a break, so id holds the entry whose search returned null. The
    // exception type is NullPointerException even though the cause is a view absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
