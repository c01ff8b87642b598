package config

/** The client id of this app, as crash reports carry it. */
object AmsCredentials {
    @JvmField
    var clientId = ""
}
