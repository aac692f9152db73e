package resource

import android.content.Context

/** The app's resources, for the screen models that are given them. */
class ResourceRepository(val context: Context)
