/*
 * Checks the Moshi adapters for the prefix presets. Unknown keys are dropped and key order does
 * not matter, while a missing or null required field makes the read fail.
 */
package com.brimevik.qcontact.firebasestorage.model

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class PresetJsonAdapterTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun presetsReadAndWriteThroughTheirGeneratedAdapters() {
        val type = Types.newParameterizedType(List::class.java, PrefixPreset::class.java)
        val adapter = moshi.adapter<List<PrefixPreset>>(type)
        // The unknown "extra" key is skipped when reading and is absent from the written JSON.
        val presets = adapter.fromJson(
            """[{"label":"Carrier","firstDispose":true,"number":"0037","extra":1}]"""
        )!!
        assertEquals(listOf(PrefixPreset("Carrier", true, "0037")), presets)
        assertEquals("""[{"label":"Carrier","firstDispose":true,"number":"0037"}]""", adapter.toJson(presets))

        val exclude = moshi.adapter(PrefixExcludePreset::class.java)
        // Keys arrive in a different order from the constructor's and still map by name.
        assertEquals(PrefixExcludePreset("Free dial", true, "0120"),
            exclude.fromJson("""{"number":"0120","wildcard":true,"label":"Free dial"}"""))
    }

    @Test
    fun missingOrNullFieldsAreRefused() {
        val adapter = moshi.adapter(PrefixPreset::class.java)
        // The first read lacks firstDispose and the second gives null for label; each throws
        // JsonDataException instead of applying a default.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"label":"A","number":"1"}""") }
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"label":null,"firstDispose":false,"number":"1"}""") }
    }
}
