/*
 * Holds the application instance and the ServiceManager for the whole process. init does its work
 * only when the process name equals the package name, so other processes keep no application
 * reference and register no services. In the main process it registers the four service
 * implementations and then loads the config.
 */
package com.fenvorix.app.tally

import android.util.Log
import com.fenvorix.app.tally.services.IConfigService
import com.fenvorix.app.tally.services.IFlashService
import com.fenvorix.app.tally.services.IGsonService
import com.fenvorix.app.tally.services.IUserService
import com.fenvorix.app.tally.services.ServiceManager
import com.fenvorix.app.tally.services.impls.ConfigService
import com.fenvorix.app.tally.services.impls.FlashService
import com.fenvorix.app.tally.services.impls.GsonService
import com.fenvorix.app.tally.services.impls.UserService
import com.fenvorix.app.tally.utils.getProcessNameByProcFile

object TallyApp {
    private lateinit var _app: TallyApplication
    /**
     * Reading app before init has set _app throws, because _app is lateinit.
     */
    val app: TallyApplication by lazy { _app }

    val serviceManager = ServiceManager()

    fun init(application: TallyApplication) {
        Log.d("TallyApp", "init() called with: application = ${application.packageName} ${getProcessNameByProcFile()}")
        // Secondary processes return here, so no service lookup is valid in them.
        if (application.packageName != getProcessNameByProcFile()) return
        this._app = application

        prepareServices()

        // This must run after prepareServices, because configService() looks the service up in the
        // registry.
        configService().loadConfig()
    }

    private fun prepareServices() {
        serviceManager.register(IUserService::class.java, UserService())
        serviceManager.register(IGsonService::class.java, GsonService())
        serviceManager.register(IFlashService::class.java, FlashService())
        serviceManager.register(IConfigService::class.java, ConfigService())
    }
}
