/*
 * Drives container assessment from the home menu tile: a photo per side, submit, the result tiles
 * per side, and the damage table of one side. It also covers how the result screens handle a
 * missing result and a reused tile. Photos are generated pictures passed to TestBackend.capture,
 * and opened waits for each network step to start the next screen before building it from that
 * Intent. The tables are read as rows of text, and damage types are named from the
 * container_damage_type config that loggedIn waits for.
 */
package com.fenvorix.app.tally.container

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenvorix.app.tally.MainActivity
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.TestBackend
import com.fenvorix.app.tally.configService
import com.fenvorix.app.tally.models.ContainerAssessmentDamageItem
import com.fenvorix.app.tally.models.ContainerAssessmentItem
import com.fenvorix.app.tally.models.ContainerAssessmentItemWrapper
import com.fenvorix.app.tally.models.ContainerAssessmentRes
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.ui.container.ContainerAssessmentActivity
import com.fenvorix.app.tally.ui.container.ContainerAssessmentResultActivity
import com.fenvorix.app.tally.ui.container.ContainerAssessmentResultDetailActivity
import com.fenvorix.app.tally.ui.container.ContainerAssessmentResultEntryItemViewHolder
import com.fenvorix.app.tally.widgets.DetectResultImageView
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Container assessment: a photo per side, submit, a result tile per side, the detail of a side. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // a phone on which the four result tiles fit
class ContainerAssessmentTest {
    @Before
    fun loggedIn() {
        // Every test here runs logged in as the same number.
        TestBackend.login("13800000802")
        // Login loads the config, which names the damage types.
        TestBackend.waitUntil { TallyApp.configService().getConfig("container_damage_type") != null }
    }

    @Test
    fun assessesAContainerAndShowsTheDamagesOfASide() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tiles = main.findViewById<RecyclerView>(R.id.homeMenu)!!
        // The tile's position is the index of ContainerAssessment in DetectFunction.list.
        // findViewHolderForAdapterPosition only finds tiles that are laid out, which the screen
        // qualifier allows for.
        tiles.findViewHolderForAdapterPosition(DetectFunction.list.indexOf(DetectFunction.ContainerAssessment))!!.itemView.performClick()
        val assessment = opened(main, ContainerAssessmentActivity::class.java)
        val submit = assessment.findViewById<View>(R.id.containerAssessmentSubmit)!!
        // Submit stays disabled until at least one side has a photo.
        assertFalse(submit.isEnabled)
        // The front gets two dark patches and the left one. The back and right stay without a
        // photo.
        TestBackend.capture(assessment, R.id.containerAssessmentEntriesFront, picture(2))
        TestBackend.capture(assessment, R.id.containerAssessmentEntriesLeft, picture(1))
        val front = assessment.findViewById<View>(R.id.containerAssessmentEntriesFront)!!
        assertEquals(View.VISIBLE, front.findViewById<View>(R.id.containerAssessmentEntryImage)!!.visibility)
        assertTrue(submit.isEnabled)

