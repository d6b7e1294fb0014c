/*
 * Overlays detection result boxes on a zoomable image and lets taps correct them.
 * createPresentBitmap hands the base class a blank copy of the image. Each onDraw repaints the
 * original and the marks onto that copy before the base class draws. Taps are mapped back to
 * bitmap coordinates. A tap on a detected box adds it to the removed set, while a tap on empty
 * space adds or removes a user point, kept as a square box and a point in two parallel lists.
 * detectFunction must be set before anything is drawn or tapped, and every change is reported
 * through onResultMarkChangeListener.
 */
package com.fenvorix.app.tally.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.modules.detector.result.DetectResultDisplayConfig
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.widgets.result.ResultBox
import com.fenvorix.app.tally.widgets.result.mark.ContentRatioMark
import com.fenvorix.app.tally.widgets.result.mark.IResultMark
import com.fenvorix.app.tally.widgets.result.mark.ResultMarkFactory

class DetectResultImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ZoomImageView(context, attrs, defStyleAttr) {
    lateinit var detectFunction: DetectFunction
    var displayConfig: DetectResultDisplayConfig? = null
    var isSupportCorrection: Boolean = true
    private var originBitmap: Bitmap? = null
    private var displayCanvas: Canvas? = null
    /**
     * Side length for user-added boxes, also passed halved to new marks; it stays at 30 until a
     * non-empty boxes list is set.
     */
    private var averageBoxSize: Float = 30f
    /**
     * Marks are cached per label, so a mark keeps the size and color it was created with even if
     * averageBoxSize or displayConfig change later.
     */
    private val markByLabel = mutableMapOf<Int, IResultMark>()
    private val _userAddedPoints = mutableListOf<PointF>()
    private val userAddedBoxes = mutableListOf<ResultBox>()
    private val _userRemovedBoxes = mutableSetOf<ResultBox>()
    val removedBoxCount get() = _userRemovedBoxes.size
    val userAddedPointCount get() = _userAddedPoints.size
    var onResultMarkChangeListener: OnResultMarkChangeListener? = null

