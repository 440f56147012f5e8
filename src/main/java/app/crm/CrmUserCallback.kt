/*
 * Turns the CRM's saved-user JSON into a UserProfile by copying its fields under the key names
 * UserProfile.fromJson is given, then sets the gender separately; a failed request gives the
 * callback null.
 */
package app.crm

import com.caltanor.core.enums.Gender
import com.caltanor.core.model.UserProfile
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.json.FuelJson
import com.github.kittinunf.result.Result
import org.json.JSONObject

/**
 * Handles the CRM's answer to a user save, `{"user": {...}}` with the fields the save sends: the
 * saved user as a profile, or null when the save failed.
 */
class CrmUserCallback(private val callback: (UserProfile?) -> Unit) : (Request, Response, Result<FuelJson, FuelError>) -> Unit {
    override fun invoke(request: Request, response: Response, result: Result<FuelJson, FuelError>) {
        // A success whose body lacks a "user" object throws from getJSONObject instead of reaching
        // the callback.
        result.fold({ callback(profile(it.obj().getJSONObject("user"))) }, { callback(null) })
    }

    private fun profile(user: JSONObject): UserProfile? {
        val json = JSONObject()
            .put("document", user.opt("client_id"))
            .put("name", user.opt("name"))
            .put("email", user.opt("email"))
            .put("telephone", user.optString("phone"))
            .put("birth_date", user.opt("birth_date"))
        user.optJSONObject("address")?.let {
            // The address is copied whole, then postal_code and federative_unit are added again
            // under zip and state, so both names remain.
            json.put("address", JSONObject(it.toString()).put("zip", it.opt("postal_code")).put("state", it.opt("federative_unit")))
        }
        return UserProfile.fromJson(json)?.apply {
            // A gender code that matches no Gender shortName leaves gender null.
            gender = Gender.values().firstOrNull { it.shortName == user.optString("gender") }
        }
    }
}
