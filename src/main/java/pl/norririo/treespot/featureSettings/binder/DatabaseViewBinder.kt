/*
 * Drives the database status block of the settings layout: its five views are looked up once at
 * construction, and the owner switches them between loading, error and result states through the
 * show and hide methods. Each method touches only its own views, so a caller leaving a state must
 * hide it itself, for example hideLoading before showDbInfo, or hideError after a successful
 * retry. The one action button is reused for retry and update, and each show replaces its label
 * and its click action.
 */
package pl.norririo.treespot.featureSettings.binder

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import pl.norririo.framework.core_treespot_framework.settings.viewModel.database.LoadingType
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.treespot.featureSettings.R

/**
 * The database part of the settings ([settingsLayout]): the check or update in progress, an error
 * with a retry, or whether the database is up to date with its update button.
 */
class DatabaseViewBinder(settingsLayout: ConstraintLayout) {
    private val infoText: TextView = settingsLayout.findViewById(R.id.info_text)
    private val actionButton: Button = settingsLayout.findViewById(R.id.action_button)
    private val progressView: View = settingsLayout.findViewById(R.id.progress_view)
    private val errorIcon: ImageView = settingsLayout.findViewById(R.id.additional_info_ic)
    private val errorText: TextView = settingsLayout.findViewById(R.id.additional_info_text)

    /**
     * Hides the action button so no retry or update can start while work runs; any value other
     * than UPDATING_DATABASE reads as checking.
     */
    fun showLoading(loadingType: LoadingType) {
        progressView.isVisible = true
        actionButton.isVisible = false
        infoText.setText(
            if (loadingType == LoadingType.UPDATING_DATABASE) R.string.settings_database_updating
            else R.string.settings_database_checking
        )
    }

    fun hideLoading() {
        progressView.isVisible = false
    }

    /**
     * Without a [message] the general error text is shown.
     */
    fun showError(message: String?, retry: () -> Unit) {
        errorIcon.isVisible = true
        errorText.isVisible = true
        errorText.text = message ?: errorText.context.getString(R.string.error_occurred)
        infoText.setText(R.string.settings_database_check_failed)
        showButton(R.string.try_again, retry)
    }

    fun hideError() {
        errorIcon.isVisible = false
        errorText.isVisible = false
    }

    fun showDbInfo(isUpToDate: Boolean, onUpdate: () -> Unit) {
        // The update button is offered whether or not the database is up to date.
        infoText.setText(if (isUpToDate) R.string.settings_database_up_to_date else R.string.settings_database_outdated)
        showButton(R.string.settings_database_update, onUpdate)
    }

    private fun showButton(text: Int, action: () -> Unit) {
        actionButton.setText(text)
        actionButton.isVisible = true
        actionButton.onClick { action() }
    }
}