    var boxes: List<ResultBox>? = null
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                // Mean of each box's averaged width and height: boxes of 10x20 and 30x50 give (15
                // + 40) / 2 = 27.5. A null or empty list keeps the previous size.
                averageBoxSize =
                    value.fold(0f) { sum, box -> sum + ((box.right - box.left) + (box.bottom - box.top)) / 2 } / value.size
            }
            invalidate()
        }

    val correctedBoxes get() = mutableListOf<ResultBox>().let {
            it.addAll(boxes ?: listOf())
            // Drops every box equal to one the user removed; user-added boxes are not part of this
            // list.
            it.removeAll(_userRemovedBoxes)
            it.toList()
    }

    val userAddedPoints
        get() = _userAddedPoints.toList()

    val userRemovedBoxes
        get() = _userRemovedBoxes.toList()

    override fun createPresentBitmap(bitmap: Bitmap): Bitmap {
        val origin = super.createPresentBitmap(bitmap)
        originBitmap = origin
        // 返回一张空白的显示图，原图与结果标记在 onDraw 中绘制到其上
        return Bitmap.createBitmap(
            origin.width, origin.height, origin.config!!
        ).also {
            // The canvas is kept so that onDraw can paint the original and the marks onto the
            // returned bitmap.
            displayCanvas = Canvas(it)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (displayCanvas == null) return
        if (canvas == null) return
        if (originBitmap == null) return
        if (!this::detectFunction.isInitialized) return
        val resultBoxes = boxes

        displayCanvas?.apply {

            // The display bitmap is reused, so the original is drawn first to cover the marks from
            // the previous frame.
            drawBitmap(originBitmap!!, 0f, 0f, null)
            // 1、画框
            resultBoxes?.sortedBy { kotlin.math.min(it.left - it.right, it.top - it.bottom) }
                ?.forEach {
                    if (_userRemovedBoxes.contains(it)) {
                        return@forEach
                    }
                    getMark(it).draw(this, it)
                }

            // 2、画用户添加的定位点
            userAddedBoxes.forEach {
                getMark(it).draw(this, it)
            }
        }

        super.onDraw(canvas)
    }

    private fun getMark(box: ResultBox): IResultMark {
        // The lookup uses only the label, so the first box seen with a label sets the size and
        // color for all boxes with that label.
        return markByLabel[box.label] ?: ResultMarkFactory.createMark(
            detectFunction,
            box.label,
            averageBoxSize / 2f,
            // 用户添加的框标签为 -1
            (box.label == -1).ifThenElse(Color.GREEN, displayConfig?.getMarkColorByLabel(box.label))
        ).also {
            markByLabel[box.label] = it
        }
    }

    override fun innerClick(x: Float, y: Float) {
        super.innerClick(x, y)
        if (!isSupportCorrection) {
            return
        }
        updateValue()
        // Only the X scale is read, and it is used for both axes.
        val scale = mCurrentValues!![Matrix.MSCALE_X]
        val translateX = mCurrentValues!![Matrix.MTRANS_X]
        val translateY = mCurrentValues!![Matrix.MTRANS_Y]

        // 计算点击的对应在原始图像上的位置
        val realX = (x - translateX) / scale
        // Inverse of the display matrix: with scale 2 and translate X 100, a tap at x 300 maps to
        // realX 100 in bitmap pixels.
        val realY = (y - translateY) / scale
        // Taps that fall outside the bitmap change nothing.
        if (realX < 0 || realX > mPresentBitmap.width || realY < 0 || realY > mPresentBitmap.height) {
            return
        }

        // 判断哪一个 box 被选中了
        val resultBoxes = boxes
        // When boxes overlap, findLast picks the later one in list order. contentRatio from a
        // ContentRatioMark is passed to contains, otherwise 1. Removed boxes are skipped, so a
        // second tap on a removed box falls through to adding a user point.
        val hitBox = resultBoxes?.findLast {
            val contentMark = getMark(it) as? ContentRatioMark
            it.contains(realX, realY, contentMark?.contentRatio ?: 1f) && !_userRemovedBoxes.contains(it)
        }

        // 处理结果标记的修改
        if (hitBox == null) {
            // 记录用户增加的点
            userAddedBoxes.findLast {
                // User boxes are hit-tested with the same rule, so a tap inside an added box
                // removes it instead of adding another.
                val contentMark = getMark(it) as? ContentRatioMark
                it.contains(
                    realX, realY, contentMark?.contentRatio ?: 1f
                )
            }.apply {
                // 找到了则移除用户添加的框
                // 没找到，添加用户框
                if (this == null) {
                    _userAddedPoints.add(PointF(realX, realY))
                    val addedPoint = _userAddedPoints.last()
                    // 发送添加了用户自定义结果点的事件
                    onResultMarkChangeListener?.onUserPointAdded(
                        addedPoint,
                        _userAddedPoints.size
                    )
                    // The new box is a square of side averageBoxSize centred on the tap: size 30
                    // at (100, 50) gives 85, 35 to 115, 65.
                    val halfSize = averageBoxSize / 2f
                    userAddedBoxes.add(
                        ResultBox(
                            -1, realX - halfSize,
                            realY - halfSize,
                            realX + halfSize,
                            realY + halfSize,
                        )
                    )
                } else {
                    val delIndex = userAddedBoxes.indexOf(this)
                    userAddedBoxes.remove(this)
                    // userAddedBoxes and _userAddedPoints are always appended together, so the index
                    // found in one is the matching point in the other. Keep both lists in the same
                    // order.
                    val removedPoint = _userAddedPoints.removeAt(delIndex)
                    // 发送移除了用户自定义结果点的事件
                    onResultMarkChangeListener?.onUserPointRemoved(
                        removedPoint,
                        _userAddedPoints.size
                    )
                }
            }

        } else {
            // 标记为该框被 移除了。如果在 boxes 中有同样的则不显示
            _userRemovedBoxes.add(hitBox)
            // The listener gets the new total after the box has been recorded.
            onResultMarkChangeListener?.onResultBoxRemoved(hitBox, _userRemovedBoxes.size)
        }
        invalidate()
    }


    /**
     * 用户对显示的结果栏目进行修改的事件监听
     */
    interface OnResultMarkChangeListener {
        /**
         * 用户将某一个结果框删除了
         */
        fun onResultBoxRemoved(box: ResultBox, totalRemovedCount: Int)

        /**
         * 用户添加了位置定位点
         */
        fun onUserPointAdded(pointF: PointF, totalAddedCount: Int)

        /**
         * 用户移除了位置定位点
         */
        fun onUserPointRemoved(pointF: PointF, totalAddedCount: Int)
    }
}
