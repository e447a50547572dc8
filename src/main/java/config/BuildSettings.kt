package config

/** Build-type settings: a release-type build, whose hosts come from the stored settings. */
object BuildSettings {
    const val isDebug: Boolean = false

    /** JSON list of [com.obvavex.base.model.HostEntity] for the environment switcher; none here. */
    const val hosts: String = ""
}
