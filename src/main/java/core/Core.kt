/*
 * A process-wide holder of the current CoreService, null until set; HomeViewModel, AppsFragment
 * and ChoiceClickListener read it through getService.
 */
package core

/** The app-lock core as the app sees it. */
interface CoreService {
    val version: Int
    /** the packages it locks now */
    val packages: Array<String>
    fun updatePackages(packages: Array<String>)
    fun reboot(choice: Int)
}

/** The link to the core, which sets [service] once it has loaded into the app's process. */
object Core {
    /** the core version this app was built for */
    const val VERSION = 1

    @JvmField
    var service: CoreService? = null

    @JvmStatic
    fun getService() = service
}
