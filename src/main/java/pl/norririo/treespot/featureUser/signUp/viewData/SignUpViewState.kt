package pl.norririo.treespot.featureUser.signUp.viewData

import pl.norririo.library.android_utils_library.Text
import pl.norririo.library.httpClient.error.ErrorMessageFromServer.FormErrors

/**
 * [formErrors] holds the server's errors by form field, [errorMessage] the text shown above the form.
 */
data class SignUpViewState(
    val isLoading: Boolean = false,
    val formErrors: FormErrors = FormErrors.empty(),
    val errorMessage: Text? = null,
)
