/*
 * Collects the fields of a new request (phone, work type, reason, chosen address index and up to
 * three image files) and submits them through NetworkApi. The user read from AuthStorage at
 * construction supplies the address list. The setters only store values, and sendRequest reads
 * them when it is called. Just before sending, the selected files are downsampled, JPEG-compressed
 * and Base64-encoded. On success the files are cleared and true is posted to successLiveData; an
 * empty reason or a missing address posts an error instead.
 */
package com.quanenix.box.ui.facelift.request.create

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.models.User
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.RequestWorkType
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R
import java.io.ByteArrayOutputStream
import java.io.File

class RequestViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: AuthStorage,
) : BaseViewModel() {

    private val userLiveData = MutableLiveData<User>()
    private val successLiveData = MutableLiveData<Boolean>()
    private val filesLiveData = MutableLiveData<List<File>>()
    private val workTypesLiveData = MutableLiveData<List<RequestWorkType>>()

    /**
     * Stays null when AuthStorage has no user, so every sendRequest then ends with the
     * message_need_sc error.
     */
    private var addresses: List<UserAddress>? = null

    /**
     * Not bounds-checked here; sendRequest uses getOrNull, so an out-of-range index becomes the
     * missing-address error rather than a crash.
     */
    private var selectedAddressIndex = 0

    private var phone = ""
    private var workType: String? = null
    private var reason = ""
    private val selectedFiles = mutableListOf<File>()

    fun getReason(): String {
        return reason
    }

    /**
     * The user is read once, so later changes to the stored user do not reach this instance.
     */
    init {
        val user = profileManager.getUser()
        user?.let {
            userLiveData.value = user
            addresses = user.addressList
        }
    }

    fun setPhone(phone: String) {
        this.phone = phone
    }

    fun setWorkType(workType: String) {
        this.workType = workType
    }

    fun setReason(reason: String) {
        this.reason = reason
    }

    fun getUserLiveData(): LiveData<User> = userLiveData

    fun getFilesLiveData(): LiveData<List<File>> = filesLiveData

    fun getWorkTypesLiveData(): LiveData<List<RequestWorkType>> {
        return workTypesLiveData
    }

    fun getSuccessLiveData(): LiveData<Boolean> {
        return successLiveData
    }

    fun sendRequest() {
        // The reason is checked before the address, so an empty reason reports empty_reason even
        // when no address exists either.
        if (reason.isEmpty()) {
            postError(ErrorMessage.fromResId(R.string.empty_reason))
            return
        }
        // No stored addresses, or an index beyond the list, yields null and falls through to the
        // error below.
        val disposable = addresses?.getOrNull(selectedAddressIndex)?.let { address ->
            networkApi.sendRequest(
                sc = address.sc,
                phone = phone,
                workType = workType,
                message = getReason(),
                images = encodeImages(),
            )
                .subscribeWith(
                    callbackWrapper(
                        ::onRequestSent,
                        loadingOnStart = true,
                    )
                ).apply {
                    addDisposable(this)
                }
        }
        if (disposable == null) {
            postError(ErrorMessage.fromResId(R.string.message_need_sc))
        }
    }

    fun setSelectedAddressIndex(index: Int) {
        selectedAddressIndex = index
    }

    fun removeFile(index: Int) {
        selectedFiles.removeAt(index)
        notifyFilesChanged()
    }

    /**
     * Decodes in two passes: the first, with inJustDecodeBounds, only fills outHeight and
     * outWidth, and the second decodes pixels at the reduced inSampleSize.
     */
    @Throws(OutOfMemoryError::class)
    private fun decodeSampledBitmap(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {

        return BitmapFactory.Options().run {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, this)

            // Calculate inSampleSize
            inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)

            // Decode bitmap with inSampleSize set
            inJustDecodeBounds = false
            inPurgeable = true

            BitmapFactory.decodeFile(path, this)
        }
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request; for a
     * 4000x3000 image and 1024x1024, the halves 2000 and 1500 allow 2, then 1000 fails, giving 2
     * and a 2000x1500 bitmap.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        val (height: Int, width: Int) = options.run { outHeight to outWidth }
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    fun addFiles(files: List<File>) {
        // Caps the selection at three; with two files held and five passed, only the first one is
        // added, and with three held take(0) adds nothing.
        selectedFiles.addAll(files.take(3 - selectedFiles.size))
        notifyFilesChanged()
    }

    /**
     * Files that fail to decode produce null and are dropped, so the array can be shorter than
     * selectedFiles.
     */
    private fun encodeImages(): Array<String> {
        val imgs = mutableListOf<String?>()
        selectedFiles.forEach {
            val bitmap: Bitmap? = decodeSampledBitmap(it.absolutePath, 1024, 1024)
            val img: String? = if (bitmap == null) {
                null
            } else {
                ByteArrayOutputStream().let { baos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                    Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
                }
            }
            imgs.add(img)
        }
        return imgs.filterNotNull().toTypedArray()
    }

    private fun notifyFilesChanged() {
        // Assigns the selectedFiles list itself rather than a copy, so observers hold the same
        // list that later adds and removals change.
        filesLiveData.value = selectedFiles
    }

    /**
     * The response body is not read; only the files are cleared, while phone, work type and reason
     * keep their values.
     */
    private fun onRequestSent(ignored: BaseResponse) {
        selectedFiles.clear()
        notifyFilesChanged()
        successLiveData.value = true
    }
}
