/*
 * Opens LengthInputActivity for the wood measure with no config loaded, checks that its wood kind
 * and formula lists are empty, and checks that confirming a length still starts CaptureActivity,
 * with category id 0.
 */
package com.fenvorix.app.tally.detect

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.ui.CaptureActivity
import com.fenvorix.app.tally.ui.LengthInputActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The wood measure's length screen in a process whose config has not arrived (none is loaded here). */
@RunWith(RobolectricTestRunner::class)
class LengthInputTest {
    @Test
    fun withoutTheConfigTheListsAreEmptyAndTheLengthStillGoesOn() {
        // The function travels in the "detect_function" extra, the same key the home tile uses.
        val intent = Intent(RuntimeEnvironment.getApplication(), LengthInputActivity::class.java)
            .putExtra("detect_function", DetectFunction.WoodMeasure)
        val input = Robolectric.buildActivity(LengthInputActivity::class.java, intent).setup().get()
        assertEquals(0, input.findViewById<Spinner>(R.id.woodCategoryList)!!.adapter.count)
        assertEquals(0, input.findViewById<Spinner>(R.id.woodFormula)!!.adapter.count)

        input.findViewById<EditText>(R.id.lengthInputLengthEditText)!!.setText("400")
        input.findViewById<View>(R.id.lengthInputConfirmButton)!!.performClick()
        // nextStartedActivity is the screen started by the confirm button.
        val capture = shadowOf(input).nextStartedActivity
        assertEquals(CaptureActivity::class.java.name, capture.component!!.className)
        // The -1 default tells a missing extra apart from the 0 sent when no wood kind could be
        // chosen.
        assertEquals(0, capture.getIntExtra(DetectFunction.PARAM_WOOD_MEASURE_CATEGORY_ID, -1))
    }
}
