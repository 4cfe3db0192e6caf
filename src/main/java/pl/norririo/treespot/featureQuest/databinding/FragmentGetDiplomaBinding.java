/*
 * Binds the views of the diploma screen layout to typed fields so callers can reach them without
 * doing their own lookups. Callers get an instance through either inflate method, or through bind
 * on a view tree they already have. Inflate creates the fragment_get_diploma layout unattached,
 * adds it to the parent only on request, and hands the root to bind. Bind looks up every required
 * id in a fixed order and stops at the first one that is absent, throwing a NullPointerException
 * that names that resource. If all are found, it passes the views to the private constructor, and
 * the instance then only holds those references.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pl.norririo.treespot.featureQuest.R;

/**
 * Every view field is final and set once by the constructor, which only bind calls after checking
 * each lookup for null, so a live instance never holds a null view.
 */
public final class FragmentGetDiplomaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView appIcon;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final ConstraintLayout diplomaFrame;

  @NonNull
  public final TextView diplomaName;

  @NonNull
  public final TextView diplomaText;

  @NonNull
  public final TextView diplomaTitle;

  @NonNull
  public final ImageView durationIcon;

  @NonNull
  public final TextView durationScoreText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView forUser;

  @NonNull
  public final ImageView hintsIcon;

  @NonNull
  public final TextView hintsScoreText;

  @NonNull
  public final TextView hintsText;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView pointsIcon;

  @NonNull
  public final View pointsLine;

  @NonNull
  public final View pointsLine2;

  @NonNull
  public final TextView pointsPercent;

  @NonNull
  public final SeekBar pointsProgress;

  @NonNull
  public final TextView pointsScoreText;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView progressScoreText;

  @NonNull
  public final ImageView questPhoto;

  /**
   * This is the same object as rootView, since bind passes the cast argument for both constructor
   * parameters.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final ExtendedFloatingActionButton share;

  /**
   * The constructor is private, so instances come only from bind, which has already rejected every
   * null view; it stores the references as given.
   */
  private FragmentGetDiplomaBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView appIcon,
      @NonNull BottomAppBar bottomAppBar, @NonNull ConstraintLayout diplomaFrame,
      @NonNull TextView diplomaName, @NonNull TextView diplomaText, @NonNull TextView diplomaTitle,
      @NonNull ImageView durationIcon, @NonNull TextView durationScoreText,
      @NonNull TextView durationText, @NonNull TextView forUser, @NonNull ImageView hintsIcon,
      @NonNull TextView hintsScoreText, @NonNull TextView hintsText, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ImageView pointsIcon, @NonNull View pointsLine,
      @NonNull View pointsLine2, @NonNull TextView pointsPercent, @NonNull SeekBar pointsProgress,
      @NonNull TextView pointsScoreText, @NonNull TextView pointsText,
      @NonNull TextView progressScoreText, @NonNull ImageView questPhoto,
      @NonNull CoordinatorLayout root, @NonNull ExtendedFloatingActionButton share) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.bottomAppBar = bottomAppBar;
    this.diplomaFrame = diplomaFrame;
    this.diplomaName = diplomaName;
    this.diplomaText = diplomaText;
    this.diplomaTitle = diplomaTitle;
    this.durationIcon = durationIcon;
    this.durationScoreText = durationScoreText;
    this.durationText = durationText;
    this.forUser = forUser;
    this.hintsIcon = hintsIcon;
    this.hintsScoreText = hintsScoreText;
    this.hintsText = hintsText;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.pointsIcon = pointsIcon;
    this.pointsLine = pointsLine;
    this.pointsLine2 = pointsLine2;
    this.pointsPercent = pointsPercent;
    this.pointsProgress = pointsProgress;
    this.pointsScoreText = pointsScoreText;
    this.pointsText = pointsText;
    this.progressScoreText = progressScoreText;
    this.questPhoto = questPhoto;
    this.root = root;
    this.share = share;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGetDiplomaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGetDiplomaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_get_diploma, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGetDiplomaBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id set when the view is missing.
    int id;
    // Reaching the end of this block means a view was missing; a successful bind leaves only
    // through the return inside it.
    missingId: {
      id = R.id.app_icon;
      // findViewById searches rootView and all its descendants, so a matching id anywhere in the
      // tree satisfies the lookup.
      ImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.diploma_frame;
      ConstraintLayout diplomaFrame = rootView.findViewById(id);
      if (diplomaFrame == null) {
        break missingId;
      }

      id = R.id.diploma_name;
      TextView diplomaName = rootView.findViewById(id);
      if (diplomaName == null) {
        break missingId;
      }

      id = R.id.diploma_text;
      TextView diplomaText = rootView.findViewById(id);
      if (diplomaText == null) {
        break missingId;
      }

      id = R.id.diploma_title;
      TextView diplomaTitle = rootView.findViewById(id);
      if (diplomaTitle == null) {
        break missingId;
      }

      id = R.id.duration_icon;
      ImageView durationIcon = rootView.findViewById(id);
      if (durationIcon == null) {
        break missingId;
      }

      id = R.id.duration_score_text;
      TextView durationScoreText = rootView.findViewById(id);
      if (durationScoreText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.for_user;
      TextView forUser = rootView.findViewById(id);
      if (forUser == null) {
        break missingId;
      }

      id = R.id.hints_icon;
      ImageView hintsIcon = rootView.findViewById(id);
      if (hintsIcon == null) {
        break missingId;
      }

      id = R.id.hints_score_text;
      TextView hintsScoreText = rootView.findViewById(id);
      if (hintsScoreText == null) {
        break missingId;
      }

      id = R.id.hints_text;
      TextView hintsText = rootView.findViewById(id);
      if (hintsText == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.points_icon;
      ImageView pointsIcon = rootView.findViewById(id);
      if (pointsIcon == null) {
        break missingId;
      }

      id = R.id.points_line;
      View pointsLine = rootView.findViewById(id);
      if (pointsLine == null) {
        break missingId;
      }

      id = R.id.points_line2;
      View pointsLine2 = rootView.findViewById(id);
      if (pointsLine2 == null) {
        break missingId;
      }

      id = R.id.points_percent;
      TextView pointsPercent = rootView.findViewById(id);
      if (pointsPercent == null) {
        break missingId;
      }

      id = R.id.points_progress;
      SeekBar pointsProgress = rootView.findViewById(id);
      if (pointsProgress == null) {
        break missingId;
      }

      id = R.id.points_score_text;
      TextView pointsScoreText = rootView.findViewById(id);
      if (pointsScoreText == null) {
        break missingId;
      }

      id = R.id.points_text;
      TextView pointsText = rootView.findViewById(id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.progress_score_text;
      TextView progressScoreText = rootView.findViewById(id);
      if (progressScoreText == null) {
        break missingId;
      }

      id = R.id.quest_photo;
      ImageView questPhoto = rootView.findViewById(id);
      if (questPhoto == null) {
        break missingId;
      }

      // The root is cast here, before the share lookup, so a root of the wrong type fails with
      // ClassCastException even when share is also missing.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.share;
      ExtendedFloatingActionButton share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      // The cast rootView is passed twice, for rootView and for root, so getRoot() and the root
      // field return the same object.
      return new FragmentGetDiplomaBinding((CoordinatorLayout) rootView, appIcon, bottomAppBar,
          diplomaFrame, diplomaName, diplomaText, diplomaTitle, durationIcon, durationScoreText,
          durationText, forUser, hintsIcon, hintsScoreText, hintsText, imageView2, imageView3,
          pointsIcon, pointsLine, pointsLine2, pointsPercent, pointsProgress, pointsScoreText,
          pointsText, progressScoreText, questPhoto, root, share);
    }
    // id holds the last id assigned before the break. For example, if only diploma_text is
    // missing, the message names that resource and none of the later ones. getResourceName gives
    // the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
