package common

import android.app.Application

/**
 * Base of CustomApplication. The app's one container of repositories lives here once the
 * newer generation's data layer is in the build.
 */
open class BaseApplication : Application()
