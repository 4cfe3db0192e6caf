/*
 * Binds the quest detail layout, including a nested quest info row, to typed fields under a
 * ConstraintLayout root. Inflate creates fragment_quest_detail unattached, adds it to the parent
 * on request, and passes the root to bind. Bind resolves each id in a fixed order and wraps the
 * included row in its own RowQuestInfoBinding. It throws a NullPointerException naming the first
 * missing id, so a returned instance exposes every field as non-null.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import pl.norririo.treespot.commonUi.LocationView;
import pl.norririo.treespot.featureQuest.R;
import pl.norririo.treespot.featureQuest.view.QuestStatusView;

/**
 * Fields are final and filled once by the private constructor, so a binding keeps the views of the
 * tree it was bound to even if views are later replaced.
 */
public final class FragmentQuestDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton actionButton;

  @NonNull
  public final BottomAppBar bottomAppBar;

  @NonNull
  public final MaterialButton downloadMultimediaButton;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final LocationView itemLocationInfo;

  /**
   * This field is a nested binding rather than a view: bind wraps the view found at
   * item_quest_info, and the row's own children are reached through its fields.
   */
  @NonNull
  public final RowQuestInfoBinding itemQuestInfo;

  @NonNull
  public final TextView multimediaMessage;

  @NonNull
  public final ConstraintLayout multimediaRequiredLayout;

  @NonNull
  public final TextView questDescription;

  @NonNull
  public final AppBarLayout questDetailAppBarLayout;

  @NonNull
  public final ProgressBar questDetailProgress;

  @NonNull
  public final TextView questName;

  @NonNull
  public final ImageView questPhoto;

  /**
   * This is a QuestStatusView, not a ProgressBar; the plain progress bar is questDetailProgress.
   */
  @NonNull
  public final QuestStatusView questProgress;

  @NonNull
  public final NestedScrollView questScrollPanel;

  @NonNull
  public final ConstraintLayout titleLayout;

  /**
   * Only bind calls this, and itemQuestInfo arrives already bound rather than as a raw view.
   */
  private FragmentQuestDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ExtendedFloatingActionButton actionButton, @NonNull BottomAppBar bottomAppBar,
      @NonNull MaterialButton downloadMultimediaButton, @NonNull LinearLayout infoLayout,
      @NonNull LocationView itemLocationInfo, @NonNull RowQuestInfoBinding itemQuestInfo,
      @NonNull TextView multimediaMessage, @NonNull ConstraintLayout multimediaRequiredLayout,
      @NonNull TextView questDescription, @NonNull AppBarLayout questDetailAppBarLayout,
      @NonNull ProgressBar questDetailProgress, @NonNull TextView questName,
      @NonNull ImageView questPhoto, @NonNull QuestStatusView questProgress,
      @NonNull NestedScrollView questScrollPanel, @NonNull ConstraintLayout titleLayout) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.bottomAppBar = bottomAppBar;
    this.downloadMultimediaButton = downloadMultimediaButton;
    this.infoLayout = infoLayout;
    this.itemLocationInfo = itemLocationInfo;
    this.itemQuestInfo = itemQuestInfo;
    this.multimediaMessage = multimediaMessage;
    this.multimediaRequiredLayout = multimediaRequiredLayout;
    this.questDescription = questDescription;
    this.questDetailAppBarLayout = questDetailAppBarLayout;
    this.questDetailProgress = questDetailProgress;
    this.questName = questName;
    this.questPhoto = questPhoto;
    this.questProgress = questProgress;
    this.questScrollPanel = questScrollPanel;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and attaching by hand keeps the layout root as the value given to bind.
    View root = inflater.inflate(R.layout.fragment_quest_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestDetailBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with its id set when the view is missing.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters, and that order decides which id
      // the error reports when several are missing.
      id = R.id.action_button;
      ExtendedFloatingActionButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.bottom_app_bar;
      BottomAppBar bottomAppBar = rootView.findViewById(id);
      if (bottomAppBar == null) {
        break missingId;
      }

      id = R.id.download_multimedia_button;
      MaterialButton downloadMultimediaButton = rootView.findViewById(id);
      if (downloadMultimediaButton == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.item_location_info;
      LocationView itemLocationInfo = rootView.findViewById(id);
      if (itemLocationInfo == null) {
        break missingId;
      }

      id = R.id.item_quest_info;
      // The row is looked up as a plain View, and its type is left to RowQuestInfoBinding.
      View itemQuestInfo = rootView.findViewById(id);
      if (itemQuestInfo == null) {
        break missingId;
      }
      // The row is bound as soon as it is found, before the remaining ids here are checked. Any
      // failure inside that call comes from RowQuestInfoBinding, not from this method's missing-id
      // message.
      RowQuestInfoBinding binditemQuestInfo = RowQuestInfoBinding.bind(itemQuestInfo);

      id = R.id.multimedia_message;
      TextView multimediaMessage = rootView.findViewById(id);
      if (multimediaMessage == null) {
        break missingId;
      }

      id = R.id.multimedia_required_layout;
      ConstraintLayout multimediaRequiredLayout = rootView.findViewById(id);
      if (multimediaRequiredLayout == null) {
        break missingId;
      }

      id = R.id.quest_description;
      TextView questDescription = rootView.findViewById(id);
      if (questDescription == null) {
        break missingId;
      }

      id = R.id.quest_detail_app_bar_layout;
      AppBarLayout questDetailAppBarLayout = rootView.findViewById(id);
      if (questDetailAppBarLayout == null) {
        break missingId;
      }

      id = R.id.quest_detail_progress;
      ProgressBar questDetailProgress = rootView.findViewById(id);
      if (questDetailProgress == null) {
        break missingId;
      }

      id = R.id.quest_name;
      TextView questName = rootView.findViewById(id);
      if (questName == null) {
        break missingId;
      }

      id = R.id.quest_photo;
      ImageView questPhoto = rootView.findViewById(id);
      if (questPhoto == null) {
        break missingId;
      }

      id = R.id.quest_progress;
      QuestStatusView questProgress = rootView.findViewById(id);
      if (questProgress == null) {
        break missingId;
      }

      id = R.id.quest_scroll_panel;
      NestedScrollView questScrollPanel = rootView.findViewById(id);
      if (questScrollPanel == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      // The root is cast only after all sixteen lookups succeed, so a missing view is reported
      // before a wrong root type.
      return new FragmentQuestDetailBinding((ConstraintLayout) rootView, actionButton,
          bottomAppBar, downloadMultimediaButton, infoLayout, itemLocationInfo, binditemQuestInfo,
          multimediaMessage, multimediaRequiredLayout, questDescription, questDetailAppBarLayout,
          questDetailProgress, questName, questPhoto, questProgress, questScrollPanel,
          titleLayout);
    }
    // For example, if only title_layout is absent, every earlier lookup passes and id ends as
    // R.id.title_layout, so the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
