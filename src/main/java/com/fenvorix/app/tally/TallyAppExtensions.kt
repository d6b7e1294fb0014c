/*
 * Typed shortcuts over serviceManager.get, one generic and one for each registered interface. They
 * only find services after TallyApp.init has run prepareServices in the main process.
 */
package com.fenvorix.app.tally

import com.fenvorix.app.tally.services.IConfigService
import com.fenvorix.app.tally.services.IFlashService
import com.fenvorix.app.tally.services.IGsonService
import com.fenvorix.app.tally.services.IService
import com.fenvorix.app.tally.services.IUserService

/**
 * The class key must match the interface class passed to register, not the implementation class.
 */
fun <T : IService> TallyApp.service(serviceClass: Class<T>):T {
    return serviceManager.get(serviceClass)
}

fun TallyApp.userService(): IUserService {
    return serviceManager.get(IUserService::class.java)
}

fun TallyApp.gsonService():IGsonService{
    return serviceManager.get(IGsonService::class.java)
}

fun TallyApp.flashService():IFlashService{
    return serviceManager.get(IFlashService::class.java)
}

fun TallyApp.configService():IConfigService{
    return serviceManager.get(IConfigService::class.java)
}
