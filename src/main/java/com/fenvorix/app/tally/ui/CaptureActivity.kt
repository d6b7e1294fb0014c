package com.fenvorix.app.tally.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.lifecycle.awaitInstance
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.fenvorix.app.tally.R
import com.fenvorix.app.tally.base.ScaffoldActivity
import com.fenvorix.app.tally.databinding.ActCaptureBinding
import com.fenvorix.app.tally.modules.detector.DetectFunction
import com.fenvorix.app.tally.utils.DateUtils
import com.fenvorix.app.tally.utils.FileUtils
import com.fenvorix.app.tally.utils.push
import com.fenvorix.app.tally.utils.showToast
import com.fenvorix.app.tally.widgets.ActionBarStyle
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Started for a result (the intent carries "result_pass_through") it hands the photo back and
 * closes; otherwise it pushes CropActivity and stays open. ResultActivity comes back to it with
 * CLEAR_TOP|SINGLE_TOP and no extras: onNewIntent is not overridden, so intent stays the one it
 * was started with.
 */
class CaptureActivity : ScaffoldActivity() {

    companion object {
        private const val TAG = "CaptureActivity"
        private const val REQ_ALBUM = 1001
        private const val REQ_PERMISSIONS = 1002
    }

    override val contentLayoutResId: Int = R.layout.act_capture
    override val actionBarStyle: ActionBarStyle = ActionBarStyle.None
    private val binding: ActCaptureBinding by lazy { ActCaptureBinding.bind(content) }

    private lateinit var detectFunction: DetectFunction

    /**
     * Set only once the camera is bound, so it stays null on a device without a camera.
     */
    private var imageCapture: ImageCapture? = null

    private fun isWoodCounter() = detectFunction == DetectFunction.WoodCounter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        detectFunction = intent.getSerializableExtra("detect_function") as DetectFunction

        binding.captureButton.setOnClickListener { takePhoto() }
        binding.captureAlbum.setOnClickListener { openAlbum() }
        binding.captureUndo.setOnClickListener { finish() }
        binding.captureFinish.setOnClickListener { finish() }
        binding.captureLoadingIndicator.visibility = GONE

        // The marking box goes onto the wood counter's photos only. Driver, plate number and
        // owner come prefilled with what the wood counter sent and stay editable.
        binding.captureMarkingBox.visibility = if (isWoodCounter()) VISIBLE else GONE
        if (isWoodCounter()) {
            binding.captureMarkingBoxDate.text = DateUtils.formatDateTime(System.currentTimeMillis())
            binding.captureMarkingBoxShotPerson.setText(intent.getStringExtra("driver"))
            binding.captureMarkingBoxPlateNumber.setText(intent.getStringExtra("plate_number"))
            binding.captureMarkingBoxOwner.setText(intent.getStringExtra("owner"))
        }

        val permissions = listOfNotNull(
            Manifest.permission.CAMERA,
            if (isWoodCounter()) Manifest.permission.ACCESS_FINE_LOCATION else null
        ).filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (permissions.isEmpty()) {
            onPermissionsResult()
        } else {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQ_PERMISSIONS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQ_PERMISSIONS) {
            onPermissionsResult()
        }
    }

    /**
     * Whatever was denied just stays empty: no preview without the camera, no location without
     * the location permission.
     */
    private fun onPermissionsResult() {
        startCamera()
        if (isWoodCounter()) {
            showLocation()
        }
    }

    private fun startCamera() = lifecycleScope.launch {
        try {
            val cameraProvider = ProcessCameraProvider.awaitInstance(this@CaptureActivity)
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.capturePreview.surfaceProvider)
            val capture = ImageCapture.Builder().build()
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(this@CaptureActivity, CameraSelector.DEFAULT_BACK_CAMERA, preview, capture)
            imageCapture = capture
        } catch (e: Exception) {
            // No camera on this device, or CameraX could not start: no preview, the album still
            // works.
            Log.w(TAG, "camera unavailable", e)
        }
    }

    private fun takePhoto() {
        val capture = imageCapture ?: return showToast("相机不可用，请从相册选择")
        val file = newPhotoFile()
        binding.captureLoadingIndicator.visibility = VISIBLE
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    binding.captureLoadingIndicator.visibility = GONE
                    onPhotoSaved(Uri.fromFile(file))
                }

                override fun onError(exception: ImageCaptureException) {
                    binding.captureLoadingIndicator.visibility = GONE
                    Log.w(TAG, "takePicture failed", exception)
                    showToast("拍摄失败")
                }
            })
    }

    private fun openAlbum() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQ_ALBUM)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQ_ALBUM && resultCode == Activity.RESULT_OK && uri != null) {
            copyFromAlbum(uri)
        }
    }

    /**
     * The picked image is copied into the app's own storage, so what follows reads a file Uri
     * like a photo taken here.
     */
    private fun copyFromAlbum(uri: Uri) = lifecycleScope.launch {
        binding.captureLoadingIndicator.visibility = VISIBLE
        val file = newPhotoFile()
        val copied = withContext(Dispatchers.IO) {
            try {
                contentResolver.openInputStream(uri)?.use { FileUtils.saveToFile(it, FileOutputStream(file)) } == true
            } catch (e: IOException) {
                false
            }
        }
        binding.captureLoadingIndicator.visibility = GONE
        if (copied) {
            onPhotoSaved(Uri.fromFile(file))
        } else {
            showToast(R.string.error_while_loading_photo)
        }
    }

    /**
     * Each photo gets its own file, so the four photos of the wood counter and the container
     * assessment do not overwrite each other.
     */
    private fun newPhotoFile(): File {
        val dir = File(cacheDir, "capture")
        dir.mkdirs()
        return File(dir, "${System.currentTimeMillis()}.jpg")
    }

    private fun onPhotoSaved(photoUri: Uri) {
        val passThrough = intent.getStringExtra("result_pass_through")
        if (passThrough == null) {
            push(CropActivity::class.java) {
                // detect_function and, for wood measure, its length, category and formula.
                it.putExtras(intent)
                it.putExtra(CropActivity.KEY_PHOTO_URI, photoUri)
            }
            return
        }
        val data = Intent()
        data.putExtra("result_pass_through", passThrough)
        data.putExtra("result_photo_uri", photoUri)
        if (isWoodCounter()) {
            // Read by WoodCounterActivity by index: position, latitude, longitude, driver, plate
            // number, owner.
            data.putExtra("captureMarkingBox", arrayOf(
                binding.captureMarkingBoxLocal.text.toString(),
                binding.captureMarkingLatitude.text.toString(),
                binding.captureMarkingLongtitude.text.toString(),
                binding.captureMarkingBoxShotPerson.text.toString(),
                binding.captureMarkingBoxPlateNumber.text.toString(),
                binding.captureMarkingBoxOwner.text.toString()
            ))
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * The latest location the device knows, and its address as the position. Without the
     * permission or a known location the fields stay empty.
     */
    @SuppressLint("MissingPermission")
    private fun showLocation() = lifecycleScope.launch {
        if (ContextCompat.checkSelfPermission(this@CaptureActivity, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) return@launch
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        val location = locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time } ?: return@launch
        binding.captureMarkingLatitude.text = location.latitude.toString()
        binding.captureMarkingLongtitude.text = location.longitude.toString()
        binding.captureMarkingBoxLocal.text = withContext(Dispatchers.IO) {
            try {
                Geocoder(this@CaptureActivity).getFromLocation(location.latitude, location.longitude, 1)
                    ?.firstOrNull()?.getAddressLine(0)
            } catch (e: IOException) {
                null
            }
        } ?: ""
    }
}
