/*
 * Shows a dialog for a push notification with its title, loads the item it refers to, and lets the
 * user open that item's detail screen once loading succeeds. create packs the item id and title
 * into the fragment arguments. onViewStateRestored reads them back, starts observing the view
 * model's state and then calls load. renderView maps each state to the loading, error or success
 * layout. On success, the open button navigates through the parent activity's navigation by
 * category and then dismisses.
 */
package pl.norririo.treespot.parkSlaski.push.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import kotlin.LazyThreadSafetyMode
import org.koin.android.viewmodel.ViewModelOwner
import org.koin.android.viewmodel.ext.android.getViewModel
import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.android_utils_library.getTitle
import pl.norririo.library.android_utils_library.lazyFragment
import pl.norririo.library.android_utils_library.putTitle
import pl.norririo.library.mvvm.architecture.liveData.observeSkipNull
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.commonModel.app.AppNavigationProvider
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.item.getItemId
import pl.norririo.treespot.guideCommon.item.putItemId
import pl.norririo.treespot.parkSlaski.databinding.DialogOpenPushBinding

class OpenPushDialog : DialogFragment() {

    /**
     * The view model is scoped to the host activity rather than to this dialog, so its state
     * outlives the dialog.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<OpenPushViewModel>(owner = { ViewModelOwner.from(requireActivity()) }) }

    private val appNavigationProvider by ParentActivityDelegate<AppNavigationProvider>()
    private val viewBinding by lazyFragment {
        DialogOpenPushBinding.inflate(layoutInflater)
    }
    internal val navigation get() = appNavigationProvider.appNavigation

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return viewBinding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        viewModel.viewStateLiveData.observeSkipNull(viewLifecycleOwner, ::renderView)
        // A null id is passed on unchanged when the arguments are missing or lack an item id.
        viewModel.load(getItemId())
        viewBinding.notificationText.text = getTitle()
        viewBinding.closeButton.onClick { dismiss() }
    }

    private fun getItemId() = arguments?.getItemId()

    private fun getTitle() = arguments?.getTitle()

    /**
     * Checks run in order, so a state with both showLoading and showError set renders as loading.
     * A success state whose categoryType is null matches no branch and leaves the previous layout
     * in place.
     */
    internal fun renderView(viewState: OpenPushViewState) {
        when {
            viewState.showLoading -> showLoading()
            viewState.showError -> showError()
            viewState.showSuccess && viewState.categoryType != null -> {
                showSuccess(viewState.categoryType)
            }
        }
    }

    private fun showLoading() {
        viewBinding.loadingDatabase.showView()
        viewBinding.databaseInfo.showView()
        viewBinding.openDetail.isEnabled = false
    }

    private fun showError() {
        viewBinding.loadingDatabase.hideView()
        viewBinding.databaseInfo.hideView()
        viewBinding.openDetail.isEnabled = false
    }

    private fun showSuccess(categoryType: CategoryType) {
        viewBinding.loadingDatabase.hideView()
        viewBinding.databaseInfo.hideView()
        viewBinding.openDetail.isEnabled = true
        // This throws if the arguments hold no item id; dialogs built through create carry one.
        val itemId = getItemId()!!
        viewBinding.openDetail.onClick {
            when (categoryType) {
                CategoryType.PLACE -> navigation.openPlaceDetail(placeId = itemId)
                CategoryType.TRIP -> navigation.openTripDetail(tripId = itemId)
                CategoryType.EVENT -> navigation.openEventDetail(eventId = itemId)
                CategoryType.ARTICLE -> navigation.openArticleDetail(itemId = itemId)
                else -> {

                }
            }
            // Dismisses for every category, including those in the else branch that open no
            // screen.
            dismiss()
        }
    }


    companion object {
        /**
         * The values go into arguments rather than fields because fragment arguments are restored
         * when the dialog is recreated.
         */
        fun create(
            itemId: ItemId,
            title: String,
        ): OpenPushDialog {
            val openPushDialog = OpenPushDialog()
            val bundle = Bundle()
            bundle.putItemId(itemId)
            bundle.putTitle(title)
            openPushDialog.arguments = bundle
            return openPushDialog
        }
    }
}
