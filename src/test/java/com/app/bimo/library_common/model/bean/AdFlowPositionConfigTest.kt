/*
 * Checks how Gson fills AdFlowPositionConfig: keys missing from the JSON keep the class defaults,
 * while an explicit null sets the field to null.
 */
package com.app.bimo.library_common.model.bean

import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Test

class AdFlowPositionConfigTest {
    @Test
    fun missingKeysKeepDefaultsAndNullStaysNull() {
        val config = Gson().fromJson("""{"readPopupType":3,"readOptionalPopupType":null}""", AdFlowPositionConfig::class.java)
        assertEquals(3, config.readPopupType)
        assertEquals(320, config.readInnerHeight)
        assertEquals(1800, config.hideAdUsefulTime)
        assertNull(config.readOptionalPopupType)
    }
}
