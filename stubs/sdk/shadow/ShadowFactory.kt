// Stand-in for the shadow drawable library's configuration, which no registry serves.
package shadow

/** Makes shadow drawables; the stand-in's drawables need nothing from it. */
class ShadowFactory

object ShadowConfig {
    var shadowFactory: ShadowFactory? = null
}