        submit.performClick()
        val result = opened(assessment, ContainerAssessmentResultActivity::class.java)
        val sides = result.findViewById<RecyclerView>(R.id.containerAssessmentResultList)!!
        // Front, back, left, right: only the sides with a photo open.
        val buttons = (0..3).map { sides.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.containerAssessmentEntryButton)!! }
        // Only the front and left tiles are enabled.
        assertEquals(listOf(true, false, true, false), buttons.map { it.isEnabled })

        buttons[0].performClick()
        val detail = opened(result, ContainerAssessmentResultDetailActivity::class.java)
        // The detail screen is titled with the side's name.
        assertEquals("前面", detail.title.toString())
        val image = detail.findViewById<DetectResultImageView>(R.id.containerAssessmentResultImage)!!
        // The boxes are set after the image loads, so the test polls for them.
        TestBackend.waitUntil { image.boxes != null }
        // Two boxes, numbered 1 and 2, one for each patch in the front picture.
        assertEquals(listOf(1, 2), image.boxes!!.map { it.index })
        val rows = rows(detail)
        assertEquals(listOf("编号", "类型", "高度(cm)", "宽度(cm)"), rows[0])
        assertEquals(3, rows.size)
        // Row 1 reads height 40 and width 60, matching a patch 40 high and 60 wide. The type name
        // comes from the config.
        assertEquals(listOf("1", "凹陷", "40.0", "60.0"), rows[1])
        assertEquals("2", rows[2][0])
    }

    @Test
    fun resultAndDetailRules() {
        // With no result extra, the screen shows a data-error toast and finishes.
        val none = Robolectric.buildActivity(ContainerAssessmentResultActivity::class.java).setup().get()
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast())
        assertTrue(none.isFinishing)

        // Rows follow the numbering; a type the config does not name shows its number.
        val side = ContainerAssessmentItem(damages = listOf(
            ContainerAssessmentDamageItem(listOf(5f, 5f, 20f, 20f), catalog = 9, width = 15f, height = 15f, index = 4),
            ContainerAssessmentDamageItem(listOf(30f, 5f, 40f, 20f), catalog = 2, width = 10f, height = 15f, index = 3)
        ))
        // In this example index 4 comes first in the list but is shown second. Its catalog 9 is
        // not in the config, so it shows "9". Index 3 shows height 15 then width 10.
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerAssessmentResultDetailActivity::class.java)
            .putExtra(ContainerAssessmentResultDetailActivity.PARAM_RESULT, side)
            .putExtra(ContainerAssessmentResultDetailActivity.PARAM_TITLE, "后面")
        val detail = Robolectric.buildActivity(ContainerAssessmentResultDetailActivity::class.java, intent).setup().get()
        assertEquals(listOf(listOf("3", "破洞", "15.0", "10.0"), listOf("4", "9", "15.0", "15.0")), rows(detail).drop(1))
    }

    @Test
    fun aTileReusedWhileItsImageLoadsKeepsItsOwnText() {
        // The front's image URL points at a file the backend is taken not to return, so no image
        // arrives for it.
        val unserved = ContainerAssessmentItem(url = TestBackend.server.baseUrl() + "img/none.jpg")
        val intent = Intent(RuntimeEnvironment.getApplication(), ContainerAssessmentResultActivity::class.java)
            .putExtra(ContainerAssessmentResultActivity.PARAM_RESULT, ContainerAssessmentRes(frontResult = unserved))
        val sides = Robolectric.buildActivity(ContainerAssessmentResultActivity::class.java, intent).setup().get()
            .findViewById<RecyclerView>(R.id.containerAssessmentResultList)!!
        // The front's image is still loading when its tile shows a side without one.
        val tile = sides.findViewHolderForAdapterPosition(0) as ContainerAssessmentResultEntryItemViewHolder
        // Rebinding the tile to the back side, which has no item, stands for the tile being
        // reused.
        tile.bind(ContainerAssessmentItemWrapper("后面", null))
        // Gives the pending front load time to end before the text is read.
        TestBackend.idleFor(1000)
        // Whatever becomes of the front's load, the reused tile must keep its own no_image text.
        assertEquals(sides.context.getString(R.string.no_image), tile.binding.containerAssessmentEntryNoImageText.text.toString())
    }

    /** The table's header, then its rows, as the cells' texts. */
    private fun rows(detail: Activity): List<List<String>> {
        // The header row has the same four cell ids as the data rows, so both are read the same
        // way.
        val header = detail.findViewById<View>(R.id.containerAssessmentResultDetailListTitle)!!
        val list = detail.findViewById<RecyclerView>(R.id.containerAssessmentResultDetailList)!!
        val cells = listOf(R.id.containerAssessmentDetailItem0, R.id.containerAssessmentDetailItem1,
            R.id.containerAssessmentDetailItem2, R.id.containerAssessmentDetailItem3)
        // Every data row must be laid out for findViewHolderForAdapterPosition to find it.
        return (listOf(header) + (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView })
            .map { row -> cells.map { row.findViewById<TextView>(it)!!.text.toString() } }
    }

    /** The screen the caller starts next, once the network has answered. */
    private fun <T : Activity> opened(caller: Activity, screen: Class<T>): T {
        // peekNextStartedActivity leaves the Intent in place, so the test waits for the expected
        // screen without consuming anything. nextStartedActivity then takes it.
        TestBackend.waitUntil { shadowOf(caller).peekNextStartedActivity()?.component?.className == screen.name }
        return Robolectric.buildActivity(screen, shadowOf(caller).nextStartedActivity).setup().get()
    }

    /** A 400x300 light picture with a dark patch 60 wide and 40 high per dent. */
    private fun picture(dents: Int): Uri {
        // A white 400 by 300 background.
        val image = BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB)
        with(image.createGraphics()) {
            color = Color.WHITE
            fillRect(0, 0, 400, 300)
            color = Color.DARK_GRAY
            // Patch n starts at x = 30 + 110n, so two patches cover x 30 to 90 and 140 to 200,
            // both spanning y 110 to 150, with white between them.
            repeat(dents) { fillRect(30 + it * 110, 110, 60, 40) }
        }
        // The temp file is removed when the JVM exits, and fromFile gives a file Uri to capture.
        val file = File.createTempFile("container", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }
}
