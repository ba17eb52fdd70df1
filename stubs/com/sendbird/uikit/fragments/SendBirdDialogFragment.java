/*
 * Stand-in for the Sendbird UIKit v2 (not served): the kit's dialog, either a list of items with their icons or a
 * warning with two buttons; showSingle replaces one that is already showing.
 */
package com.sendbird.uikit.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sendbird.uikit.interfaces.OnItemClickListener;
import com.sendbird.uikit.model.DialogListItem;

public class SendBirdDialogFragment extends DialogFragment {
    private static final String TAG = "SendBirdDialogFragment";

    private DialogListItem[] items;
    private OnItemClickListener<Integer> itemClickListener;
    private String title;
    private int width;
    private String negativeText;
    private View.OnClickListener negativeListener;
    private String positiveText;
    private View.OnClickListener positiveListener;

    public static SendBirdDialogFragment items(DialogListItem[] items, OnItemClickListener<Integer> listener) {
        SendBirdDialogFragment dialog = new SendBirdDialogFragment();
        dialog.items = items;
        dialog.itemClickListener = listener;
        return dialog;
    }

    public static SendBirdDialogFragment warning(String title, int width, String negativeText, View.OnClickListener negative,
                                                 String positiveText, View.OnClickListener positive) {
        SendBirdDialogFragment dialog = new SendBirdDialogFragment();
        dialog.title = title;
        dialog.width = width;
        dialog.negativeText = negativeText;
        dialog.negativeListener = negative;
        dialog.positiveText = positiveText;
        dialog.positiveListener = positive;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // This stub builds the dialog from the platform AlertDialog, whereas the kit draws its
        // list and warning dialogs with its own layouts and styling.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (items != null) {
            ListView list = new ListView(requireContext());
            list.setAdapter(new ArrayAdapter<DialogListItem>(requireContext(), android.R.layout.simple_list_item_1, items) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    TextView row = (TextView) super.getView(position, convertView, parent);
                    row.setText(getItem(position).getKey());
                    row.setCompoundDrawablesWithIntrinsicBounds(getItem(position).getIcon(), 0, 0, 0);
                    return row;
                }
            });
            list.setOnItemClickListener((parent, view, position, id) -> {
                dismiss();
                if (itemClickListener != null) itemClickListener.onItemClick(view, position, items[position].getKey());
            });
            builder.setView(list);
        } else {
            builder.setTitle(title);
            builder.setNegativeButton(negativeText, (d, which) -> {
                if (negativeListener != null) negativeListener.onClick(null);
            });
            builder.setPositiveButton(positiveText, (d, which) -> {
                if (positiveListener != null) positiveListener.onClick(null);
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (width > 0 && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void showSingle(FragmentManager fragmentManager) {
        Fragment showing = fragmentManager.findFragmentByTag(TAG);
        if (showing instanceof DialogFragment) ((DialogFragment) showing).dismissAllowingStateLoss();
        show(fragmentManager, TAG);
    }
}
