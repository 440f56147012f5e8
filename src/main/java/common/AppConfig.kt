package common

import com.google.gson.annotations.SerializedName

/** The app's settings, read from assets/settings.json. */
class AppConfig {
    @JvmField
    @SerializedName("server_url")
    var serverUrl: String? = null

    @JvmField
    @SerializedName("app_name")
    var appName: String? = null

    @JvmField
    @SerializedName("application_id")
    var applicationId: String? = null

    @JvmField
    @SerializedName("brand_id")
    var brandId: Int = 0

    @JvmField
    @SerializedName("test_mode")
    var testMode: Boolean? = null

    @JvmField
    @SerializedName("homologation")
    var homologation: Boolean? = null

    @JvmField
    @SerializedName("apps_flyer_key")
    var appsFlyerKey: String? = null

    @JvmField
    @SerializedName("recommendations_url")
    var recommendationsUrl: String? = null

    @JvmField
    @SerializedName("collect_url")
    var collectUrl: String? = null

    /** The payment authorization server. */
    @JvmField
    @SerializedName("payment_url")
    var paymentUrl: String? = null

    /** The postal-code lookup ("<cep_url>/<8 digits>/json/"). */
    @JvmField
    @SerializedName("cep_url")
    var cepUrl: String? = null

    /** Whether the app talks to app.api.mock.MerconnectApiMock instead of the backend alone. */
    @JvmField
    @SerializedName("mock_api")
    var mockApi: Boolean = false
}
