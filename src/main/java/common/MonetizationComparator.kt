package common

import app.aldedor.android.network.response.settingsResponse.AppMonetizationData

/** Orders ads by their order value; entries without one go last. */
class MonetizationComparator : Comparator<AppMonetizationData> {
    override fun compare(a: AppMonetizationData, b: AppMonetizationData) =
        compareValues(a.order ?: Int.MAX_VALUE, b.order ?: Int.MAX_VALUE)
}
