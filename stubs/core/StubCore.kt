// Stand-in for the app-lock core that runs in the system: keeps the packages it is sent in
// memory and records reboot requests instead of rebooting.
package core

class StubCore(override val version: Int = Core.VERSION) : CoreService {
    override var packages = arrayOf<String>()
    val reboots = mutableListOf<Int>()

    override fun updatePackages(packages: Array<String>) {
        this.packages = packages
    }

    override fun reboot(choice: Int) {
        reboots += choice
    }
}
