/*
 * Configures routing in navigation mode, with segment colour taken from parameter 1, a default
 * trip width of 1f and default colour parameters given as a JSON string.
 */
package pl.norririo.treespot.commonModel.configuration.settings

import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.configuration.RouterType

object RouterSettings : AbstractRouterSettings() {

    override val routerType: RouterType = RouterType.NAVIGATION

    override val segmentColorParamId: Int = 1

    override val defaultTripWidth: Float = 1f

    /**
     * Each entry has a param_id, param_name, name and a one-element values array. Because it is a
     * plain string, a malformed edit only shows up when the JSON is parsed.
     */
    override val defaultColorParamsJson: String =
        "[{\"param_id\":1,\"param_name\":\"żółty\",\"name\":\"żółty\",\"values\":[16762880]},{\"param_id\":2,\"param_name\":\"niebieski\",\"name\":\"niebieski\",\"values\":[25800]},{\"param_id\":3,\"param_name\":\"czerwony\",\"name\":\"czerwony\",\"values\":[13107200]},{\"param_id\":4,\"param_name\":\"zielony\",\"name\":\"zielony\",\"values\":[6604800]},{\"param_id\":5,\"param_name\":\"czarny\",\"name\":\"czarny\",\"values\":[0]},{\"param_id\":6,\"param_name\":\"fioletowy\",\"name\":\"fioletowy\",\"values\":[8388863]}]"

}
