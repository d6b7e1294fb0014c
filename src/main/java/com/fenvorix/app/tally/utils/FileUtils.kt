/*
 * Turns content and file uris into Base64 text, byte streams or filesystem paths, copies streams,
 * and shares an image file through a chooser. The uriMatcher routes contact uris to the contact
 * photo in loadResourceFromUri, which fileAsBase64Compat uses, while fileAsBase64 opens the uri
 * directly. Path lookup runs from getImagePath(uri, context) through handleImageOnKitKat, which
 * picks a query uri by document authority or scheme, and ends in the private getImagePath, which
 * reads the _data column. The suspend helpers move their blocking work onto the IO dispatcher.
 */
package com.fenvorix.app.tally.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.UriMatcher
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Base64
import android.util.Base64OutputStream
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileUtils {

    private const val ID_CONTACTS_LOOKUP = 1
    private const val ID_CONTACTS_THUMBNAIL = 2
    private const val ID_CONTACTS_CONTACT = 3
    private const val ID_CONTACTS_PHOTO = 4
    private const val ID_LOOKUP_BY_PHONE = 5

    /**
     * Only the com.android.contacts authority is matched. Lookup uris with or without a trailing
     * contact id share one code. The thumbnail and display_photo codes have no branch in
     * loadResourceFromUri, so those uris reach its else branch and are opened as ordinary streams.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI("com.android.contacts", "contacts/lookup/*/#", ID_CONTACTS_LOOKUP)
        addURI("com.android.contacts", "contacts/lookup/*", ID_CONTACTS_LOOKUP)
        addURI("com.android.contacts", "contacts/#/photo", ID_CONTACTS_THUMBNAIL)
        addURI("com.android.contacts", "contacts/#", ID_CONTACTS_CONTACT)
        addURI("com.android.contacts", "contacts/#/display_photo", ID_CONTACTS_PHOTO)
        addURI(
            "com.android.contacts", "phone_lookup/*", ID_LOOKUP_BY_PHONE
        )
    }

    /**
     * If openInputStream returns null, nothing is encoded and the result is an empty string.
     * Exceptions from opening or copying reach the caller. Base64.DEFAULT wraps the output into
     * lines of 76 characters.
     */
    suspend fun fileAsBase64(context: Context, uri: Uri): String = withContext(Dispatchers.IO) {
        ByteArrayOutputStream().use { byteArrayOutputStream ->
            // The Base64 stream must be closed before reading the output so its last bytes are flushed
            Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT).use { b64OutputStream ->
                context.contentResolver.openInputStream(uri)?.use {
                    it.copyTo(b64OutputStream)
                }
            }
            // Base64 output is plain ASCII, so decoding it with the platform default charset
            // leaves it unchanged.
            byteArrayOutputStream.toString()
        }
    }

    /**
     * Unlike fileAsBase64, any exception while opening or copying is printed and swallowed. The
     * result can then be empty, or hold only the bytes encoded before the failure.
     */
    suspend fun fileAsBase64Compat(context: Context, uri: Uri): String =
        withContext(Dispatchers.IO) {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT).use { b64OutputStream ->
                    try {
                        loadResourceFromUri(uri, context.contentResolver)?.use {
                            it.copyTo(b64OutputStream)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                byteArrayOutputStream.toString()
            }
        }

    // Contact lookups and contact uris are resolved to the contact photo; anything else is opened directly
    @Throws(FileNotFoundException::class)
    internal fun loadResourceFromUri(
        photoUri: Uri,
        contentResolver: ContentResolver
    ): InputStream? {
        val match = uriMatcher.match(photoUri)
        when (match) {
            ID_CONTACTS_LOOKUP -> {
                val contactUri = ContactsContract.Contacts.lookupContact(contentResolver, photoUri)
                return openContactPhotoInputStream(contentResolver, contactUri!!)
            }
            ID_CONTACTS_CONTACT -> return openContactPhotoInputStream(
                contentResolver,
                photoUri
            )
            ID_LOOKUP_BY_PHONE -> {
                val contactUri = ContactsContract.Contacts.lookupContact(contentResolver, photoUri)
                return openContactPhotoInputStream(contentResolver, contactUri!!)
            }
            else -> return contentResolver.openInputStream(photoUri)
        }
    }

    private fun openContactPhotoInputStream(cr: ContentResolver, contactUri: Uri): InputStream? {
        // Passing true asks for the high-resolution display photo first and falls back to the
        // thumbnail. The result is null when the contact has no photo.
        return ContactsContract.Contacts.openContactPhotoInputStream(cr, contactUri, true)
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. Closing bos also closes os, but ins is
     * left open for the caller to close.
     */
    suspend fun copyFile(ins: InputStream, os: OutputStream) =
        withContext(Dispatchers.IO) {
            val bis = BufferedInputStream(ins)
            val bos = BufferedOutputStream(os)
            var len: Int
            val buffer = ByteArray(4 * 1024)
            len = bis.read(buffer)
            while (len != -1) {
                bos.write(buffer, 0, len)
                len = bis.read(buffer)
            }
            bos.flush()
            bos.close()
        }

    fun shareImage(activity: Activity, shareImageFile: File, title: String) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.type = "image/*"
        val chooser = Intent.createChooser(shareIntent, title)
        val imageUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(
                activity,
                "com.fenvorix.app.tally.fileProvider",
                shareImageFile
            )
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            // Besides the flag on the intent, read access is granted explicitly to each package
            // the query returns for the chooser intent.
            val resInfoList = activity
                .packageManager
                .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                activity.grantUriPermission(
                    packageName,
                    imageUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
        } else {
            imageUri = Uri.fromFile(shareImageFile)
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        }
        activity.startActivity(chooser)
    }

    /**
     * Does the same work as copyFile, but it runs on the calling thread.
     */
    fun saveToFile(inputStream: InputStream, targetFileOS: OutputStream): Boolean {
        val bis = BufferedInputStream(inputStream)
        val bos = BufferedOutputStream(targetFileOS)
        val buffer = ByteArray(4 * 1024)
        var len = bis.read(buffer)
        while (len != -1) {
            bos.write(buffer, 0, len)
            len = bis.read(buffer)
        }
        bos.flush()
        bos.close()
        // Always true; a failed read or write throws instead. targetFileOS is closed, inputStream
        // is not.
        return true
    }

    /**
     * Calls the public handleImageOnKitKat with a non-null context. The private getImagePath
     * overload is told apart by its three parameters.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun getImagePath(uri: Uri, context: Context): String? {
        return handleImageOnKitKat(uri, context)
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun handleImageOnKitKat(uri: Uri, context: Context?): String? {
        var imagePath: String? = null
        // Only media and downloads document authorities are turned into a queryable uri. Any other
        // document uri leaves imagePath null.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            if ("com.android.providers.media.documents" == uri.authority) {
                // For a docId such as "image:42", split gives ["image", "42"], and the selection
                // becomes "_id=42". A docId without a colon throws IndexOutOfBoundsException, and
                // a non-numeric second part makes toLong throw NumberFormatException.
                val id = docId.split(":").toTypedArray()[1]
                val selection = MediaStore.Images.Media._ID + "=" + id.toLong()
                imagePath = getImagePath(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    selection,
                    context
                )
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                // Newer versions give non-numeric ids (e.g. "msf:12"), which resolve to no path.
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"), docId.toLongOrNull() ?: return null
                )
                imagePath = getImagePath(contentUri, null, context)
            }
        } else if ("content".equals(uri.scheme, ignoreCase = true)) {
            // A plain content uri is queried as it is for its _data column, with no selection.
            imagePath = getImagePath(uri, null, context)
        } else if ("file".equals(uri.scheme, ignoreCase = true)) {
            // A file uri already carries the filesystem path, so no query is needed.
            imagePath = uri.path
        }
        return imagePath
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun handleImageBeforeKitKat(data: Intent, context: Context?): String? {
        // data.data can be null. The private getImagePath only evaluates uri!! when context is
        // non-null.
        val uri = data.data
        return getImagePath(uri, null, context)
    }

    @SuppressLint("Range")
    private fun getImagePath(uri: Uri?, selection: String?, context: Context?): String? {
        var path: String? = null
        // With a null projection the query returns every column. If context is null, the safe-call
        // chain skips the query, and uri!! is never evaluated. The cursor is then null and the
        // method returns null.
        val cursor = context?.contentResolver?.query(uri!!, null, selection, null, null)
        if (cursor != null) {
            for (i in 0 until cursor.columnCount) {
                cursor.getColumnName(i)
            }
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 when the result has no _data column, which leaves the
                // path null. Only the first row is read.
                path = cursor.getColumnIndex(MediaStore.MediaColumns.DATA).takeIf { it >= 0 }?.let { cursor.getString(it) }
            }
            cursor.close()
        }
        return path
    }
}
