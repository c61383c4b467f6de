/*
 * Builds a configurable confirm or input dialog from a parcelable DialogContentModel and reports
 * button taps to a DialogButtonClick listener. newInstance packs the model and an isFromFragment
 * flag into the arguments, and onCreate unpacks them and picks the listener, either the target
 * fragment or the fragment's context. onCreateDialog drops the window title, onCreateView inflates
 * dialog_alert, and onViewCreated shows or hides each view by the model's flags and wires both
 * buttons. The companion isShown flag is shared by all instances: it is set on show and cleared on
 * dismiss or cancel.
 */
package com.lordeto.rider.screens.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lordeto.rider.R
import com.lordeto.rider.screens.dialog.model.DialogContentModel

// The views of dialog_alert, found by id (kotlinx.android.synthetic is a Gradle-only plugin).
private val View.textDialogTitle: TextView get() = findViewById(R.id.textDialogTitle)
private val View.editDialogInput: EditText get() = findViewById(R.id.editDialogInput)
private val View.viewEditTextLine: View get() = findViewById(R.id.viewEditTextLine)
private val View.textDialogMessage: TextView get() = findViewById(R.id.textDialogMessage)
private val View.textDialogContent: TextView get() = findViewById(R.id.textDialogContent)
private val View.dialogOk: TextView get() = findViewById(R.id.dialogOk)
private val View.dialogCancel: TextView get() = findViewById(R.id.dialogCancel)
private val View.webView: WebView get() = findViewById(R.id.webView)

class DialogConfirmFragment : DialogFragment() {
    // Assigned only in onCreate when arguments exist; onViewCreated reads it, so an instance built
    // without newInstance's arguments fails there with an uninitialized-property error.
    lateinit var _dialogContent: DialogContentModel

    // Cleared in onDetach so the fragment stops holding a reference to its host after detaching.
    private var dialogButtonClick: DialogButtonClick? = null
    private var isFromFragment = false
    
    companion object {
        /**
         * Shared by every instance and changed only by the show(), dismiss() and onCancel()
         * overrides below.
         */
        @JvmField
        var isShown : Boolean = false

        val ARGS_DIALOG_CONTENT = "dialogContent"

        /**
         * With isFromFragment true, the caller must set a target fragment that implements
         * DialogButtonClick before onCreate runs, or no listener is found.
         */
        fun newInstance(dialogContentModel: DialogContentModel, isFromFragment: Boolean): DialogConfirmFragment {
            val dialogConfirmFragment = DialogConfirmFragment()
            val bundle = Bundle().apply {
                putParcelable(ARGS_DIALOG_CONTENT, dialogContentModel)
                putBoolean("isFromFragment", isFromFragment)
            }
            dialogConfirmFragment.arguments = bundle
            return dialogConfirmFragment
        }
    }

    override fun onDetach() {
        super.onDetach()
        dialogButtonClick = null
    }

    override fun show(manager: FragmentManager, tag: String?) {
        isShown = true
        super.show(manager, tag)
    }
    
    override fun dismiss() {
        isShown = false
        super.dismiss()
    }

    // The back key and a tap outside cancel the dialog without calling dismiss().
    override fun onCancel(dialog: DialogInterface) {
        isShown = false
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { argBundle ->
            _dialogContent = argBundle.getParcelable(ARGS_DIALOG_CONTENT)!!
            isFromFragment = argBundle.getBoolean("isFromFragment", false)
        }

        // A null target or context yields a null listener and taps are then ignored, but a
        // non-null object that does not implement DialogButtonClick throws a ClassCastException
        // here.
        dialogButtonClick = if (isFromFragment) targetFragment as DialogButtonClick? else context as DialogButtonClick?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // This runs before the dialog's content view is attached, which requestFeature requires.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_alert, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When false, the back key and outside taps do nothing, so onCancel is not reached and
        // isShown is cleared only by dismiss().
        isCancelable = _dialogContent.isDialogCancelable

        // The title text is set even when the title is hidden.
        requireView().textDialogTitle.text = _dialogContent.dialogTitle
        if (_dialogContent.hasDialogTitle) {
            requireView().textDialogTitle.visibility = View.VISIBLE
        } else {
            requireView().textDialogTitle.visibility = View.GONE
        }
        // The input field and its underline are always shown or hidden together.
        if (_dialogContent.isDialogEditWithMessage) {
            requireView().editDialogInput.hint = _dialogContent.dialogEditHint
            requireView().editDialogInput.visibility = View.VISIBLE
            requireView().viewEditTextLine.visibility = View.VISIBLE
        } else {
            requireView().editDialogInput.visibility = View.GONE
            requireView().viewEditTextLine.visibility = View.GONE
        }
        // The message is parsed as HTML; when it is null or empty, the view keeps whatever text
        // the layout gives it.
        if(_dialogContent.dialogMessage.isNullOrEmpty().not())
            requireView().textDialogMessage.text = Html.fromHtml(_dialogContent.dialogMessage)

        if (!_dialogContent.dialogContentText.isNullOrEmpty() && _dialogContent.dialogContentText?.isNotEmpty()!!) {
            requireView().textDialogContent.visibility = View.VISIBLE
            requireView().textDialogContent.text = _dialogContent.dialogContentText
        } else requireView().textDialogContent.visibility = View.GONE

        requireView().dialogOk.text = _dialogContent.dialogButtonOneText
        // Button one's text is set even when the button is hidden.
        requireView().dialogOk.visibility = if (_dialogContent.isDialogHasButtonOne) View.VISIBLE else View.GONE
        requireView().dialogOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Dismissal runs before the callback only when the model allows it; otherwise the
                // dialog stays open while the listener runs.
                if(_dialogContent.isDialogHasButtonOneDismissible)
                    dismiss()

                if(dialogButtonClick != null){
                    // In input mode the listener gets the typed text instead of dialogObject:
                    // typing "abc" calls onButtonOneClick(dialogID, "abc").
                    if(_dialogContent.isDialogEditWithMessage){
                        dialogButtonClick?.onButtonOneClick(_dialogContent.dialogID, requireView().editDialogInput.text.toString())
                    }else {
                        dialogButtonClick?.onButtonOneClick(_dialogContent.dialogID, _dialogContent.dialogObject)
                    }
                }
            }
        })

        requireView().dialogCancel.text = _dialogContent.dialogButtonTwoText
        requireView().dialogCancel.visibility = if (_dialogContent.isDialogHasButtonTwo) View.VISIBLE else View.GONE
        requireView().dialogCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Button two always dismisses and always passes dialogObject, even in input mode.
                dismiss()
                dialogButtonClick?.onButtonTwoClick(_dialogContent.dialogID, _dialogContent.dialogObject)
            }
        })

        // The web view loads a page bundled in the app's assets with JavaScript on; without it,
        // the title is aligned to the start edge instead.
        if (_dialogContent.isShowTOS) {
            requireView().webView?.visibility = View.VISIBLE
            requireView().webView.settings.javaScriptEnabled = true
            requireView().webView.webViewClient = WebViewClient()
            requireView().webView.loadUrl("file:///android_asset/colo.html")
        } else {
            requireView().textDialogTitle.gravity = Gravity.START
        }
    }

    // dialogID lets one host tell apart several dialogs that share this listener.
    interface DialogButtonClick {
        fun onButtonOneClick(dialogID: Int, dialogObject: Any?)

        fun onButtonTwoClick(dialogID: Int, dialogObject: Any?)
    }
}
