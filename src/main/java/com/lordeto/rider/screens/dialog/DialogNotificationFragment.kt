/*
 * Shows a configurable notification dialog whose title, HTML message, banner image and up to two
 * buttons all come from a DialogContentModel. Callers build it through newInstance, which packs
 * the model and a flag into the arguments. onCreate unpacks them and picks the listener: the
 * target fragment when the flag is set, or else the host context. onViewCreated then binds every
 * view from the model. onResume sizes the window each time the dialog returns to the front, and
 * onDetach drops the listener so later clicks reach no one.
 */
package com.lordeto.rider.screens.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.lordeto.rider.R
import com.lordeto.rider.screens.dialog.model.DialogContentModel
import com.facebook.drawee.view.SimpleDraweeView

class DialogNotificationFragment : DialogFragment()
{
    /**
     * Set only from the arguments in onCreate; creating the fragment without newInstance leaves it
     * uninitialized, and onViewCreated then throws on first access.
     */
    lateinit var _dialogContent: DialogContentModel
    private var isFromFragment = false
    /**
     * Receives the button clicks; when it is null, because the fragment was detached or the chosen
     * host was null, the buttons only dismiss.
     */
    private var dialogButtonClick: DialogButtonClick? = null

    override fun onDetach() {
        super.onDetach()
        dialogButtonClick = null
    }

    /**
     * Runs on every resume so the size follows rotation; for example a 1080-pixel side gives a
     * dialog 900 pixels wide with height wrapping the content, and the transparent drawable
     * removes the window's default background behind the layout.
     */
    override fun onResume() {
        super.onResume()
        val displayMetrics = DisplayMetrics()
        val windowManager = context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        // Size the dialog from the screen side that is horizontal in portrait
        val width: Int =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) displayMetrics.widthPixels else displayMetrics.heightPixels
        dialog?.window?.setLayout((width / 1.2).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            _dialogContent = args.getParcelable(ARGS_DIALOG_CONTENT)!!
            isFromFragment = args.getBoolean("isFromFragment", false)
        }
        // The chosen host must implement DialogButtonClick or the cast throws ClassCastException;
        // a null host gives a null listener.
        dialogButtonClick = if (isFromFragment) targetFragment as DialogButtonClick? else context as DialogButtonClick?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The feature must be requested before the dialog's content is set, which is why it
        // happens here, before any view exists.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps dismiss the dialog only when the model allows it.
        isCancelable = _dialogContent.isDialogCancelable
        requireView().findViewById<AppCompatTextView>(R.id.textDialogTitle).setText(_dialogContent.dialogTitle)
        if (_dialogContent.hasDialogTitle) {
            requireView().findViewById<AppCompatTextView>(R.id.textDialogTitle).visibility=View.VISIBLE
        } else {
           requireView().findViewById<AppCompatTextView>(R.id.textDialogTitle).visibility=View.GONE
        }
        // A null or empty message leaves the layout's text as it is; otherwise the text is parsed
        // as HTML so tags in the message come out styled.
        if (!TextUtils.isEmpty(_dialogContent.dialogMessage)) {
            requireView().findViewById<AppCompatTextView>(R.id.textDialogMessage).text =
                Html.fromHtml(_dialogContent.dialogMessage)
        }
        // The Fresco view loads the banner from the model's URI string only when the flag is set.
        if (_dialogContent.isDialogHasBannerImage) {

            requireView().findViewById<SimpleDraweeView>(R.id.imageNotification).visibility=View.VISIBLE
            requireView().findViewById<SimpleDraweeView>(R.id.imageNotification).setImageURI(_dialogContent.dialogBannerImage)
        }
        requireView().findViewById<AppCompatTextView>(R.id.dialogOk).setText(_dialogContent.dialogButtonOneText)
        requireView().findViewById<AppCompatTextView>(R.id.dialogOk).setVisibility(if (_dialogContent.isDialogHasButtonOne) View.VISIBLE else View.GONE)
        requireView().findViewById<AppCompatTextView>(R.id.dialogOk).setOnClickListener(View.OnClickListener {
            // Button one closes the dialog only when its dismissible flag is set, so the listener
            // can keep it open; either way the listener gets the ID and object to tell dialogs
            // apart.
            if (_dialogContent.isDialogHasButtonOneDismissible) dismiss()
            if (dialogButtonClick != null) dialogButtonClick!!.onButtonOneClick(
                _dialogContent.dialogID,
                _dialogContent.dialogObject)
        })

        requireView().findViewById<AppCompatTextView>(R.id.dialogCancel).setText(_dialogContent.dialogButtonTwoText)
        requireView().findViewById<AppCompatTextView>(R.id.dialogCancel).setVisibility(if (_dialogContent.isDialogHasButtonTwo) View.VISIBLE else View.GONE)
        requireView().findViewById<AppCompatTextView>(R.id.dialogCancel).setOnClickListener(View.OnClickListener {
            // Button two always dismisses before notifying the listener.
            dismiss()
            if (dialogButtonClick != null) dialogButtonClick!!.onButtonTwoClick(
                _dialogContent.dialogID,
                _dialogContent.dialogObject)
        })
        // The close button dismisses without calling the listener.
        requireView().findViewById<ImageButton>(R.id.dialogClose).setOnClickListener(View.OnClickListener { dismiss() })
    }

    /**
     * Host callback; the ID and object are passed straight from the model being shown.
     */
    interface DialogButtonClick {
        fun onButtonOneClick(dialogID: Int, dialogObject: Any?)
        fun onButtonTwoClick(dialogID: Int, dialogObject: Any?)
    }

    companion object {
        const val ARGS_DIALOG_CONTENT = "dialogContent"

        /**
         * Fills the arguments that onCreate requires; passing true for isFromFragment makes the
         * target fragment the listener, so the caller must set a target fragment in that case.
         */
        fun newInstance(
            dialogContentModel: DialogContentModel,
            isFromFragment: Boolean): DialogNotificationFragment {
            val args = Bundle()
            args.putParcelable(ARGS_DIALOG_CONTENT, dialogContentModel)
            args.putBoolean(
                "isFromFragment",
               isFromFragment
            )
            val fragment = DialogNotificationFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
