package pl.norririo.framework.core_treespot_framework.baseFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

/**
 * A fragment of [layoutId] that works on its arguments. Subscriptions made for the view go to
 * [compositeDisposable], which is cleared with the view.
 */
abstract class ArgumentProcessorFragment : Fragment() {

    abstract val layoutId: Int

    protected val compositeDisposable = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
