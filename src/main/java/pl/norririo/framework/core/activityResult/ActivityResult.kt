/*
 * One activity result as delivered: request code, result code, optional Intent.
 */
package pl.norririo.framework.core.activityResult

import android.content.Intent

data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
