/*
 * Shows a bottom sheet listing lead options for one job assignment and reports the chosen option's
 * id to a host that implements LeadOptionClick. newInstance packs the assignment and options into
 * the fragment arguments, and onCreate reads them back. onCreateView inflates one row per option,
 * and onAttach finds the listener from the host context or the parent fragment. A tap dismisses
 * the sheet and passes the assignment and the row's itemId to the listener.
 */
package com.mitetro.tradie.android.ui.leadmanagement;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mitetro.tradie.android.R;
import com.mitetro.tradie.android.pojo.TradieJobAssignment;

import java.util.ArrayList;

public class LeadOptionsDialog extends BottomSheetDialogFragment {

    /**
     * Keys shared by newInstance, which writes the arguments, and onCreate, which reads them.
     * Changing only one side leaves the fields null.
     */
    public final static String ARG_JOB_ASSIGNMENT = "JOB_ASSIGNMENT";
    public final static String ARG_OPTIONS = "OPTIONS";

    private TradieJobAssignment myJobAssignment;
    private ArrayList<LeadDialogItem> myOptions;
    /**
     * Set in onAttach and cleared in onDetach, so it only holds a listener while the dialog is
     * attached.
     */
    private LeadOptionClick myListener;
    private Unbinder myViewUnbinder;

    /**
     * Container that receives the option rows. It is assigned when views are bound in onCreateView
     * and set to null on unbind.
     */
    @BindView(R.id.leadDialog_lsvOptions)
    ViewGroup myListView;

    /**
     * Data goes through the arguments Bundle rather than the constructor, so the platform can
     * restore it when the fragment is recreated. That is why LeadDialogItem must be Parcelable.
     */
    public static LeadOptionsDialog newInstance(TradieJobAssignment assignment,
                                                ArrayList<LeadDialogItem> options) {
        LeadOptionsDialog fragment = new LeadOptionsDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_JOB_ASSIGNMENT, assignment);
        args.putParcelableArrayList(ARG_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance; otherwise there are no arguments to read.
        Bundle args = getArguments();
        myJobAssignment = args.getParcelable(ARG_JOB_ASSIGNMENT);
        myOptions = args.getParcelableArrayList(ARG_OPTIONS);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_lead_options, container, false);
        // Binding must come before the loop because it is what assigns myListView. The unbinder is
        // kept for onDestroyView.
        myViewUnbinder = ButterKnife.bind(this, v);

        for (LeadDialogItem option : myOptions) {
            // Rows take their layout params from myListView but are not attached here. They are
            // added explicitly below, in the order of myOptions.
            View leadOptionCell = inflater.inflate(R.layout.lsv_item_lead_options, myListView, false);
            ((ImageView) leadOptionCell.findViewById(R.id.leadOption_icon)).setImageResource(option.displayIcon);
            ((TextView) leadOptionCell.findViewById(R.id.leadOption_text)).setText(option.displayString);
            // The tag carries the row's option, so the click handler reads the item belonging to
            // the view that was tapped.
            leadOptionCell.setTag(option);
            leadOptionCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener receives the assignment read in onCreate and the tapped row's
                    // itemId; a row built with itemId 3 reports 3.
                    dismiss();
                    // The clicked item is read from the view's tag
                    myListener.onLeadOptionClicked(myJobAssignment, ((LeadDialogItem) v.getTag()).itemId);
                }
            });

            // The badge keeps its visibility from the layout unless the option asks for it.
            if (option.withNewBadge) {
                leadOptionCell.findViewById(R.id.leadOption_newBadge).setVisibility(View.VISIBLE);
            }
            myListView.addView(leadOptionCell);
        }
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass returns a BottomSheetDialog, so the cast holds. The show listener makes
        // the sheet open fully expanded instead of at its collapsed peek height.
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;

                // design_bottom_sheet is the Material library's id for the frame holding the sheet
                // content, and the behaviour is attached to that frame.
                FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        return bottomSheetDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context is checked first, and the parent fragment is tried only if the context
        // does not implement LeadOptionClick. If neither does, attaching throws a
        // RuntimeException, so the dialog cannot be shown without a listener.
        if (context instanceof LeadOptionClick) {
            myListener = (LeadOptionClick) context;
        } else {
            Fragment targetFragment = getParentFragment();
            if (targetFragment != null) {
                if (targetFragment instanceof LeadOptionClick) {
                    myListener = (LeadOptionClick) targetFragment;
                }
            }
        }

        if (myListener == null) {
            throw new RuntimeException(context.toString() + " or a target fragment must implement MessagesFragment.OnCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        myListener = null;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets myListView back to null, and the unbinder stored in onCreateView must
        // exist here.
        myViewUnbinder.unbind();
        super.onDestroyView();
    }

    /**
     * One option row: the id reported back on click, its label, an icon resource id and whether
     * the new badge is shown.
     */
    public static class LeadDialogItem implements Parcelable {
        public int itemId;
        public String displayString;
        public int displayIcon;
        public boolean withNewBadge;

        public LeadDialogItem(int itemId, String displayString, int displayIcon) {
            // Options made with this constructor show no badge.
            this(itemId, displayString, displayIcon, false);
        }

        public LeadDialogItem(int itemId, String displayString, int displayIcon, boolean withNewBadge) {
            this.itemId = itemId;
            this.displayString = displayString;
            this.displayIcon = displayIcon;
            this.withNewBadge = withNewBadge;
        }

        /**
         * Fields are read in the same order that writeToParcel writes them. The badge flag travels
         * as an int, 1 for true and 0 for false.
         */
        protected LeadDialogItem(Parcel in) {
            itemId = in.readInt();
            displayString = in.readString();
            displayIcon = in.readInt();
            withNewBadge = in.readInt() != 0;
        }

        public static final Creator<LeadDialogItem> CREATOR = new Creator<LeadDialogItem>() {
            @Override
            public LeadDialogItem createFromParcel(Parcel in) {
                return new LeadDialogItem(in);
            }

            @Override
            public LeadDialogItem[] newArray(int size) {
                return new LeadDialogItem[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(itemId);
            parcel.writeString(displayString);
            parcel.writeInt(displayIcon);
            parcel.writeInt(withNewBadge ? 1 : 0);
        }
    }

    public interface LeadOptionClick {
        void onLeadOptionClicked(TradieJobAssignment jobAssignment, int optionId);
    }
}
