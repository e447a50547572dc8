package config

/** Build-type settings: a release-type build, whose hosts come from the stored settings. */
object BuildSettings {
    const val isDebug: Boolean = false

    /**
     * The backend replacement on this machine (stubs/server): its address comes from the
     * `app.localBackend` setting, which the start command and the tests set.
     */
    private val localBackend: String
        get() = System.getProperty("app.localBackend", "")

    /**
     * JSON list of [com.obvavex.base.model.HostEntity] for the environment switcher. The position
     * is the stored version type: 0 and 1 are test types (this machine's backend replacement),
     * 2 and 3 release types (the release hosts AppConfig names; 3 is the default).
     */
    val hosts: String
        get() = listOf(
            env("Dev (local backend)", localBackend),
            env("Test (local backend)", localBackend),
            env("Pre-release", null),
            env("Release", null),
        ).joinToString(",", "[", "]")

    private fun env(name: String, local: String?): String {
        fun host(release: String) = "\"${local ?: "https://$release.mediaapp.example"}\""
        return "{\"name\":\"$name\",\"apiHost\":${host("cdp")},\"webHost\":${host("h")}," +
            "\"miniHost\":${host("mini")},\"wealHost\":${host("wealth")},\"userHost\":${host("user")}," +
            "\"reportHost\":${host("report")},\"messageHost\":${host("msg-center")}," +
            "\"amcHost\":${host("amc")},\"cooperationHost\":${host("cooperation")}}"
    }
}
