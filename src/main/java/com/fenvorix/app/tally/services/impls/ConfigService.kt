/*
 * Keeps server-supplied configuration as name-to-content pairs in an in-memory map, filled first
 * from a JSON cache kept through SPUtils and then from the config endpoint. loadConfig needs a
 * user token and launches a coroutine on the main dispatcher, switching to IO only for the network
 * call. A successful response is written back to the cache and then merged into the map. getConfig
 * reads only the map, so it returns null until a load has filled that name.
 */
package com.fenvorix.app.tally.services.impls

import com.google.gson.JsonParseException
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.gsonService
import com.fenvorix.app.tally.models.ApiResWrapper
import com.fenvorix.app.tally.models.ConfigItem
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.services.IConfigService
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.SPUtils
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.utils.toParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.http.GET
import retrofit2.http.Query

class ConfigService: IConfigService {
    /**
     * Entries are only added or overwritten, never removed, so a name missing from a newer
     * response keeps its older content.
     */
    private val configs: MutableMap<String,String> = mutableMapOf()
    override fun ready() {
        super.ready()
    }

    override fun loadConfig() {
        // With no token, neither the cache nor the network is read.
        val token = TallyApp.userService().token() ?: return
        //先读取缓存
        GlobalScope.launch(Dispatchers.Main) {
            // The cache is read only while the map is empty, so a later call goes straight to the
            // network.
            if(configs.isEmpty()) {
                val cached = SPUtils.getString(KEY_CACHE, "")?:""
                if(cached.isNotEmpty()) {
                    val typ = List::class.java.toParameterizedType(ConfigItem::class.java)
                    // A cache that fails to parse is ignored and the network fetch still runs.
                    try{
                        val configs: List<ConfigItem> = TallyApp.gsonService().gson.fromJson<List<ConfigItem>>(cached, typ)
                        saveResponse(configs)
                    }catch (e: JsonParseException) {
                    }
                }
            }

            // Starting at 3, the loop makes at most three attempts and stops at the first Success;
            // if none succeeds, the map and cache are left as they were.
            var retry = 3
            var res: ApiResult<List<ConfigItem>>? = null
            while(res !is ApiResult.Success && retry > 0) {
                retry--
                res = withContext(Dispatchers.IO) {
                    // an unauthorized response here does not log the user out
                    val handleUnauthorized = false
                    try{
                        val res = api.getConfig(token)
                        when(ApiErrorCode.fromCode(res.code)) {
                            ApiErrorCode.Success -> ApiResult.Success(res)
                            ApiErrorCode.Unauthorized -> {
                                if(handleUnauthorized) {
                                    TallyApp.userService().logout(true)
                                }
                                ApiResult.Error(res.code, ApiErrorCode.Unauthorized.reason)
                            }
                            else -> {
                                // Uses the server's message when it is non-empty, otherwise the
                                // default reason for the code.
                                ApiResult.Error(res.code, res.message.isNotEmpty().ifThenElse(res.message, ApiErrorCode.fromCode(res.code).reason))
                            }
                        }
                    }catch (ex: Exception) {
                        ex.printStackTrace()
                        // An exception becomes an Error result, so the loop tries again while
                        // attempts remain.
                        ApiResult.fromException<List<ConfigItem>>(ex)
                    }
                }
            }
            if(res is ApiResult.Success) {
                // A successful response whose data is null changes neither the cache nor the map.
                res.data.data?.let {
                    val json = TallyApp.gsonService().gson.toJson(it)
                    SPUtils.saveString(KEY_CACHE, json)
                    saveResponse(it)
                }
            }
        }
    }

    private fun saveResponse(res: List<ConfigItem>) {
        res.forEach {
            // Items that fail isValid are skipped rather than stored.
            if(it.isValid()) {
                configs[it.name] = it.content
            }
        }
    }

    override fun getConfig(name: String): String? {
        return configs[name]
    }

    interface Api {
        @GET("/api/config")
        suspend fun getConfig(@Query("token") token: String): ApiResWrapper<List<ConfigItem>>
    }

    /**
     * Lazy, so the Retrofit service is built on the first network call, not at construction.
     */
    private val api by lazy { ApiClientFactory.createService(Api::class.java) }

    companion object {
        private const val KEY_CACHE = "configs"
    }
}
