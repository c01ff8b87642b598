/*
 * Pairs a nullable MultiListData payload with an integer status, compared by value.
 */
package app.aldedor.android.network.response.settingsResponse

data class MultisiteSupportFeature(
    val data: MultiListData?,
    val status: Int
)
