/*
 * Maps each DetectFunction to a freshly constructed detector and hands it back under the erased
 * type IDetector<Any, Any>. Callers can then hold whichever detector is chosen at runtime behind
 * one type.
 */
package com.fenvorix.app.tally.modules.detector

import com.fenvorix.app.tally.modules.containerassessment.ContainerAssessmentDetector
import com.fenvorix.app.tally.modules.detector.base.IDetector
import com.fenvorix.app.tally.modules.detector.count.BilletCountDetector
import com.fenvorix.app.tally.modules.detector.count.IBeamCountDetector
import com.fenvorix.app.tally.modules.detector.count.PlateCountDetector
import com.fenvorix.app.tally.modules.detector.count.RebarCountDetector
import com.fenvorix.app.tally.modules.detector.count.RoundSteelCountDetector
import com.fenvorix.app.tally.modules.detector.count.SquareTubeCountDetector
import com.fenvorix.app.tally.modules.detector.count.TubeCountDetector
import com.fenvorix.app.tally.modules.detector.count.WoodCountDetector
import com.fenvorix.app.tally.modules.detector.measure.WoodMeasureDetector
import com.fenvorix.app.tally.modules.woodcounter.WoodCounterDetector

/**
 * 检测器工厂
 */
object DetectorFactory {

    /**
     * The cast is unchecked: each detector keeps its own request and result types, so passing the
     * wrong request object fails only at runtime, not at compile time.
     */
    @Suppress("UNCHECKED_CAST")
    fun createDetector(detectFunction: DetectFunction): IDetector<Any, Any> {
        // The when is exhaustive over the enum with no else branch, so a new DetectFunction
        // constant will not compile until it gets a case here.
        return when (detectFunction) {
            DetectFunction.WoodCount -> WoodCountDetector()
            DetectFunction.TubeCount -> TubeCountDetector()
            DetectFunction.BilletCount -> BilletCountDetector()
            DetectFunction.IBeam -> IBeamCountDetector()
            DetectFunction.RoundSteel -> RoundSteelCountDetector()
            DetectFunction.Plate -> PlateCountDetector()
            DetectFunction.Rebar -> RebarCountDetector()
            DetectFunction.SquareTube -> SquareTubeCountDetector()
            DetectFunction.ContainerNumber -> ContainerOCRDetector()
            DetectFunction.ContainerDamage -> ContainerDamageDetector()
            DetectFunction.WoodMeasure -> WoodMeasureDetector()
            DetectFunction.ContainerAssessment -> ContainerAssessmentDetector()
            DetectFunction.WoodCounter -> WoodCounterDetector()
            // Cornersteel is served by the same WoodCounterDetector class as WoodCounter.
            DetectFunction.Cornersteel -> WoodCounterDetector()
        } as IDetector<Any, Any>
    }
}
