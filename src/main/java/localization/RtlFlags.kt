package localization

/** Whether the applied language is written right to left. */
object RtlFlags {
    var isRtl = false
}
