/*
 * Shows a confirm dialog from a custom layout inside an AlertDialog managed by a DialogFragment.
 * Title and message come from the two-argument constructor and survive recreation through the
 * saved-state bundle, but the listener does not. After a rotation the buttons still dismiss, yet
 * no callback runs until the caller sets the listener again.
 */
package com.ixbezo.paigd.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixbezo.paigd.R;

/**
 * Confirm dialog with a title, a message and two buttons. The caller sets the listener just
 * after show(); both buttons close the dialog. Title and message are kept across recreation.
 */
public class ChildGdAskDialog extends DialogFragment {

    private String title;
    private String content;
    private AskClickListenr askClickListenr;

    /**
     * The framework recreates fragments with this constructor, which leaves title and content null
     * until onCreateDialog reads them back.
     */
    public ChildGdAskDialog() {
    }

    public ChildGdAskDialog(String title, String content) {
        this.title = title;
        this.content = content;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("content", content);
    }

    public void setAskClickListenr(AskClickListenr askClickListenr) {
        this.askClickListenr = askClickListenr;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Restored before the views are filled, so a recreated dialog shows the same text.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            content = savedInstanceState.getString("content");
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_childgd_ask, null);
        TextView titleTv = view.findViewById(R.id.title);
        TextView contentTv = view.findViewById(R.id.content);
        // An empty title hides the title line.
        titleTv.setText(title);
        titleTv.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        contentTv.setText(content);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first closes the dialog even without a listener; the callback then
                // runs after the dismiss is requested.
                dismiss();
                if (askClickListenr != null)
                    askClickListenr.onCancel();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (askClickListenr != null)
                    askClickListenr.onConfirm();
            }
        });

        // The builder gets no buttons of its own; both actions live in the inflated layout.
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .create();
    }

    /**
     * Only the two layout buttons call these. Closing by back press or an outside touch calls
     * neither.
     */
    public interface AskClickListenr {
        void onConfirm();

        void onCancel();
    }
}
