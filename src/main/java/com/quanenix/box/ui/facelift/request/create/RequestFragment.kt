/*
 * A screen for composing a request: the user describes the issue, picks an address and a work
 * type, enters a phone number and attaches up to three photos. Input goes straight into
 * RequestViewModel through setters, and the view model's user, file and work-type LiveData drive
 * the UI back. Photos follow a fixed path: add tile, then the permission check, then the EasyImage
 * chooser, then onActivityResult, then addFiles, and finally the files LiveData re-renders the
 * three photo slots. Tapping delete on a photo sends that photo's list position to removeFile.
 */
package com.quanenix.box.ui.facelift.request.create

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.models.User
import com.quanenix.box.pojo.RequestWorkType
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView

import com.quanenix.sfera.R

import androidx.core.view.ViewCompat

import java.io.File

import javax.inject.Inject

import kotlin.text.Regex

import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.MediaSource

/**
 * The nested listener is a plain class rather than an inner one, so it reaches the view model
 * through its constructor argument alone.
 */
class RequestFragment : BaseFragment<RequestViewModel>(R.layout.fragment_request) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The provider is keyed on this fragment's viewModelStore, so each call returns the same
     * RequestViewModel instance and every observer and setter shares one state.
     */
    override fun getViewModel(): RequestViewModel = run {
        ViewModelProvider(viewModelStore, viewModelFactory)[RequestViewModel::class.java]
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectRequestFragment(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This is observed with the fragment as owner, so a success that arrives while the view is
        // destroyed is shown once the fragment is started again.
        getViewModel().getSuccessLiveData().observe(this) {
            showRequestSentMessage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SelectionView>(ViewIds.requestTypeSelector).visibility =
            View.GONE
        requireView().findViewById<Toolbar>(ViewIds.requestToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<FrameLayout>(ViewIds.itemFirst).addView(createAddPhotoView())
        val model = getViewModel()
        // The listener is attached before any text is set, so the reason text and the phone number
        // set later by showUser both reach the view model through these callbacks.
        requireView().findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput)
            .afterTextChangedListener {
                model.setReason(it)
            }
        requireView().findViewById<MaterialButton>(ViewIds.btnCreateRequest).setOnClickListener {
            model.sendRequest()
        }
        // The view-bound observers use viewLifecycleOwner, so they are removed when the view is
        // destroyed and re-registered in the next onViewCreated.
        model.getUserLiveData().observe(viewLifecycleOwner) { user ->
            showUser(user)
        }
        requireView().findViewById<SelectionView>(ViewIds.addresses)
            .setListener(AddressSelectionListener(model))
        model.getFilesLiveData().observe(viewLifecycleOwner) { files ->
            showPhotos(files)
        }
        model.getWorkTypesLiveData().observe(viewLifecycleOwner) { workTypes ->
            setWorkTypes(workTypes)
        }
        // Mask characters are stripped and the first remaining digit is dropped. For example, "+7
        // (912) 345-67-89" becomes "79123456789" and then "9123456789".
        requireView().findViewById<TextInputEditText>(ViewIds.phone)
            .afterTextChangedListener { phone ->
                model.setPhone(phone.replace(Regex("[()\\- +]"), "").drop(1))
            }
        requireView().findViewById<MaterialButton>(ViewIds.btnRequestHistory)
            .setOnClickListener {
                findNavController().navigate(R.id.requestHistoryFragment)
            }
        // The style lookup is null-safe at each step, so with no repository, style or color the
        // input keeps its default background tint.
        StyleRepository.getInstance()?.getStyle()?.let {
            it.buttonPrimaryColor()?.let { color ->
                androidx.core.graphics.drawable.DrawableCompat.setTint(
                    requireView().findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput)
                        .background,
                    color
                )
            }
        }
        // The mask formats the visible text as the user types, and the listener above then
        // receives the formatted string. That is why it strips the same separators.
        ru.tinkoff.decoro.watchers.MaskFormatWatcher(ru.tinkoff.decoro.MaskImpl.createTerminated(ru.tinkoff.decoro.slots.PredefinedSlots.RUS_PHONE_NUMBER))
            .installOn(requireView().findViewById<TextInputEditText>(ViewIds.phone))
    }

    /**
     * Each selected index maps back into the same workTypes list that built the items, so the item
     * order and the list order must match.
     */
    private fun setWorkTypes(workTypes: List<RequestWorkType>) {
        requireView().findViewById<SelectionView>(ViewIds.requestTypeSelector).setItems(workTypes.map {
            it.value
        }.toTypedArray())
        requireView().findViewById<SelectionView>(ViewIds.requestTypeSelector)
            .setListener(object : SelectionListener {
                override fun onItemSelected(index: Int) {
                    getViewModel().setWorkType(workTypes[index].value)
                }
            })
    }

    class AddressSelectionListener(private val model: RequestViewModel) : SelectionListener {
        override fun onItemSelected(index: Int) {
            model.setSelectedAddressIndex(index)
        }
    }

    /**
     * The list is replaced only when addressList is non-null, but the first item is selected in
     * either case.
     */
    private fun showUser(user: User) {
        user.addressList?.let {
            requireView().findViewById<SelectionView>(ViewIds.addresses).setItems(it.map {
                it.full
            }.toTypedArray())
        }
        requireView().findViewById<SelectionView>(ViewIds.addresses).selectItem(0)
        // Setting the phone text fires the afterTextChanged listener, which passes the normalized
        // number into the view model.
        requireView().findViewById<TextInputEditText>(ViewIds.phone)
            .setText(user.phone)
    }

    /**
     * The picker is built on first use, because requireContext is valid only once the fragment is
     * attached. It allows multiple picks and copies images into a public gallery folder with the
     * given name.
     */
    private val easyImage by lazy {
        pl.aprilapps.easyphotopicker.EasyImage.Builder(requireContext())
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .allowMultiple(true)
            .setCopyImagesToPublicGalleryFolder(true)
            .setFolderName("ZKH")
            .build()
    }

    /**
     * The permissions checked here are those requested in requestPhotoPermissions.
     */
    private fun hasPhotoPermissions(): Boolean = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
        (androidx.core.content.ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
                && (androidx.core.content.ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED))
    } else {
        (androidx.core.content.ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
                && (androidx.core.content.ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.READ_MEDIA_IMAGES
        ) == PackageManager.PERMISSION_GRANTED))
    }

    /**
     * The chooser opens only when every requested permission was granted.
     */
    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            val granted = results.map { it.value }.all { it }
            if (granted) openImageChooser()
        }

    /**
     * The confirmation goes through the base class's showError channel. The reason input is then
     * cleared.
     */
    private fun showRequestSentMessage() {
        showError(ErrorMessage.fromResId(R.string.sended_request))
        requireView().findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).setText("")
    }

    /**
     * The intent targets this app's own details page in system settings, built from a "package"
     * scheme URI.
     */
    private fun openAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context?.packageName, null)
            startActivity(this)
        }
    }

    /**
     * Either the rationale dialog is shown or the system permission request is launched, never
     * both. The permission set is picked with the same version split as hasPhotoPermissions.
     */
    private fun requestPhotoPermissions() {
        if (shouldShowPermissionRationale()) {
            showPermissionRationale()
        } else {
            val permissions = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                arrayOf(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                )
            } else {
                arrayOf(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                )
            }
            permissionLauncher.launch(permissions)
        }
    }

    // True when a rationale should be shown for the camera and media images permissions
    private fun shouldShowPermissionRationale(): Boolean {
        // This returns true only when rationale should be shown for camera and media images
        // together, and only above S_V2. On S_V2 and below it is always false, so the
        // settings dialog is never reached there.
        return shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)
                && shouldShowRequestPermissionRationale(android.Manifest.permission.READ_MEDIA_IMAGES)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2
    }

    /**
     * The chooser is started from this fragment, so its result returns through onActivityResult
     * here.
     */
    private fun openImageChooser() {
        easyImage.openChooser(this)
    }

    /**
     * The dialog has only a positive action, which leads to app settings. Dismissing it does
     * nothing further.
     */
    private fun showPermissionRationale() {
        MaterialDialog(requireContext()).show {
            message(R.string.need_permission)
            positiveButton(R.string.open_settings) {
                openAppSettings()
            }
        }
    }

    /**
     * The add-photo tile enters the flow here: the chooser opens at once when the permissions are
     * held, and otherwise the permission path runs.
     */
    private fun addPhoto() {
        if (hasPhotoPermissions()) {
            openImageChooser()
        } else {
            requestPhotoPermissions()
        }
    }

    /**
     * A fresh tile is inflated on each call, because showPhotos clears the slots and needs a new
     * view every time. Background and text/icon colors come from the style when present.
     */
    private fun createAddPhotoView(): View {
        val view = View.inflate(context, R.layout.view_add_photo, null)
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            style.buttonPrimaryColor()?.let { color ->
                view.findViewById<CardView>(ViewIds.root).setCardBackgroundColor(
                    color
                )
            }
        }
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            style.buttonTextColor()?.let { color ->
                view.findViewById<AppCompatTextView>(ViewIds.addPhotoText).setTextColor(color)
                ViewCompat.setBackgroundTintList(
                    view.findViewById<ImageView>(ViewIds.addPhotoIcon),
                    ColorStateList.valueOf(color)
                )
            }
        }
        view.setOnClickListener {
            addPhoto()
        }
        return view
    }

    /**
     * The callbacks turn picked media into Files for addFiles. A picker error shows the generic
     * photo error message, and a cancel is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activity?.let {
            easyImage.handleActivityResult(
                requestCode,
                resultCode,
                data,
                requireActivity(),
                object : pl.aprilapps.easyphotopicker.EasyImage.Callbacks {
                    override fun onImagePickerError(error: Throwable, source: MediaSource) {
                        showError(ErrorMessage.fromMessage(getString(R.string.error_take_a_photo)))
                    }

                    override fun onCanceled(source: MediaSource) {}

                    override fun onMediaFilesPicked(
                        imageFiles: Array<pl.aprilapps.easyphotopicker.MediaFile>,
                        source: MediaSource
                    ) {
                        getViewModel().addFiles(imageFiles.map {
                            it.file
                        })
                    }
                })
        }
    }

    /**
     * All three slots are cleared and rebuilt on every emission. With 0 files only the add tile
     * shows in the first slot. With 1 file the add tile is followed by photo 0. With 2 files the
     * add tile is followed by photos 0 and 1. With 3 files all three photos show and the add tile
     * is gone. With more than three, no slot receives a view.
     */
    private fun showPhotos(it: List<File>) {
        requireView().findViewById<FrameLayout>(ViewIds.itemFirst).removeAllViews()
        requireView().findViewById<FrameLayout>(ViewIds.itemSecond).removeAllViews()
        requireView().findViewById<FrameLayout>(ViewIds.itemThird).removeAllViews()
        if (it.size <= 2) {
            requireView().findViewById<FrameLayout>(ViewIds.itemFirst).addView(createAddPhotoView())
        }
        if (it.size in 1..2) {
            requireView().findViewById<FrameLayout>(ViewIds.itemSecond)
                .addView(createPhotoView(Uri.fromFile(it[0]), 0))
        }
        if (it.size == 2) {
            requireView().findViewById<FrameLayout>(ViewIds.itemThird)
                .addView(createPhotoView(Uri.fromFile(it[1]), 1))
        }
        if (it.size == 3) {
            requireView().findViewById<FrameLayout>(ViewIds.itemFirst)
                .addView(createPhotoView(Uri.fromFile(it[0]), 0))
            requireView().findViewById<FrameLayout>(ViewIds.itemSecond)
                .addView(createPhotoView(Uri.fromFile(it[1]), 1))
            requireView().findViewById<FrameLayout>(ViewIds.itemThird)
                .addView(createPhotoView(Uri.fromFile(it[2]), 2))
        }
    }

    /**
     * The index passed in is the file's position in the list given to showPhotos, and it is later
     * handed to removeFile.
     */
    private fun createPhotoView(uri: Uri, i: Int): View {
        val view = layoutInflater.inflate(R.layout.request_photo_view, null)
        loadPhoto(uri, view.findViewById(R.id.requestImage))
        view.findViewById<View>(R.id.deleteButton).setOnClickListener {
            showDeletePhotoDialog(i)
        }
        return view
    }

    /**
     * Glide binds the load to the fragment's context and caches both original and transformed data
     * on disk.
     */
    private fun loadPhoto(uri: Uri, requestImage: ImageView) {
        com.bumptech.glide.Glide.with(requireContext()).load(uri)
            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
            .into(requestImage)
    }

    /**
     * Only the positive button removes the file. The view model then emits a new file list, which
     * redraws the slots through showPhotos.
     */
    private fun showDeletePhotoDialog(i: Int) {
        MaterialDialog(requireContext())
            .show {
                message(R.string.remove_photo_question)
                positiveButton(R.string.ok) {
                    getViewModel().removeFile(i)
                }
                negativeButton(R.string.cancel)
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
