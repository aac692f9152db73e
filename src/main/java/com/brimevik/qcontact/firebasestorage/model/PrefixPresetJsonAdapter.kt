/*
 * Converts PrefixPreset to and from a JSON object keyed label, firstDispose and number. fromJson
 * reads keys in any order into nullable locals and constructs the preset after endObject; a
 * duplicate key keeps the last value read. toJson mirrors this, writing the three keys in
 * declaration order and refusing a null value.
 */
package com.brimevik.qcontact.firebasestorage.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrefixPresetJsonAdapter(moshi: Moshi) : JsonAdapter<PrefixPreset>() {
  /**
   * selectName returns the position in this list, or -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("label", "firstDispose",
      "number")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "firstDispose")

  /**
   * Fixed text used for debugging output; the capacity argument is only a size hint.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PrefixPreset").append(')') }

  override fun fromJson(reader: JsonReader): PrefixPreset {
    var label: String? = null
    var firstDispose: Boolean? = null
    var number: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unrecognised entries are dropped whole, so extra fields in the JSON do not cause a
          // failure.
          reader.skipName()
          reader.skipValue()
        }
        0 -> label = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
            "label", reader)
        // A JSON null for firstDispose throws instead of defaulting to false.
        1 -> firstDispose = this.booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("firstDispose", "firstDispose", reader)
        2 -> number = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
            "number", reader)
      }
    }
    reader.endObject()
    // For example {"label":"a","firstDispose":true} throws missingProperty for number.
    return PrefixPreset(
        label = label ?: throw Util.missingProperty("label", "label", reader),
        firstDispose = firstDispose ?: throw Util.missingProperty("firstDispose", "firstDispose",
            reader),
        number = number ?: throw Util.missingProperty("number", "number", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PrefixPreset?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("label")
    this.stringAdapter.toJson(writer, value.label)
    writer.name("firstDispose")
    this.booleanAdapter.toJson(writer, value.firstDispose)
    writer.name("number")
    this.stringAdapter.toJson(writer, value.number)
    writer.endObject()
  }

}
