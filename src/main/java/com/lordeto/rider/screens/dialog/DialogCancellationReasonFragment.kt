/*
 * Shows a dialog that lists cancellation reasons as radio buttons and passes the chosen one to its
 * host. newInstance packs the reason list and the isFromFragment flag into arguments, and onCreate
 * unpacks them to pick the listener. Checking a button records the reason's id and a description,
 * and shows the message field when that reason needs one. Submit sends the CancelReasonModel only
 * when its description is non-empty, then closes the dialog.
 */
package com.lordeto.rider.screens.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lordeto.rider.R
import com.lordeto.rider.screens.confirm_booking.model.IdNameModel
import com.lordeto.rider.screens.dialog.model.CancelReasonModel
import com.lordeto.rider.screens.dialog.model.DialogContentModel
import java.util.ArrayList

class DialogCancellationReasonFragment : DialogFragment() {

    interface DialogButtonClick {
        fun onButtonOneClick(cancelReasonModel: CancelReasonModel?)
        fun onButtonTwoClick(dialogID: Int, dialogObject: Any?)
    }

    private var dialogButtonClick: DialogButtonClick? = null
    lateinit var _dialogContent: DialogContentModel
    private var cancelReasonList: List<IdNameModel>? = null
    private var isFromFragment: Boolean = false

    private var cancelReasonModel: CancelReasonModel? = null

    companion object {

        /**
         * This Bundle key is shared by newInstance and onCreate for the reason list.
         */
        val ARGS_CANCEL_LIST = "cancelReasonList"
        /**
         * Shared by every instance. It is set in show() and cleared in dismiss() and onCancel().
         */
        @JvmField
        var isShown = false

        /**
         * onCreate reads the list and the flag only from these arguments, and the arguments Bundle
         * is kept when the fragment is recreated.
         */
        fun newInstance(
            list: ArrayList<IdNameModel>,
            isFromFragment: Boolean
        ): DialogCancellationReasonFragment {
            val frag = DialogCancellationReasonFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARGS_CANCEL_LIST, list)
            args.putBoolean("isFromFragment", isFromFragment)
            frag.arguments = args
            return frag
        }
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

    override fun onDetach() {
        super.onDetach()
        dialogButtonClick = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            cancelReasonList = getParcelableArrayList<IdNameModel>(ARGS_CANCEL_LIST)!!
            isFromFragment = getBoolean("isFromFragment", false)
        }
        // The chosen host must implement DialogButtonClick. When isFromFragment is true that host
        // is the target fragment, and otherwise it is the Context the fragment is attached to.
        dialogButtonClick =
            if (isFromFragment) targetFragment as DialogButtonClick? else context as DialogButtonClick?

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window features must be requested before the dialog's content is set, which is why this
        // happens here and not after the view is created. The transparent background leaves only
        // the inflated layout visible.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_cancellation_reason, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cancelReasonModel = CancelReasonModel()

        cancelReasonList?.let {
            setCancellationReasonData(it)
        }

        requireView().findViewById<ImageButton>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
        // On submit, any typed description first replaces whatever the selected reason stored. The
        // model is then sent only if that description is non-empty, so the dialog stays open when
        // a reason needs a message and the field is empty.
        requireView()?.findViewById<Button>(R.id.buttonSubmit)?.run {
            setOnClickListener {
                //No reason required
                if (requireView()?.findViewById<EditText>(R.id.editDescription)?.text.isNullOrEmpty()) {

                } else {
                    cancelReasonModel?.description =
                        requireView()?.findViewById<EditText>(R.id.editDescription)?.text.toString()
                }

                // For example, picking a reason whose requireMessage is false sets description to
                // its name, so submit calls onButtonOneClick and closes. With requireMessage true
                // and nothing typed, description stays "" and nothing happens.
                if (dialogButtonClick != null && cancelReasonModel?.description != null && cancelReasonModel?.description?.length!! > 0) {
                    dialogButtonClick?.onButtonOneClick(cancelReasonModel)
                    dismiss()
                }
            }
        }
    }

    /**
     * Adds one radio button per reason, in list order, to the layout's RadioGroup, which keeps at
     * most one button checked.
     */
    private fun setCancellationReasonData(cancelReasonList: List<IdNameModel>) {
        for (i in 0 until cancelReasonList.size) {
            val radioButton = RadioButton(context)
            radioButton.gravity = Gravity.CENTER
            // The reason id is kept in the tag and read back when the button is checked.
            radioButton.tag = cancelReasonList[i].id
            radioButton.text = cancelReasonList[i].name
            // The listener also fires with isChecked false for the button that was selected
            // before, and only the newly checked button updates the model.
            radioButton.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    cancelReasonModel?.id = radioButton.tag as Int
                    // If require message then keep the edit text enable
                    if (cancelReasonList[i].requireMessage == true) {
                        requireView().findViewById<EditText>(R.id.editDescription).visibility =
                            View.VISIBLE
                        // Clears the previous reason's name so that submit waits for the user's
                        // own text.
                        cancelReasonModel?.description = ""
                    } else {
                        cancelReasonModel?.description = radioButton.text.toString()
                        // No message required, so hide the edit text
                        requireView().findViewById<EditText>(R.id.editDescription).visibility =
                            View.GONE
                    }
                }
            }
            val lp = RadioGroup.LayoutParams(
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            // The 10 is in pixels and spaces each button below the one before it.
            lp.setMargins(0, 10, 0, 0)
            radioButton.layoutParams = lp
            requireView().findViewById<RadioGroup>(R.id.radioGroup).addView(radioButton)
        }

    }


}
