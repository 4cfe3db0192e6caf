/*
 * Asks for a route name and passes it, with an empty description and the route data given at
 * creation, to the SaveRoutePort from ParentActivityDelegate. createInstance stores the
 * RouteInformation in the arguments Bundle, and onViewStateRestored reads it back and wires up the
 * save button.
 */
package pl.norririo.treespot.componentMap.saveRoute

import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText

import pl.norririo.library.android_utils_library.ParentActivityDelegate
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.toast
import pl.norririo.treespot.commonModel.model.RouteInformation
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.coretreespotbridge.extensions.getKotlinSerializable
import pl.norririo.treespot.coretreespotbridge.extensions.putKotlinSerializable

internal class SaveRouteDialog : DialogFragment(R.layout.dialog_save_route) {

    private val port: SaveRoutePort by ParentActivityDelegate()

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The !! throws if the dialog was built without createInstance, which is the only code
        // shown that puts this argument.
        val routeInformation =
            arguments?.getKotlinSerializable(
                "routeInformation",
                RouteInformation.serializer()
            )!!
        view?.findViewById<View>(R.id.save_button)!!.onClick {
            val name = view?.findViewById<TextInputEditText>(R.id.route_name)!!.text.toString()
            // A whitespace-only name such as "  " is not empty, so it is saved; an empty name
            // shows a toast and keeps the dialog open.
            if (name.isNotEmpty()) {
                port.saveRoute(name, "", routeInformation)
                dismiss()
            } else
                toast(R.string.route_name_cannot_be_empty)
        }
    }

    companion object {
        fun createInstance(routeInformation: RouteInformation) = SaveRouteDialog()
            .apply {
                arguments = Bundle().apply {
                    // The key and serializer must match the ones read in onViewStateRestored.
                    putKotlinSerializable(
                        "routeInformation",
                        routeInformation,
                        RouteInformation.serializer()
                    )
                }
            }
    }

}
