/*
 * Supplies one mark color for every detection label, chosen by the type passed in. The "frontShow"
 * config entry is parsed with Gson into a map, loaded on first use and kept once parsing returns
 * non-null. The entry under type then supplies the color.
 */
package com.fenvorix.app.tally.modules.detector.result

import android.graphics.Color
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.configService
import com.fenvorix.app.tally.gsonService
import com.fenvorix.app.tally.utils.toParameterizedType
import java.util.HashMap

class CounterResultDisplayConfig(val type: String) : DetectResultDisplayConfig {
    data class ConfigItem(val mark: String? = null, val color: String? = null) {
        val parsed by lazy {
            color?.let { Color.parseColor(it) }
        }
    }

    private var config: Map<String, ConfigItem>? = null

    private fun getConfig(): Map<String, ConfigItem>? {
        if (config == null) {
            val configService = TallyApp.configService()
            val configStr = configService.getConfig("frontShow")
            val configJson = TallyApp.gsonService().gson.fromJson<HashMap<String, ConfigItem>>(
                configStr,
                HashMap::class.java.toParameterizedType(String::class.java, ConfigItem::class.java)
            )
            if (configJson != null) {
                config = configJson
            }
        }
        return config
    }

    override fun getMarkColorByLabel(label: Int): Int {
        val result = getConfig() ?: return Color.RED
        // The label is ignored: every label gets the color stored under type, or red when that
        // entry or its color is missing.
        return result[type]?.parsed ?: Color.RED
    }
}
