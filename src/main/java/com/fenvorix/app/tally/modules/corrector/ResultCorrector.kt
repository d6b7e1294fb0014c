/*
 * Sends user corrections of detection results to the server and turns the reply into an ApiResult.
 * Each public method converts its inputs to strings through ResultConverter and issues one
 * form-encoded PUT through ResultCorrectorService on the IO dispatcher, addressed by the detect
 * function's type and the record id. The reply code is mapped through ApiErrorCode, and an
 * Unauthorized reply also logs the user out. The three methods differ only in which form fields
 * they fill.
 */
package com.fenvorix.app.tally.modules.corrector

import android.graphics.PointF
import com.fenvorix.app.tally.TallyApp
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.net.ApiClientFactory
import com.fenvorix.app.tally.net.ApiErrorCode
import com.fenvorix.app.tally.net.ApiResult
import com.fenvorix.app.tally.userService
import com.fenvorix.app.tally.utils.ifThenElse
import com.fenvorix.app.tally.widgets.result.ResultBox
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The detect function's type becomes the {type} path segment of every request.
 */
class ResultCorrector(val detectFunction: DetectFunction) {
    /**
     * Built on first use, which happens inside the IO context of a submit call; later calls reuse
     * the same instance.
     */
    private val api by lazy {
        ApiClientFactory.createService(ResultCorrectorService::class.java)
    }

    /**
     * Read again on every request, so a login or logout between calls is picked up; a null token
     * leaves the field null for Retrofit to omit.
     */
    private val token: String? get() = TallyApp.userService().token()

    /**
     * Sends ellipse and tap corrections only; boxes, scores, labels and text stay null, and subid
     * falls back to the service default of 0.
     */
    suspend fun submitWoodMeasureCorrection(
        id: Int,
        ellipses: List<List<Float>>?,
        userAdded: List<PointF>?
    ): ApiResult<Any> {
        // Converted before switching to IO and outside the try, so a failure here reaches the
        // caller as an exception instead of an ApiResult; a null list stays null and its field is
        // not sent.
        val tapConverted = userAdded?.let { ResultConverter.convertPoints(it) }
        val ellipseConverted = ellipses?.let { ResultConverter.convertEllipse(it) }

        return withContext(Dispatchers.IO) {
            try {
                val response = api.submitCorrection(
                    type = detectFunction.type,
                    id = id,
                    token = token,
                    taps = tapConverted,
                    ellipses = ellipseConverted
                )
                val errorCode = ApiErrorCode.fromCode(response.code)
                when (errorCode) {
                    ApiErrorCode.Success -> {
                        return@withContext ApiResult.Success(response)
                    }

                    // Logs out with true and returns the fixed Unauthorized reason, ignoring any
                    // message the server sent.
                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        return@withContext ApiResult.Error(response.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else -> {
                        // Keeps the server code and picks between the server message and the error
                        // code's reason depending on whether the message is empty.
                        return@withContext ApiResult.Error(
                            response.code,
                            response.message.isNotEmpty().ifThenElse(response.message, errorCode.reason)
                        )
                    }
                }
            } catch (e: Exception) {
                // Network, parsing and HTTP failures all end here, and fromException decides the
                // resulting code and message.
                e.printStackTrace()
                return@withContext ApiResult.fromException<Any>(e)
            }
        }
    }

    /**
     * Boxes, scores and labels all come from the same ResultBox list, so they are sent together
     * or, when boxes is null, all omitted.
     */
    suspend fun submitCorrection(
        id: Int,
        boxes: List<ResultBox>?,
        userAdded: List<PointF>?,
        subid: Int = 0
    ): ApiResult<Any> {
        return withContext(Dispatchers.IO) {
            try {
                // Conversion runs inside the try on the IO dispatcher, so an error here becomes an
                // ApiResult instead of propagating.
                val boxConverted = boxes?.let { ResultConverter.convertBoxes(it) }
                val scoreConverted = boxes?.let { ResultConverter.convertScores(it) }
                val labelConverted = boxes?.let { ResultConverter.convertLabels(it) }
                val tapConverted = userAdded?.let { ResultConverter.convertPoints(it) }

                val response = api.submitCorrection(
                    type = detectFunction.type,
                    id = id,
                    token = token,
                    boxes = boxConverted,
                    scores = scoreConverted,
                    labels = labelConverted,
                    taps = tapConverted,
                    subid = subid
                )
                val errorCode = ApiErrorCode.fromCode(response.code)
                when (errorCode) {
                    ApiErrorCode.Success -> {
                        return@withContext ApiResult.Success(response)
                    }

                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        return@withContext ApiResult.Error(response.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else -> {
                        return@withContext ApiResult.Error(
                            response.code,
                            response.message.isNotEmpty().ifThenElse(response.message, errorCode.reason)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ApiResult.fromException<Any>(e)
            }
        }
    }

    /**
     * Sends a text correction only; subid is not passed, so the service default of 0 is sent.
     */
    suspend fun submitCorrection(
        id: Int,
        text: String
    ): ApiResult<Any> {
        return withContext(Dispatchers.IO) {
            try {
                val response = api.submitCorrection(
                    type = detectFunction.type,
                    id = id,
                    token = token,
                    text = text
                )
                val errorCode = ApiErrorCode.fromCode(response.code)
                when (errorCode) {
                    ApiErrorCode.Success -> {
                        return@withContext ApiResult.Success(response)
                    }

                    ApiErrorCode.Unauthorized -> {
                        TallyApp.userService().logout(true)
                        return@withContext ApiResult.Error(response.code, ApiErrorCode.Unauthorized.reason)
                    }

                    else -> {
                        return@withContext ApiResult.Error(
                            response.code,
                            response.message.isNotEmpty().ifThenElse(response.message, errorCode.reason)
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext ApiResult.fromException<Any>(e)
            }
        }
    }
}
