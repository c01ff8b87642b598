package config

/** App-wide switches: the demo mode and the layout direction of the applied language. */
object AppFlags {
    var demoMode = false
    var isRtl = false
}
