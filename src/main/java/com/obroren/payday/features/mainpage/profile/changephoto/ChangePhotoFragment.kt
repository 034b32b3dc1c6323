/*
 * Lets the user pick or take a new profile picture, preview it, and upload it through
 * ChangePhotoPresenter. onActivityResult stores the chosen file path in pathDocAttachment. The
 * save button uploads only once that path is set and NetworkState reports a connection. The
 * presenter answers through the ChangePhotoView callbacks, which close the progress dialog and
 * then either notify the UploadPictureListener and pop back, or show the error.
 */
package com.obroren.payday.features.mainpage.profile.changephoto

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide
import com.obroren.payday.R
import com.obroren.payday.baseconfig.BaseFragment
import com.obroren.payday.datamodel.UpdateEmployeeResMdl
import com.obroren.payday.features.mainpage.profile.ProfileRepository
import com.obroren.payday.networkconfig.CheckNetwork
import com.obroren.payday.networkconfig.NetworkState
import com.obroren.payday.utilities.Tools

import java.io.File
import java.io.IOException

class ChangePhotoFragment : BaseFragment(), ChangePhotoView {


    private var urlPictureProfile: String? = null
    private lateinit var presenter: ChangePhotoPresenter
    private var listener: UploadPictureListener? = null
    /**
     * Local path of the image to upload. It stays null until a pick or capture succeeds, and while
     * it is null the save button only shows a prompt.
     */
    private var pathDocAttachment : String? = null
    private lateinit var checkNetwork : CheckNetwork
    private var dialog : Dialog?= null
    private lateinit var photoURI: Uri
    /**
     * Absolute path of the file handed to the camera app, used by onActivityResult when the result
     * carries no URI.
     */
    private var photoFilePath: String? = null

    /**
     * Stores the URL under "url_picture", the key onCreate reads back into urlPictureProfile.
     */
    fun newInstance(urlPictureProfile: String) : ChangePhotoFragment{
        val bundle = Bundle()
        bundle.putString("url_picture",urlPictureProfile)
        val fragment = ChangePhotoFragment()
        fragment.arguments = bundle
        return fragment
    }

    interface UploadPictureListener {
        fun onUploadPictureSuccess(message: String)
    }


