package login

/** A sign-in that goes on once the customer's phone is known (TelephoneHandler stores it first). */
interface LoginFlow {
    fun onLoggedIn(telephone: String)
}
