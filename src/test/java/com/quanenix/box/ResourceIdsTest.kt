/*
 * Checks the hand-kept view ids and a styleable order against the generated resource class.
 */
package com.quanenix.box

import com.quanenix.sfera.R
import org.junit.Assert.assertEquals
import org.junit.Test

class ResourceIdsTest {

    @Test
    fun everyViewIdEqualsTheGeneratedId() {
        ViewIds::class.java.fields.forEach {
            // Reads each public static field of ViewIds by reflection and compares it with the
            // R.id field of the same name. The field name is the assertion message, so a mismatch
            // names the id. getField throws if R.id has no such name.
            assertEquals(it.name, it.getInt(null), R.id::class.java.getField(it.name).getInt(null))
        }
    }

    @Test
    fun selectionViewStyleableKeepsEmptyTextFirst() {
        // SelectionView reads index 0 as emptyText and index 1 as title.
        assertEquals(0, R.styleable.SelectionView_emptyText)
        assertEquals(1, R.styleable.SelectionView_title)
    }
}
