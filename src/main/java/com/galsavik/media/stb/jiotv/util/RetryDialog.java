/*
 * Shows a title-less, content-sized dialog with a message and one button; pressing the button
 * dismisses it and passes the stored request code to a weakly held listener. Callers set the
 * message, button text, request code and listener before showing, since onCreateView reads the
 * text fields when it inflates the layout. Dismissal clears both texts.
 */
package com.galsavik.media.stb.jiotv.util;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.font.JioTextView;

import java.lang.ref.WeakReference;

public class RetryDialog extends DialogFragment implements View.OnClickListener {

    private String message;
    private String buttonText;
    private int requestCode;
    /**
     * Held weakly so the dialog does not keep the listener alive; once the listener is collected,
     * get() returns null.
     */
    private WeakReference<RetryListener> retryListenerRef;

    private void notifyRetry() {
        try {
            // Dismiss runs before the callback, so the dialog is already closing when the listener
            // reacts; a null reference or a throwing listener is only logged.
            dismiss();
            retryListenerRef.get().onRetry(requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews(View view) {
        JioTextView messageText = view.findViewById(R.id.txtDialogMessage);
        Button btnPositive = view.findViewById(R.id.btnDialogPositive);

        messageText.setText(message);
        btnPositive.setText(buttonText);

        btnPositive.setOnClickListener(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_jio_retry_dialog, container);
        bindViews(view);
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; a theme of 0 lets the style pick the theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            // Allowing state loss lets the add go through after the host has saved its state; the
            // catch covers transactions the manager still refuses.
            ft.commitAllowingStateLoss();

        } catch (IllegalStateException e) {
            // Exception fires if app is in background , we can safely ignore
        }

    }

    public void setRetryListener(RetryDialog.RetryListener listener) {
        retryListenerRef = new WeakReference<>(listener);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setButtonText(String text) {
        this.buttonText = text;
    }

    public void setRequestCode(int code) {
        requestCode = code;
    }


    @Override
    public void onStart() {
        super.onStart();

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes so only the size changes, and wraps it to its
        // content; the transparent decor background leaves only the inflated layout visible.
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDialogPositive:
                notifyRetry();
                break;
            default:
                break;
        }
    }

    public interface RetryListener {
        void onRetry(int requestCode);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Clear reference
        message = null;
        buttonText = null;
    }


}
