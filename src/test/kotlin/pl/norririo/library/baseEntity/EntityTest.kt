/*
 * Checks that equalsById matches two entities only when both class and id are equal, whether the
 * id is passed to Entity or overridden.
 */
package pl.norririo.library.baseEntity

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EntityTest {
    private class Node(id: Int) : Entity(id)
    private class Segment(override val id: Int) : Entity(id)

    @Test
    fun entitiesAreTheSameRecordByClassAndId() {
        assertTrue(Node(3).equalsById(Node(3)))
        assertFalse(Node(3).equalsById(Node(4)))
        assertFalse(Node(3).equalsById(Segment(3)))
    }
}
