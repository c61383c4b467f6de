/*
 * Shows a full-screen dialog where the rider types a promo code. The Save button trims the input.
 * If nothing is left, it shows an inline error and keeps the dialog open. Otherwise it closes the
 * dialog and passes the trimmed code to the listener given to the one-argument constructor.
 */
package com.lordeto.rider.screens.add_promo_code;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordeto.rider.R;

public class AddPromoCodeDialogFragment extends DialogFragment {

    /**
     * Receives the trimmed code after a successful save; only the one-argument constructor sets
     * it.
     */
    private AddPromoCodeDialogListener listener;

    /**
     * Used by the framework when it re-creates the dialog.
     */
    public AddPromoCodeDialogFragment() {
    }

    public AddPromoCodeDialogFragment(AddPromoCodeDialogListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog built by the superclass is not used; a new full-screen Dialog is built below
        // instead.
        super.onCreateDialog(savedInstanceState);

        Context context = getContext();

        Dialog dialog = null;

        // If getContext() returns null, dialog stays null, the window and content steps below are
        // skipped, and null is returned.
        if (context != null) {
            dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        }
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        }

        // Inflated with no parent because the view becomes the dialog's content further down.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_add_promo_code, null);
        final EditText promoCodeEditText = view.findViewById(R.id.promo_code_edit_text);
        Button saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, e.g. "  " becomes "" and
                // triggers the error.
                String string = promoCodeEditText.getText().toString().trim();

                if (string.isEmpty()) {
                    promoCodeEditText.setError("Please enter promo code");
                    promoCodeEditText.requestFocus();
                } else {
                    // The dialog is dismissed before the listener runs, so the callback sees it
                    // already closing.
                    dismiss();
                    listener.onPromoCodeSaved(string);
                }
            }
        });

        if (dialog != null) {
            dialog.setContentView(view);
        }
        return dialog;
    }

    public interface AddPromoCodeDialogListener {
        void onPromoCodeSaved(String promoCode);
    }
}
