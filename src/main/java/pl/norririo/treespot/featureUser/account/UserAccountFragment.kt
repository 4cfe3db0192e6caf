/*
 * Shows the signed-in user's avatar and login together with a list of acquired point events, and
 * offers sign-out. onViewCreated runs three steps in a fixed order: it builds the list adapter,
 * wires the sign-out click, then asks the view model for history and observes its state. Every
 * state the view model emits goes through renderViewState, which fills the user fields and submits
 * the history to the adapter. Signing out removes this screen from navigation before opening the
 * sign-in screen.
 */
package pl.norririo.treespot.featureUser.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import org.koin.android.viewmodel.ext.android.viewModel
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.lists.recyclerView.normal.SimpleViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureUser.R
import pl.norririo.treespot.featureUser.account.points.PointAcquiredEvent
import pl.norririo.treespot.featureUser.account.points.PointAcquiredViewHolder
import pl.norririo.treespot.featureUser.account.viewData.UserAccountViewState
import pl.norririo.treespot.featureUser.databinding.FragmentUserAccountBinding

class UserAccountFragment: Fragment() {

    /**
     * Built on first access, which happens in onCreateView, so every later use in the fragment
     * reads the same binding.
     */
    private val viewBinding by lazyFragment {
        FragmentUserAccountBinding.inflate(layoutInflater)
    }

    private val model: UserAccountViewModel by viewModel()

    /**
     * Assigned in initializeList; renderViewState relies on that having already run, or the
     * lateinit access would throw.
     */
    private lateinit var historyAdapter: DifferentialListAdapter<PointAcquiredEvent>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The result of the super call is discarded and the binding's root is returned instead.
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list must come before initializeViewModel, because an observed state may be rendered
        // straight away and needs historyAdapter.
        initializeList()
        initializeClicks()
        initializeViewModel()
    }

    private fun initializeViewModel(){
        model.loadHistory()
        // Observed with viewLifecycleOwner so updates stop once the view is destroyed; null states
        // are skipped.
        model.stateData.observeSkipNull(viewLifecycleOwner) {
            renderViewState(it)
        }
    }

    private fun initializeClicks(){
        viewBinding.signOutButton.onClick {
            model.signOut()
            // This screen is popped before sign-in is opened, so it does not stay on the back
            // stack under the sign-in screen.
            findNavController().popBackStack()
            findNavController().navigate(R.id.signInFragment)
        }
    }

    private fun initializeList(){
        historyAdapter = DifferentialListAdapter(SimpleViewHolderManager<PointAcquiredEvent>(
            viewBinder = { parent ->
                PointAcquiredViewHolder(
                    rowView = layoutInflater.inflate(
                        R.layout.row_acquired_points_event,
                        parent,
                        false
                    )
                )
            }
        ))
        viewBinding.pointsHistory.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.pointsHistory.adapter = historyAdapter
    }

    private fun renderViewState(viewState: UserAccountViewState) {
        // With null userData the avatar and username keep what they last showed, while the history
        // list below is still submitted on every state.
        viewState.userData?.let {userData ->
            viewBinding.userAvatar.let { userAvatar ->
                userData.avatarPhoto.load(userAvatar).loadInto(userAvatar)
            }
            viewBinding.usernameValue.text = userData.login
        }
        historyAdapter.submitList(viewState.pointsHistory)
    }
}
