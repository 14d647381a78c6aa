/*
 * Converts a JSONObject into an Android Bundle, recursing into nested objects and choosing a put
 * method for each value through the typeHandlers table, which maps a value's runtime class to a
 * kind number. An unsupported value class is reported through ErrorReporter and makes the whole
 * conversion return null. A JSON null, or an array holding a non-string element, only drops its
 * own key.
 */
package app.runner

import android.os.Bundle
import app.report.ErrorReporter
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap

object JsonBundles {
    /**
     * Looked up by the value's exact runtime class, so a subclass or a primitive class key finds
     * no handler; the kind numbers set in init are what toBundle branches on.
     */
    @JvmField
    val typeHandlers = HashMap<Class<*>, TypeHandler?>()

    init {
        // Kinds are 0 Boolean, 1 Integer, 2 Long, 3 Double, 4 String, 5 String array and 6
        // JSONArray, all boxed or reference classes, since values taken out of a JSONObject are
        // objects.
        typeHandlers[Boolean::class.javaObjectType] = TypeHandler(0)
        typeHandlers[Int::class.javaObjectType] = TypeHandler(1)
        typeHandlers[Long::class.javaObjectType] = TypeHandler(2)
        typeHandlers[Double::class.javaObjectType] = TypeHandler(3)
        typeHandlers[String::class.java] = TypeHandler(4)
        typeHandlers[Array<String>::class.java] = TypeHandler(5)
        typeHandlers[JSONArray::class.java] = TypeHandler(6)
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun toBundle(obj: JSONObject): Bundle? {
        val bundle = Bundle()
        val keys = obj.keys()
        outer@ while (keys.hasNext()) {
            val key = keys.next()
            // Explicit JSON null arrives as the JSONObject.NULL sentinel, which is skipped, so
            // that key is simply absent from the Bundle.
            val value = obj[key]
            if (value === JSONObject.NULL) {
                continue
            } else if (value is JSONObject) {
                // Nested objects become nested Bundles; if the inner conversion returns null, null
                // is stored under this key and the outer conversion carries on.
                bundle.putBundle(key, toBundle(value))
            } else {
                val typeHandler =
                    typeHandlers[value.javaClass]
                if (typeHandler == null) {
                    ErrorReporter.report("Unsupported type: " + value.javaClass)
                    // One unsupported value discards the whole result, including keys already put.
                    return null
                }
                val index = typeHandler.kind
                if (index == 0) {
                    bundle.putBoolean(key, value as Boolean)
                } else if (index == 1) {
                    bundle.putInt(key, value as Int)
                } else if (index == 2) {
                    bundle.putLong(key, value as Long)
                } else if (index != 3) {
                    if (index == 4) {
                        bundle.putString(key, value as String)
                    } else if (index == 5) {
                        // A String array value is not accepted here and throws instead of being
                        // stored.
                        throw IllegalArgumentException("Unexpected type from JSON")
                    } else {
                        // JSON arrays become string ArrayLists: ["a","b"] stores [a, b], and []
                        // stores an empty list.
                        val array = value as JSONArray
                        val arrayList: MutableList<CharSequence> = ArrayList()
                        if (array.length() == 0) {
                            bundle.putStringArrayList(key, arrayList as ArrayList<String?>)
                        } else {
                            var i = 0
                            val length = array.length()
                            if (length > 0) {
                                // Walks indices 0 to length-1; next marks when the last element
                                // has been added and the loop can stop.
                                while (true) {
                                    val next = i + 1
                                    val element = array[i]
                                    if (element !is String) {
                                        // A non-string element leaves the whole key out
                                        ErrorReporter.report("Unexpected type in an array: " + element.javaClass)
                                        continue@outer
                                    }
                                    arrayList.add(element)
                                    if (next >= length) {
                                        break
                                    }
                                    i = next
                                }
                            }
                            bundle.putStringArrayList(key, arrayList as ArrayList<String?>)
                        }
                    }
                } else {
                    bundle.putDouble(key, value as Double)
                }
            }
        }
        return bundle
    }
}
