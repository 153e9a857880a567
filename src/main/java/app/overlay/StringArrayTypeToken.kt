/*
 * A Gson type token that describes Array<String> for decoding JSON arrays.
 */
package app.overlay

import com.google.gson.reflect.TypeToken

class StringArrayTypeToken : TypeToken<Array<String>>()
