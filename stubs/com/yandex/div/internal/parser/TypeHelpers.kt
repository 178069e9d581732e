/*
 * Stand-in for DivKit's type helpers (DivKit is not served): which converted values each value
 * kind accepts.
 */
package com.yandex.div.internal.parser

import android.net.Uri
import org.json.JSONArray
import org.json.JSONObject

@JvmField val TYPE_HELPER_DOUBLE = TypeHelper<Double> { it is Double }
@JvmField val TYPE_HELPER_STRING = TypeHelper<String> { it is String }
@JvmField val TYPE_HELPER_URI = TypeHelper<Uri> { it is Uri }
@JvmField val TYPE_HELPER_DICT = TypeHelper<JSONObject> { it is JSONObject }
@JvmField val TYPE_HELPER_BOOLEAN = TypeHelper<Boolean> { it is Boolean }
@JvmField val TYPE_HELPER_JSON_ARRAY = TypeHelper<JSONArray> { it is JSONArray }
@JvmField val TYPE_HELPER_COLOR = TypeHelper<Int> { it is Int }
@JvmField val TYPE_HELPER_INT = TypeHelper<Int> { it is Int }