    fun setListenerUploadPicture(listener: UploadPictureListener){
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        urlPictureProfile = arguments?.getString("url_picture")

        presenter = ChangePhotoPresenter(context,ProfileRepository())
        presenter.onAttachView(this)

        // Registered here and unregistered in onDestroy, so network monitoring spans the
        // fragment's lifetime rather than just its view.
        checkNetwork = CheckNetwork(context)

        //check & register network listener
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            checkNetwork.registerNetworkCallback()
        } else {
            checkNetwork.registerNetwork()
        }
    }

    override fun onDestroy() {
        checkNetwork.unregisterNetworkCallback()
        super.onDestroy()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_change_picture, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar              = requireView().findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle         = requireView().findViewById<TextView>(R.id.toolbarTitle)

        setupToolbar(toolbar,toolbarTitle,"Change Profile Picture",true)

        // Untitled, non-cancelable progress dialog shown while the upload runs; only the two
        // presenter callbacks dismiss it.
        dialog = Dialog(mActivity)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setContentView(R.layout.dialog_progress)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCancelable(false)

        val progressBar = dialog?.findViewById<ProgressBar>(R.id.progressBar)
        dialog?.findViewById<TextView>(R.id.tvProgress)?.text = getString(R.string.uploading)

        setColorProgressBarIndeterminate(progressBar)
        dialog?.setCancelable(false)

        if(urlPictureProfile != null){
            Glide.with(mActivity)
                .load(urlPictureProfile)
                .into(requireView().findViewById<ImageView>(R.id.imgChangeProfile))
        }

        requireView().findViewById<ImageView>(R.id.imgChangeProfile).setOnClickListener {
            selectImage()
        }

        requireView().findViewById<TextView>(R.id.tvPickFile).setOnClickListener {
            selectImage()
        }

        requireView().findViewById<Button>(R.id.btnSavePicture).setOnClickListener {

            // An upload needs both a selected file and a connection. A missing file shows a
            // snackbar, a missing connection shows the network dialog, and in neither case is the
            // presenter called.
            if(pathDocAttachment != null){
                if (NetworkState.isNetworkConnected) {
                    dialog?.show()
                    presenter.doUpdatePhotoEmployeeNow(pathDocAttachment.toString())
                } else {
                    showNetworkDialog()
                }
            }else{
                snackBar("Please, select Image Profile file first")
            }

        }
    }

    override fun onShowLoading() {

    }

    override fun onHideLoading() {

    }

    /**
     * Dismisses the dialog, forwards the server message to the listener if one was set, then
     * leaves the screen.
     */
    override fun onUpdatePhotoEmployeeSuccess(updateEmployeeResMdl: UpdateEmployeeResMdl) {
        dialog?.dismiss()
        listener?.onUploadPictureSuccess(updateEmployeeResMdl.message)
        popBack()
    }

    override fun onUpdatePhotoEmployeeFailed(message: String) {
        dialog?.dismiss()
        // A failure keeps the fragment open, so the user can retry with the same selected file.
        setInfoMessage(message,"info")
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning to this screen while offline shows the network
        // dialog again.
        if(!NetworkState.isNetworkConnected){
            showNetworkDialog()
        }
    }

    /*
   * Select an image from the gallery or take one with the camera
   * */
    private fun selectImage() {

        // Three intents are built: a generic image picker, samsungIntent, and a camera capture.
        // The chooser below combines the ones that apply.
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)

        val samsungIntent = Intent("com.sec.android.app.myfiles.PICK_DATA")
        samsungIntent.putExtra("CONTENT_TYPE", "image/*")
        samsungIntent.addCategory(Intent.CATEGORY_DEFAULT)

        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera intent gets an output file only when a camera app resolves and
        // Tools.createImageFile succeeds. An IOException is swallowed and leaves photoFile null.
        if (takePictureIntent.resolveActivity(mActivity.packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = Tools.createImageFile(mActivity)
            } catch (ex: IOException) {
            }

            // Set whenever a camera app resolves; it becomes null if file creation failed.
            photoFilePath = photoFile?.absolutePath

            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes into this file through a content URI from the app's
                // FileProvider authority instead of a raw file path.
                photoURI = FileProvider.getUriForFile(
                    mActivity,
                    "com.obroren.payday.fileprovider",
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            }
        }

        val resInfo = activity?.packageManager?.resolveActivity(
            samsungIntent,
            0
        )

        val chooserIntent: Intent

        // When samsungIntent resolves, it becomes the chooser's main target, with the gallery and
        // camera intents as extra options. Otherwise the gallery picker is the main target and
        // only the camera is extra.
        if (resInfo != null) {
            chooserIntent = Intent.createChooser(samsungIntent, "Select Image")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf<Intent>(galleryIntent, takePictureIntent)
            )

        } else {

            chooserIntent = Intent.createChooser(galleryIntent, "Select Image")
            chooserIntent.putExtra(
                Intent.EXTRA_INITIAL_INTENTS,
                arrayOf<Intent>(takePictureIntent)

            )

        }
        try {
            // Request code 100 is matched in onActivityResult. If no activity can handle the
            // chooser, a snackbar is shown instead of crashing.
            startActivityForResult(chooserIntent, 100)
        } catch (ex: ActivityNotFoundException) {
            snackBar("Can't open Gallery.")
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code, or a cancelled result, go straight to super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            try {
                //getting uri of the file
                val selectedImage: Uri? = data?.data

                Log.e("File Uri", "-> $selectedImage")

                // A camera capture with EXTRA_OUTPUT usually returns no data URI, so the path
                // saved in selectImage is used. A picker result carries a URI, which Tools.getPath
                // turns into a path.
                if (selectedImage == null) {
                    pathDocAttachment = photoFilePath
                    // A null path makes the !! throw, and the catch below turns that into a toast.
                    val file = File(pathDocAttachment!!)
                    Log.e("filename", file.name)
                } else {
                    pathDocAttachment = Tools.getPath(context, selectedImage)
                    val file = File(pathDocAttachment!!)
                    Log.e("filename", file.name)
                }
                // Glide loads the local file, so the preview shows the selection before anything
                // is uploaded.
                Glide.with(mActivity)
                    .load(pathDocAttachment)
                    .into(requireView().findViewById<ImageView>(R.id.imgChangeProfile))


                Log.e("File Path", "-> $pathDocAttachment")

            }catch (e : Exception){
                // Any failure while resolving or loading the file ends here. pathDocAttachment may
                // already hold the newly assigned value.
                Toast.makeText(requireActivity(),"Please try again from another folder!",Toast.LENGTH_SHORT).show()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
