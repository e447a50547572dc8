/*
 * Gson String adapter that never yields null: a null read or write becomes "", an object or array
 * found where a string is expected is skipped and read as "", and any exception is printed and
 * also gives "".
 */
package app.json

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class NullToEmptyStringAdapter : TypeAdapter<String>() {
    override fun write(out: JsonWriter, value: String?) {
        var value = value
        if (value == null) value = ""
        try {
            out.value(value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun read(reader: JsonReader): String {
        try {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            if (reader.peek() == JsonToken.BEGIN_OBJECT || reader.peek() == JsonToken.BEGIN_ARRAY) {
                reader.skipValue()
                return ""
            }
            // Numbers are accepted here too and come back as their text, so 12 reads as "12".
            return reader.nextString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
