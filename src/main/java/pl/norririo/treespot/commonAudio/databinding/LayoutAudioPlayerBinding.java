/*
 * Holds typed references to a SeekBar, two TextViews and three ImageViews from the
 * layout_audio_player layout, under a ConstraintLayout root. Both inflate overloads build the view
 * tree and pass its root to bind. bind can also be called on a view that is already inflated. bind
 * either returns an instance with every field set or throws, so a built instance never holds null.
 */
package pl.norririo.treespot.commonAudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import pl.norririo.treespot.commonAudio.R;

public final class LayoutAudioPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to ConstraintLayout, so binding any other
   * root type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeekBar audioProgress;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView forwardButton;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final ImageView rewindButton;

  private LayoutAudioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull SeekBar audioProgress, @NonNull TextView errorText,
      @NonNull ImageView forwardButton, @NonNull ImageView playPauseButton,
      @NonNull TextView playTime, @NonNull ImageView rewindButton) {
    this.rootView = rootView;
    this.audioProgress = audioProgress;
    this.errorText = errorText;
    this.forwardButton = forwardButton;
    this.playPauseButton = playPauseButton;
    this.playTime = playTime;
    this.rewindButton = rewindButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudioPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is unattached and the caller must add getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudioPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches manually below, because attaching here would make inflate
    // return parent and bind would search and cast the container. attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.layout_audio_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudioPlayerBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view. For example, if audio_progress exists but error_text does not, the message names
    // error_text and the last four lookups never run.
    missingId: {
      id = R.id.audio_progress;
      SeekBar audioProgress = rootView.findViewById(id);
      if (audioProgress == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = rootView.findViewById(id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.forward_button;
      ImageView forwardButton = rootView.findViewById(id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      ImageView playPauseButton = rootView.findViewById(id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.play_time;
      TextView playTime = rootView.findViewById(id);
      if (playTime == null) {
        break missingId;
      }

      id = R.id.rewind_button;
      ImageView rewindButton = rootView.findViewById(id);
      if (rewindButton == null) {
        break missingId;
      }

      return new LayoutAudioPlayerBinding((ConstraintLayout) rootView, audioProgress, errorText,
          forwardButton, playPauseButton, playTime, rewindButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
