package localization

import com.google.android.gms.tasks.OnSuccessListener
import utils.AppUtils

/** The language model of lang is on the device. */
class LocaleLoadListener(private val lang: String, private val callback: (Boolean) -> Unit) : OnSuccessListener<Void?> {
    override fun onSuccess(result: Void?) {
        AppUtils.log("Language model ready: $lang")
        callback(true)
    }
}
