/*
 * Stand-in for the push-messaging service's topic subscription (the service can't be had here):
 * it keeps the subscribed topics of this process.
 */
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseMessaging private constructor() {
    val topics: MutableSet<String> = linkedSetOf()

    fun subscribeToTopic(topic: String): Task<Void?> {
        require(topic.matches(Regex("[a-zA-Z0-9-_.~%]{1,900}"))) { "Invalid topic name: $topic" }
        topics += topic
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
