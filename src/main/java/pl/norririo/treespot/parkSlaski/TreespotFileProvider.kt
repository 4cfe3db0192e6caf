/*
 * An empty FileProvider subclass that adds no behaviour of its own.
 */
package pl.norririo.treespot.parkSlaski

import androidx.core.content.FileProvider

class TreespotFileProvider : FileProvider()
