package pl.norririo.treespot.featureUser.requestCode

import android.os.Bundle

private const val REQUEST_CODE_KEY = "user_panel_request_code"

/**
 * Names the screen that asked the user panel for a sign-in, so that screen knows the sign-in is its.
 */
data class RequestCode(val code: String) {

    companion object {
        /** Sign-ins no screen asked for: the panel opened from the menu, or sign-in reached from sign-up. */
        val userPanel = RequestCode("user_panel")

        fun inBundle(requestCode: RequestCode): Bundle =
            Bundle().apply { putString(REQUEST_CODE_KEY, requestCode.code) }
    }
}

fun Bundle.getRequestCode(): RequestCode? = getString(REQUEST_CODE_KEY)?.let(::RequestCode)
