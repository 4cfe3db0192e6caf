/*
 * Binds a layout whose content is inflated straight into a caller-supplied parent, so the parent
 * itself becomes the root. inflate attaches the content and then runs bind on the parent. bind
 * finds the level image, level name and next-level text, and returns them together or throws for
 * the first one absent.
 */
package pl.norririo.treespot.featureQuest.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import pl.norririo.treespot.featureQuest.R;

public final class ViewQuestProfileProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageLevel;

  @NonNull
  public final TextView levelName;

  @NonNull
  public final TextView nextLevelText;

  private ViewQuestProfileProgressBinding(@NonNull View rootView, @NonNull ImageView imageLevel,
      @NonNull TextView levelName, @NonNull TextView nextLevelText) {
    this.rootView = rootView;
    this.imageLevel = imageLevel;
    this.levelName = levelName;
    this.nextLevelText = nextLevelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewQuestProfileProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails with a NullPointerException whose message is parent before any inflation, since the
    // content is attached directly to it.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.view_quest_profile_progress, parent);
    // Binding the parent means lookups search all of its descendants, including children it had
    // before this inflation.
    return bind(parent);
  }

  @NonNull
  public static ViewQuestProfileProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_level;
      ImageView imageLevel = rootView.findViewById(id);
      if (imageLevel == null) {
        break missingId;
      }

      id = R.id.level_name;
      TextView levelName = rootView.findViewById(id);
      if (levelName == null) {
        break missingId;
      }

      id = R.id.next_level_text;
      TextView nextLevelText = rootView.findViewById(id);
      if (nextLevelText == null) {
        break missingId;
      }

      // There is no cast here, so getRoot returns whatever view was passed in, which is the parent
      // when called from inflate.
      return new ViewQuestProfileProgressBinding(rootView, imageLevel, levelName, nextLevelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
