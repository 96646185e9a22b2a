/*
 * Builds an AlertDialog from an inflated layout with three options: camera, album and cancel. Each
 * tap dismisses the dialog first and then, if a listener was set, passes the choice on through the
 * nested callback interface. onStart then pins the dialog's window to the bottom edge at full
 * width.
 */
package com.ixbezo.paigd.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixbezo.paigd.R;

/**
 * Asks whether a photo comes from the camera or the album. The choice goes to the listener, and
 * the dialog closes on any tap.
 */
public class UpdateHeadDialog extends DialogFragment {

    /**
     * Null until set; both click handlers check for null, so the dialog still closes without
     * reporting a choice.
     */
    private UpdateHeadSelectFromClickListenr listenr;

    public void setOnUpdateHeadSelectFromClickListenr(UpdateHeadSelectFromClickListenr listenr) {
        this.listenr = listenr;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are dropped and the
        // dialog sizes the view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_updatehead, null);
        view.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listenr != null) listenr.onCamera();
            }
        });
        view.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listenr != null) listenr.onPhotos();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    @Override
    public void onStart() {
        // The dialog's window is ready only once super.onStart has run, so gravity and size are
        // set after it.
        super.onStart();
        // Sits at the bottom of the screen, full width.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public interface UpdateHeadSelectFromClickListenr {
        void onCamera();

        void onPhotos();
    }
}
