/*
 * Maps integer detection labels to a mark color and a display name using the
 * "container_damage_type" config entry, which is read through the config service and parsed by
 * Gson into a map keyed by label strings. The map is loaded on first use and then kept. Each
 * lookup falls back to red, or to the label's own digits, when the map, the entry or its field is
 * absent.
 */
package com.fenvorix.app.tally.modules.detector.result

import android.graphics.Color
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.configService
import com.fenvorix.app.tally.gsonService
import com.fenvorix.app.tally.utils.toParameterizedType
import java.util.HashMap

class ContainerDamageResultDisplayConfig : DetectResultDisplayConfig {
    data class ConfigItem(val name: String? = null, val color: String? = null) {
        /**
         * Parsed once, on first access, and stays null when no color string is set.
         */
        val parsed by lazy {
            color?.let { Color.parseColor(it) }
        }
    }

    private var config: Map<String, ConfigItem>? = null

    private fun getConfig(): Map<String, ConfigItem>? {
        if (config == null) {
            val configService = TallyApp.configService()
            val configStr = configService.getConfig("container_damage_type")
            val configJson = TallyApp.gsonService().gson.fromJson<HashMap<String, ConfigItem>>(
                configStr,
                HashMap::class.java.toParameterizedType(String::class.java, ConfigItem::class.java)
            )
            // A null parse result leaves config null, so the next call reads and parses the entry
            // again.
            if (configJson != null) {
                config = configJson
            }
        }
        return config
    }

    override fun getMarkColorByLabel(label: Int): Int {
        val result = getConfig() ?: return Color.RED
        // Keys are label strings, so label 3 looks up "3"; a missing entry or missing color yields
        // red.
        return result[label.toString()]?.parsed ?: Color.RED
    }

    fun getLabelName(label: Int): String {
        val result = getConfig() ?: return label.toString()
        return result[label.toString()]?.name ?: label.toString()
    }
}
