package pl.norririo.treespot.featureUser.signIn.viewData

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.httpClient.error.ErrorMessageFromServer.FormErrors

/**
 * [errorMessageFromServer] holds the server's errors by form field, [errorMessage] the text shown
 * above the form.
 */
data class SignInViewState(
    val isLoading: Boolean = false,
    val errorMessageFromServer: FormErrors = FormErrors.empty(),
    val errorMessage: Text? = null,
)
