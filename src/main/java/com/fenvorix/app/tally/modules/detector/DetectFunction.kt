/*
 * Lists every detection feature with its kind, a Chinese display label and the type string used to
 * look it up. A companion object holds parameter key names, two display lists and a reverse lookup
 * by type.
 */
package com.fenvorix.app.tally.modules.detector

/**
 * 检测功能分类
 */
enum class DetectFunction(var kind: DetectKind, val displayName: String, val type: String) {
    WoodCount(DetectKind.Count, "原木计数", "wood"),
    TubeCount(DetectKind.Count, "圆管计数", "tube"),
    BilletCount(DetectKind.Count, "钢坯计数", "billet"),
    IBeam(DetectKind.Count, "工字钢计数", "ibeam"),
    RoundSteel(DetectKind.Count, "圆钢计数", "roundsteel"),
    Plate(DetectKind.Count, "钢板计数", "plate"),
    Rebar(DetectKind.Count, "钢筋计数", "rebar"),
    SquareTube(DetectKind.Count, "方管计数", "squaretube"),

    ContainerNumber(DetectKind.OCR, "集装箱箱号识别", "containerocr"),

    ContainerDamage(DetectKind.Damage, "集装箱验残", "containerdamage"),

    WoodMeasure(DetectKind.Measure, "原木检尺", "woodmeasure"),

    ContainerAssessment(DetectKind.Measure, "集装箱定损", "containerassessment"),

    WoodCounter(DetectKind.Count, "原木管家", "woodcounter"),

    Cornersteel(DetectKind.Count, "角钢计数", "cornersteel");

    companion object {
        const val PARAM_DETECT_FUNCTION = "detect_function"

        const val PARAM_WOOD_MEASURE_LENGTH = "wood_measure_length"

        const val PARAM_WOOD_MEASURE_CATEGORY_ID = "wood_measure_category_id"
        const val PARAM_WOOD_MEASURE_FORMULA_ID = "wood_measure_formula_id"

        /**
         * The order here differs from declaration order, and BilletCount, Plate, ContainerNumber
         * and Cornersteel are not included.
         */
        val list = listOf(
            WoodCount, WoodMeasure, WoodCounter, ContainerAssessment,
            TubeCount, Rebar, SquareTube, ContainerDamage,
            RoundSteel, IBeam
        )

        /**
         * Same as list without WoodCounter.
         */
        val list_view = listOf(
            WoodCount, WoodMeasure, ContainerAssessment,
            TubeCount, Rebar, SquareTube, ContainerDamage,
            RoundSteel, IBeam
        )

        fun fromType(type: String): DetectFunction {
            // Linear search over all constants, so "tube" gives TubeCount; an unknown string
            // throws instead of returning null.
            return values().find { it.type == type } ?: throw IllegalStateException("Invalid type of DetectFunction. $type")
        }
    }
}
