package pl.norririo.framework.guide.entities.abstractEntities

import com.google.android.gms.maps.model.LatLng
import java.util.Date
import pl.norririo.library.baseEntity.Entity

/**
 * The fields of an item row. A converter fills those its query selected; the others keep their
 * defaults.
 */
abstract class AbstractSimpleItem(id: Int) : Entity(id) {
    open var categoryId: Int = 0
    open var parentId: Int = 0
    open var position: LatLng? = null
    open var postalCode: String = ""
    open var www: String = ""
    open var email: String = ""
    open var recommended: Int = 0
    open var name: String = ""
    open var address: String = ""
    open var city: String = ""
    open var dateExpire: Date? = null
    open var dateModify: Date? = null
    open var dateAdd: Date? = null
    open var phone: List<String> = emptyList()

    /**
     * Id of the item's first photo, 0 without one.
     */
    open var photoId: Int = 0

    val customAttributes: HashMap<String, Any> = HashMap()

    /**
     * 0.0 while the position is unknown.
     */
    val latitude: Double get() = position?.latitude ?: 0.0

    val longitude: Double get() = position?.longitude ?: 0.0

    open fun getItemName(): String = name

    open fun getItemLatitude(): Double = latitude

    open fun getItemLongitude(): Double = longitude
}
