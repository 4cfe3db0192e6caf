package pl.norririo.treespot.commonUi

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.appbar.AppBarLayout
import pl.norririo.treespot.commonUi.databinding.CollapsingFilterViewBinding

/**
 * The list's filter bar, scrolled away with the list (in a CoordinatorLayout).
 */
class CollapsingFilterView(context: Context, attrs: AttributeSet?) : AppBarLayout(context, attrs) {

    val filterView: ListFilterView =
        CollapsingFilterViewBinding.inflate(LayoutInflater.from(context), this).listFilterView
}
