/*
 * Non-cancellable loading dialog that shows the loader layout over a transparent window
 * background.
 */
package com.lordeto.rider.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import com.lordeto.rider.R;

public class UserLoader extends AlertDialog {
    public UserLoader(Context context) {
        super(context);
    }

    @Override
    public void show() {
        setCancelable(false);
        // BadTokenException is thrown when the host window is no longer valid; catching it stops
        // that case from crashing the caller.
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        // Set after show(), once AlertDialog has installed its own layout, which would otherwise
        // replace it.
        setContentView(R.layout.layout_loader);
        Window dialogWindow = getWindow();
        if (dialogWindow != null)
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
