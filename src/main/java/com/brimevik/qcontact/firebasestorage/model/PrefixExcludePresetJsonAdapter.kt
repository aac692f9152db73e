/*
 * Converts PrefixExcludePreset to and from a JSON object with label, wildcard and number keys.
 * fromJson collects each known key into a nullable local, skips unknown keys and builds the preset
 * only after the object closes, so every key must be present with a non-null value. toJson writes
 * all three keys in a fixed order and rejects a null value.
 */
package com.brimevik.qcontact.firebasestorage.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrefixExcludePresetJsonAdapter(moshi: Moshi) : JsonAdapter<PrefixExcludePreset>() {
  /**
   * The index in this list is what selectName returns, matching the when branches 0, 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "wildcard",
      "number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "wildcard")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PrefixExcludePreset").append(')') }

  override fun fromJson(reader: JsonReader): PrefixExcludePreset {
    var label: String? = null
    var wildcard: Boolean? = null
    var number: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // An unknown key: skipping both its name and its value keeps the reader aligned on the
          // next key.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails here; a key that is absent fails later as a missing
        // property.
        0 -> label = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
            "label", reader)
        1 -> wildcard = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wildcard",
            "wildcard", reader)
        2 -> number = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
            "number", reader)
      }
    }
    reader.endObject()
    // For example {"label":"x","number":"1"} reaches here with wildcard still null and throws
    // missingProperty for wildcard.
    return PrefixExcludePreset(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        wildcard = wildcard ?: throw Util.missingProperty("wildcard", "wildcard", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PrefixExcludePreset?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    this.stringAdapter.toJson(writer, value.label)
    writer.name("wildcard")
    this.booleanAdapter.toJson(writer, value.wildcard)
    writer.name("number")
    this.stringAdapter.toJson(writer, value.number)
    writer.endObject()
  }

}
