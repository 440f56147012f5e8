package com.caltanor.core.model

import com.caltanor.core.enums.Gender
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import core.AppContext
import org.json.JSONObject
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The customer. The current one is kept as JSON in the app's preferences. birthDate is
 * "dd/MM/yyyy", as the forms show it; in JSON (the backend, the CRM, the preferences) it is
 * "yyyy-MM-dd", the form parseBirthDate gives.
 */
class UserProfile : Serializable {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("telephone")
    var telephone: String = ""

    @SerializedName("email")
    var email: String? = null

    @SerializedName("document")
    var document: String? = null

    @SerializedName("birth_date")
    @JsonAdapter(BirthDateAdapter::class)
    var birthDate: String? = null

    @SerializedName("gender")
    var gender: Gender? = null

    @SerializedName("address")
    var address: Address? = null

    /** Full years since birthDate; 0 when there is no readable birth date. */
    val age: Int
        get() {
            val date = readBirthDate() ?: return 0
            val birth = Calendar.getInstance().apply { time = date }
            val today = Calendar.getInstance()
            val years = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
            val beforeBirthday = today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)
            return if (beforeBirthday) years - 1 else years
        }

    fun isEmpty(): Boolean = id == null

    /** birthDate as "yyyy-MM-dd", or null when there is none. */
    fun parseBirthDate(): String? = readBirthDate()?.let { format(it, API_DATE) }

    private fun readBirthDate() = parse(birthDate, SHOWN_DATE)

    /** The same fields as the JSON, for request bodies. */
    fun toMap(): Map<String, Any?> = mapOf(
        "id" to id,
        "name" to name,
        "telephone" to telephone,
        "email" to email,
        "document" to document,
        "birth_date" to parseBirthDate(),
        "gender" to gender?.let { Gson().toJsonTree(it).asString },
        "address" to address?.let { JSONObject(Gson().toJson(it)) }
    )

    /** Makes this the current user and stores it. */
    fun createOrUpdateStorage() {
        AppContext.getPreferences().putString(STORAGE_KEY, Gson().toJson(this))
        storedUser = this
    }

    /** Reads the JSON's "yyyy-MM-dd" as "dd/MM/yyyy" and writes it back; other text is kept as it is. */
    internal class BirthDateAdapter : TypeAdapter<String>() {
        override fun write(out: JsonWriter, value: String?) {
            out.value(parse(value, SHOWN_DATE)?.let { format(it, API_DATE) } ?: value)
        }

        override fun read(reader: JsonReader): String? {
            val text = reader.nextString()
            return parse(text, API_DATE)?.let { format(it, SHOWN_DATE) } ?: text
        }
    }

    companion object {
        private const val STORAGE_KEY = "CURRENT_USER_PROFILE_V7"
        private const val SHOWN_DATE = "dd/MM/yyyy"
        private const val API_DATE = "yyyy-MM-dd"

        private fun parse(text: String?, pattern: String) = try {
            text?.let { SimpleDateFormat(pattern, Locale.US).apply { isLenient = false }.parse(it) }
        } catch (e: ParseException) {
            null
        }

        private fun format(date: java.util.Date, pattern: String) = SimpleDateFormat(pattern, Locale.US).format(date)

        private var storedUser: UserProfile? = null

        /** The stored user, or an empty profile when none is stored. */
        @Synchronized
        fun getCurrentUser(): UserProfile {
            storedUser?.let { return it }
            val json = AppContext.getPreferences().getString(STORAGE_KEY)
            val user = (if (json.isEmpty()) null else fromJsonString(json)) ?: UserProfile()
            storedUser = user
            return user
        }

        fun getCurrent(): UserProfile = getCurrentUser()

        fun current(): UserProfile = getCurrentUser()

        fun fromJson(json: JSONObject): UserProfile? = fromJsonString(json.toString())

        fun fromJsonString(json: String): UserProfile? = Gson().fromJson(json, UserProfile::class.java)
    }
}
