package app.factory

import android.content.Context
import app.camera.CameraSession
import kotlin.jvm.internal.Lambda

/** Creates the object selected by [kind] for the stored [context]; the argument is not used. */
class ContextMapper(val context: Context, val kind: Int) : Lambda<Any>(1), (Context) -> Any {
  override fun invoke(argument: Context): Any {
    // Kinds other than 0 and 1 fall back to CameraSession with a second argument of 1.
    return when (kind) {
      0 -> CameraM2(context, 0)
      1 -> CameraSession(context, 0)
      else -> CameraSession(context, 1)
    }
  }
}
