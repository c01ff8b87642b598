/*
 * Stand-in for the on-device language model manager (its models can't be downloaded here): a
 * download completes for a language code the device knows (java.util.Locale's ISO languages) and
 * fails for any other; downloaded models are remembered.
 */
package com.google.mlkit.common.model

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Locale

open class RemoteModel(val language: String)

class DownloadConditions private constructor() {
    class Builder {
        fun build() = DownloadConditions()
    }
}

class RemoteModelManager private constructor() {
    val downloaded: MutableSet<String> = linkedSetOf()

    fun download(model: RemoteModel, conditions: DownloadConditions): Task<Void?> =
        if (model.language in Locale.getISOLanguages()) {
            downloaded += model.language
            Tasks.forResult(null)
        } else {
            Tasks.forException(IllegalArgumentException("No language model for '${model.language}'"))
        }

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
