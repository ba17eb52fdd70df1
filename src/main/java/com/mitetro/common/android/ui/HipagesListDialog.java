/*
 * Shows a titled list of options loaded from a string-array resource and reports the tapped
 * position to a callback found at attach time. newInstance stores only resource ids and a
 * Parcelable, and onCreateView resolves the ids against resources. onAttach must find an
 * OnCallback, or attaching fails before any click can happen.
 */
package com.mitetro.common.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.mitetro.common.android.R;

public class HipagesListDialog extends DialogFragment {

    public static final String ARG_TITLE_RES = "TITLE_RES";
    public static final String ARG_ARRAY_RES = "ARRAY_RES";
    public static final String ARG_MSG = "MSG";

    /**
     * The title and array are stored as resource ids and resolved in onCreateView; the Parcelable
     * is handed back unchanged on each click.
     */
    public static HipagesListDialog newInstance(int titleRes, int arrayRes, Parcelable msg) {
        HipagesListDialog fragment = new HipagesListDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RES, titleRes);
        args.putInt(ARG_ARRAY_RES, arrayRes);
        args.putParcelable(ARG_MSG, msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the platform title area, unlike HipagesDialog, which uses
        // STYLE_NO_TITLE.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.noBoarderDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_hipages_list, container, false);

        TextView title = v.findViewById(R.id.hiDialogList_lblTitle);
        title.setText(getArguments().getInt(ARG_TITLE_RES));

        int arrayRes = getArguments().getInt(ARG_ARRAY_RES);
        String[] options = getResources().getStringArray(arrayRes);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.lsv_item_simple_text, options);
        ListView listView = (ListView) v.findViewById(R.id.hiDialogList_lsvItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click passes the clicked row position (0-based, in resource-array order) and
                // the stored Parcelable, then dismisses. myListener is non-null here because
                // onAttach throws otherwise.
                Parcelable data = getArguments().getParcelable(ARG_MSG);
                myListener.onMsgOptionClick(getTag(), i, data);
                dismiss();
            }
        });
        return v;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog cancels it without calling onMsgOptionClick.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is checked before the parent fragment, which is the reverse of
        // HipagesDialog's order.
        if (context instanceof OnCallback) {
            myListener = (OnCallback) context;
        } else {
            Fragment parent = getParentFragment();
            if (parent != null && parent instanceof OnCallback) {
                myListener = (OnCallback) parent;
            }
        }
        // Fails fast when neither the context nor the parent fragment implements OnCallback.
        if (myListener == null) {
            throw new RuntimeException(context.toString()
                    + " or a target fragment must implement MessagesFragment.OnCallback");
        }
    }

    private OnCallback myListener;

    public interface OnCallback {
        /**
         * When user clicks and picks an option
         *
         * @param tag      fragment tag
         * @param position the clicked position
         * @param msg      the msg the options were based on
         */
        void onMsgOptionClick(String tag, int position, Parcelable msg);
    }
}
