/*
 * Checks that the JSON helpers turn null strings into empty ones in both directions and that
 * number parsing falls back to a default.
 */
package app.json

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GsonUtilsTest {
    class Item(var name: String? = null, var count: Int = 0)

    @Test
    fun nullStringsBecomeEmptyBothWays() {
        val item = GsonUtils.fromJson("""{"name":null,"count":3}""", Item::class.java)!!
        assertEquals("", item.name)
        assertEquals(3, item.count)
        assertEquals("""{"name":"","count":0}""", GsonUtils.toJson2(Item()))
        assertEquals("", GsonUtils.toJson2(null))
    }

    @Test
    fun numbersFallBackToTheDefault() {
        // A fractional string gives -1 rather than 12, while a Double is truncated: 2.9 gives 2.
        assertEquals(-1L, NumberUtils.toLong("12.5"))
        assertEquals(2L, NumberUtils.toLong(2.9))
        assertEquals(7, NumberUtils.toIntOrDefault(null, 7))
    }
}
