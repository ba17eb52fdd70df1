/*
 * Shows a configurable confirmation dialog with a title, an optional image, a description, up to
 * two buttons, an optional footer and an expandable "more" section. Configuration flows one way:
 * the Builder (or the deprecated newInstance factories) writes every option into the fragment's
 * argument Bundle, and onCreateView reads that Bundle back to pick one of three layouts and fill
 * the bound views. A button click calls the interaction listener, marks the dismissal as
 * button-driven and then dismisses. onDismiss calls the cancel listener found in onAttach only
 * when no button caused the dismissal. Options live in the arguments, while the listener set by
 * the Builder is cleared in onDetach.
 */
package com.mitetro.common.android.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hipages Dialog
 */
public class HipagesDialog extends HipDialog {

    /**
     * Argument keys shared by the writers (newInstance and applyBuilder) and the single reader,
     * onCreateView, so a key renamed on one side silently stops that option from taking effect.
     */
    private static final String ARG_TITLE = "TITLE";
    private static final String ARG_DESC = "DESC";
    private static final String ARG_POSITIVE = "POSITIVE";
    private static final String ARG_POSITIVE_TEXT = "POSITIVE_TEXT";
    private static final String ARG_NEGATIVE = "NEGATIVE";
    private static final String ARG_NEGATIVE_TEXT = "NEGATIVE_TEXT";
    private static final String ARG_IMAGE = "IMAGE";
    private static final String ARG_LOGO_IN_TITLE = "LOGO_IN_TITLE";
    private static final String ARG_FOOTER_TEXT = "FOOTER_TEXT";
    private static final String ARG_STACKED_BUTTONS = "STACKED_BUTTONS";
    private static final String ARG_BUTTONS_SAME_COLOR = "ARG_BUTTONS_SAME_COLOR";
    private static final String ARG_MORE_TITLE = "MORE_TITLE";
    private static final String ARG_MORE_DESCRIPTION = "MORE_DESCRIPTION";
    /**
     * Sentinel for a button id: -1 with no string text hides that button. The Builder's button ids
     * also default to -1, so a button that is never set is hidden.
     */
    public static final int REMOVE_BUTTON = -1;

    /**
     * When the footer id equals this value, the key is left out of the Bundle altogether, because
     * onCreateView tests for the key's presence rather than its value.
     */
    public static final int NO_FOOTER_TEXT = -1;
    private static final long ANIMATE_DURATION = 100;
    private static final String PROPERTY_MAX_LINES = "maxLines";

    /**
     * Filled by bindView in onCreateView and set to null by the binding's unbind, so these fields
     * are only usable while the view exists.
     */
    @BindView(R.id.hiDialog_lblTitle)
    TextView myTitleTv;
    @BindView(R.id.hiDialog_imgImage)
    ImageView myImageImg;
    @BindView(R.id.hiDialog_lblDesc)
    TextView myDescTv;
    @BindView(R.id.hiDialog_btnPositive)
    Button myPositiveBtn;
    @BindView(R.id.hiDialog_btnNegative)
    Button myNegativeBtn;
    @BindView(R.id.hiDialog_lblFooterText)
    TextView myFooterTv;
    @BindView(R.id.hiDialog_layoutMore)
    View myMoreView;
    @BindView(R.id.hiDialog_lblMoreTitle)
    TextView myMoreTitle;
    @BindView(R.id.hiDialog_lblMoreDescription)
    TextView myMoreDescription;

    /**
     * @deprecated Use {@link HipagesDialog.Builder} instead
     */
    @Deprecated
    public static HipagesDialog newInstance(int title, String desc, int positive, int negative, Parcelable extra) {
        // Writes no image, button-text or footer keys, so onCreateView reads image 0 (no image),
        // null texts (the button ids are used instead) and no footer. The title id is resolved to
        // a string immediately.
        HipagesDialog fragment = new HipagesDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, HipApplication.getAppContext().getString(title));
        args.putString(ARG_DESC, desc);
        args.putInt(ARG_POSITIVE, positive);
        args.putInt(ARG_NEGATIVE, negative);
        args.putParcelable("EXTRA", extra);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @deprecated Use {@link HipagesDialog.Builder} instead
     */
    @Deprecated
    public static HipagesDialog newInstance(int title, String desc, int positive, int negative, int footerText, Parcelable extra) {
        // Delegates with image 0 and all three layout flags false, which selects the plain layout.
        return newInstance(title, 0, desc, positive, negative, footerText, extra, false, false, false);
    }

    private static HipagesDialog newInstance(int title, int image, String desc, int positive, int negative, int footerText, Parcelable extra, boolean myLogoInTitle, boolean myStackedButtons, boolean myButtonsSameColor) {
        HipagesDialog fragment = new HipagesDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, HipApplication.getAppContext().getString(title));
        args.putInt(ARG_IMAGE, image);
        args.putString(ARG_DESC, desc);
        args.putInt(ARG_POSITIVE, positive);
        args.putInt(ARG_NEGATIVE, negative);
        // Leaving the key out, rather than storing -1, keeps the footer at its layout default.
        if (footerText != NO_FOOTER_TEXT) {
            args.putInt(ARG_FOOTER_TEXT, footerText);
        }
        args.putBoolean(ARG_LOGO_IN_TITLE, myLogoInTitle);
        args.putParcelable("EXTRA", extra);
        args.putBoolean(ARG_STACKED_BUTTONS, myStackedButtons);
        args.putBoolean(ARG_BUTTONS_SAME_COLOR, myButtonsSameColor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces any earlier arguments with a fresh Bundle holding the whole Builder state. The
     * description is formatted here, so its parameters are applied once, at show time.
     */
    private void applyBuilder(Builder builder) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, builder.myTitle);
        args.putInt(ARG_IMAGE, builder.myImage);
        args.putString(ARG_DESC, builder.getBuiltDescString());
        args.putInt(ARG_POSITIVE, builder.myPositiveBtnTextId);
        args.putString(ARG_POSITIVE_TEXT, builder.myPositiveBtnText);
        args.putInt(ARG_NEGATIVE, builder.myNegativeBtnTextId);
        args.putString(ARG_NEGATIVE_TEXT, builder.myNegativeBtnText);
        if (builder.myFooterText != NO_FOOTER_TEXT) {
            args.putInt(ARG_FOOTER_TEXT, builder.myFooterText);
        }
        args.putBoolean(ARG_LOGO_IN_TITLE, builder.myLogoInTitle);
        args.putParcelable("EXTRA", builder.myExtra);
        args.putBoolean(ARG_STACKED_BUTTONS, builder.myStackedButtons);
        args.putBoolean(ARG_BUTTONS_SAME_COLOR, builder.myButtonsSameColor);
        args.putString(ARG_MORE_TITLE, builder.myMoreTitle);
        args.putString(ARG_MORE_DESCRIPTION, builder.myMoreDescription);
        // Stored under a literal key; nothing in this class reads it back.
        args.putBoolean("CAN_CANCEL_ON_TOUCH_OUTSIDE", builder.myCanCanceledOnTouchOutside);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the platform title bar, since each layout supplies its own title
        // view.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.noBoarderDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;
        Bundle arg = getArguments();
        // Logo-in-title takes precedence when choosing the layout. Combining it with stacked
        // buttons throws rather than silently ignoring one of the two options, because no layout
        // offers both.
        if (arg.getBoolean(ARG_LOGO_IN_TITLE)) {
            if (arg.getBoolean(ARG_STACKED_BUTTONS, false)) {
                throw new IllegalArgumentException("Stacked buttons not supported with logo in title.");
            }
            v = inflater.inflate(R.layout.dialog_hipages_with_logo_in_title, container, false);
        } else if (arg.getBoolean(ARG_STACKED_BUTTONS, false)) {
            v = inflater.inflate(R.layout.dialog_hipages_stacked_buttons, container, false);
        } else {
            v = inflater.inflate(R.layout.dialog_hipages, container, false);
        }

        // Must run before any bound field below is touched; until then those fields are null.
        bindView(v);


        // A Builder that never set a title stores null, which collapses the title view instead of
        // showing empty text.
        if (arg.getString(ARG_TITLE) != null) {
            myTitleTv.setText(arg.getString(ARG_TITLE));
        } else {
            myTitleTv.setVisibility(View.GONE);
        }

        // 0 means no image. Otherwise the image is set and forced VISIBLE, which implies the
        // layouts start it hidden.
        if (arg.getInt(ARG_IMAGE) != 0) {
            myImageImg.setImageResource(arg.getInt(ARG_IMAGE));
            myImageImg.setVisibility(View.VISIBLE);
        }

        if (arg.getString(ARG_DESC) != null) {
            myDescTv.setText(arg.getString(ARG_DESC));
        } else {
            myDescTv.setVisibility(View.GONE);
        }

        // String text wins over the id. Example: id -1 with text null hides the button; id -1 with
        // text "OK" shows "OK"; id R.string.x with text null shows that resource.
        int positive = arg.getInt(ARG_POSITIVE);
        String positiveText = arg.getString(ARG_POSITIVE_TEXT);
        if (REMOVE_BUTTON == positive && positiveText == null) {
            myPositiveBtn.setVisibility(View.GONE);
        } else if (positiveText == null) {
            myPositiveBtn.setText(positive);
        } else {
            myPositiveBtn.setText(positiveText);
        }

        int negative = arg.getInt(ARG_NEGATIVE);
        String negativeText = arg.getString(ARG_NEGATIVE_TEXT);
        if (REMOVE_BUTTON == negative && negativeText == null) {
            myNegativeBtn.setVisibility(View.GONE);
        } else if (negativeText == null) {
            myNegativeBtn.setText(negative);
        } else {
            myNegativeBtn.setText(negativeText);
        }
        // Copies the positive button's whole ColorStateList, so the negative button also matches
        // it in pressed and disabled states.
        if (arg.getBoolean(ARG_BUTTONS_SAME_COLOR, false)) {
            myNegativeBtn.setTextColor(myPositiveBtn.getTextColors());
        }

        // The listener is called first, then the flag is set, then the dialog dismisses. The flag
        // must be set before dismissing because onDismiss reads it to suppress the cancel
        // callback.
        myPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myListener != null) {
                    myListener.onPositiveClick(getTag(), myExtra);
                }
                myDismissDueToButtonPressed = true;
                // If dismissAllowingStateLoss throws IllegalStateException, the exception is
                // rethrown after handling, so the click still fails rather than being swallowed.
                try {
                    dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    addTrackingOnDialogClick("Positive");
                    throw e;
                }
            }
        });

        myNegativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myListener != null) {
                    myListener.onNegativeClick(getTag(), myExtra);
                }
                myDismissDueToButtonPressed = true;
                try {
                    dismissAllowingStateLoss();
                } catch (IllegalStateException e) {
                    addTrackingOnDialogClick("Negative");
                    throw e;
                }
            }
        });

        // The key is only present when a footer id other than NO_FOOTER_TEXT was given; otherwise
        // the footer keeps its layout visibility.
        if (arg.containsKey(ARG_FOOTER_TEXT)) {
            myFooterTv.setVisibility(View.VISIBLE);
            myFooterTv.setText(arg.getInt(ARG_FOOTER_TEXT));
        }

        // Both strings must be non-null. If either one is missing, the whole "more" section stays
        // at its layout default.
        if (arg.getString(ARG_MORE_TITLE) != null && arg.getString(ARG_MORE_DESCRIPTION) != null) {
            myMoreView.setVisibility(View.VISIBLE);
            myMoreTitle.setText(arg.getString(ARG_MORE_TITLE));
            // OR-ing keeps the text view's existing paint flags and only adds the underline.
            myMoreTitle.setPaintFlags(myMoreTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            myMoreTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the description. When it is GONE, it becomes visible and the title
                    // shows the down chevron; otherwise it is hidden and the up chevron is shown.
                    int icon = R.drawable.ic_chevron_up_24dp;
                    if (myMoreDescription.getVisibility() == View.GONE) {
                        myMoreDescription.setVisibility(View.VISIBLE);
                        myMoreDescription.animate().alpha(1);
                        icon = R.drawable.ic_chevron_down_24dp;
                    } else {
                        myMoreDescription.animate().alpha(0);
                        myMoreDescription.setVisibility(View.GONE);
                    }
                    Drawable image = ContextCompat.getDrawable(getContext(), icon);
                    myMoreTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
                }
            });
            myMoreDescription.setText(arg.getString(ARG_MORE_DESCRIPTION));
        }

        return v;
    }


    private void addTrackingOnDialogClick(String type) {
        StringBuilder message = new StringBuilder();
        message.append("Dialog button Click after onSaveInstanceState")
                .append("Clicked : ").append(type);
        if (!TextUtils.isEmpty(myTitleTv.getText())) {
            message.append("Title: ").append(myTitleTv.getText());
        }
        if (!TextUtils.isEmpty(myDescTv.getText())) {
            message.append("Description: ").append(myDescTv.getText());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal from a back press or an outside touch reaches onCancel; a dismissal from
        // either button does not, because the click handler set the flag first.
        if (myCancelListener != null && !myDismissDueToButtonPressed) {
            myCancelListener.onCancel(myTag, myExtra);
        }
    }

    /**
     * The cancel listener is resolved in onAttach, and the flag is set only by the two button
     * handlers.
     */
    private DialogInteractionCancel myCancelListener;
    private boolean myDismissDueToButtonPressed;
    private String myTag;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The tag is captured at attach time so onDismiss can report it together with the extra.
        myTag = getTag();
        Fragment parent = getParentFragment();
        // A parent fragment implementing the interface wins over the host context. If neither
        // implements it, no cancel callback fires and no error is raised.
        if (parent != null && parent instanceof DialogInteractionCancel) {
            myCancelListener = (DialogInteractionCancel) parent;
        } else if (context instanceof DialogInteractionCancel) {
            myCancelListener = (DialogInteractionCancel) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the interaction listener is cleared here. It is set again only through setListener,
        // which the Builder's show methods call before showing.
        myListener = null;
    }

    @Override
    public DialogInteraction getListener() {
        return myListener;
    }

    public void setListener(DialogInteraction listener) {
        myListener = listener;
    }

    /**
     * Builder to construct Hipages Dialog
     */
    public static class Builder {
        private String myTitle;
        private int myImage;
        private String myDesc;
        private List<String> myDescParams = new ArrayList<>();
        /**
         * -1 equals REMOVE_BUTTON, so a button is hidden unless an id or a string is set.
         */
        private int myPositiveBtnTextId = -1;
        private String myPositiveBtnText;
        private int myNegativeBtnTextId = -1;
        private String myNegativeBtnText;
        private boolean myLogoInTitle;
        private Parcelable myExtra;
        private boolean myStackedButtons;
        /**
         * -1 equals NO_FOOTER_TEXT, so no footer key is written unless a footer id is set.
         */
        private int myFooterText = -1;
        private DialogInteraction myDialogInteraction;
        private boolean myButtonsSameColor;
        private String myMoreTitle;
        private String myMoreDescription;
        /**
         * Defaults to true; applyBuilder stores it under its own key in the arguments.
         */
        private boolean myCanCanceledOnTouchOutside = true;

        /**
         * Set title string.
         */
        public Builder setTitle(String title) {
            myTitle = title;
            return this;
        }

        /**
         * Set title string id.
         */
        public Builder setTitle(int titleId) {
            // The id is resolved through the application context at call time, so the stored
            // string is fixed when the Builder is configured.
            setTitle(HipApplication.getAppContext().getString(titleId));
            return this;
        }

        /**
         * Set image resource id.
         */
        public Builder setImage(int imageId) {
            myImage = imageId;
            return this;
        }

        /**
         * Set positive btn str id.
         */
        public Builder setPositiveBtnText(int positiveBtnTextId) {
            myPositiveBtnTextId = positiveBtnTextId;
            return this;
        }

        /**
         * Set positive btn string.
         */
        public Builder setPositiveBtnText(String positiveBtnText) {
            myPositiveBtnText = positiveBtnText;
            return this;
        }

        /**
         * Set negative btn str id.
         */
        public Builder setNegativeBtnText(int negativeBtnTextId) {
            myNegativeBtnTextId = negativeBtnTextId;
            return this;
        }

        /**
         * Set negative btn string.
         */
        public Builder setNegativeBtnText(String negativeBtnText) {
            myNegativeBtnText = negativeBtnText;
            return this;
        }

        /**
         * Set to place the logo in the title.
         * @param insideLogo If the logo should be in the title or not.
         */
        public Builder setLogoInTitle(boolean insideLogo) {
            myLogoInTitle = insideLogo;

            return this;
        }

        /**
         * Set footer text string id.
         */
        public Builder setFooterText(int footerText) {
            myFooterText = footerText;
            return this;
        }

        /**
         * Set desc string.
         */
        public Builder setDesc(String desc) {
            myDesc = desc;
            return this;
        }

        /**
         * Set desc string id.
         */
        public Builder setDesc(int descId) {
            setDesc(HipApplication.getAppContext().getString(descId));
            return this;
        }

        /**
         * Set buttons to be same color of text.
         */
        public Builder setButtonsSameColor(boolean buttonsSameColor) {
            myButtonsSameColor = buttonsSameColor;
            return this;
        }

        /**
         * Set extra.
         */
        public Builder setExtra(Parcelable extra) {
            myExtra = extra;
            return this;
        }

        /**
         * Add a desc param string.
         * Params are formatted into the desc in the order they were added.
         */
        public Builder setDescParam(String descParam) {
            // Parameters accumulate and are never cleared, so calling this twice with the same
            // value adds it twice.
            myDescParams.add(descParam);
            return this;
        }

        /**
         * Set desc param string id.
         */
        public Builder setDescParam(int descParamId) {
            setDescParam(HipApplication.getAppContext().getString(descParamId));
            return this;
        }

        /**
         * Set to place the buttons on top of each other as opposed to side-by-side.
         * Note: This option is not supported with {@link HipagesDialog.Builder#setLogoInTitle(boolean)}
         * @param stackedButtons If the buttons are stacked or not.
         */
        public Builder setStackedButtons(boolean stackedButtons) {
            myStackedButtons = stackedButtons;
            return this;
        }

        /**
         * Set more view title and description.
         */
        public Builder setMoreDetails(String moreTitle, String moreDescription) {
            myMoreTitle = moreTitle;
            myMoreDescription = moreDescription;
            return this;
        }

        /**
         * Set more view title and description.
         */
        public Builder setMoreDetails(int moreTitleId, int moreDescriptionId) {
            setMoreDetails(HipApplication.getAppContext().getString(moreTitleId), HipApplication.getAppContext().getString(moreDescriptionId));
            return this;
        }

        /**
         * Set whether dialog can be cancelled by tapping outside the dialog. Default is true;
         */
        public Builder setMyCanCanceledOnTouchOutside(boolean myCanCanceledOnTouchOutside) {
            this.myCanCanceledOnTouchOutside = myCanCanceledOnTouchOutside;
            return this;
        }

        public DialogInteraction getDialogInteraction() {
            return myDialogInteraction;
        }

        public Builder setDialogInteraction(DialogInteraction dialogInteraction) {
            myDialogInteraction = dialogInteraction;
            return this;
        }

        /**
         * Build the Hipages Dialog and show it on the given Fragment.
         *
         * @param fragment The fragment to show the dialog on.
         * @return Hipages Dialog that is showing.
         */
        public HipagesDialog show(Fragment fragment, String tag) {
            // A fragment that is not added yields null and nothing is shown, so callers must
            // handle a null result.
            if (fragment.isAdded()) {
                HipagesDialog hipagesDialog = new HipagesDialog();
                hipagesDialog.applyBuilder(this);
                hipagesDialog.setListener(myDialogInteraction);
                // Uses the child fragment manager, so the dialog's parent fragment is this
                // fragment, which onAttach checks first for a cancel listener.
                hipagesDialog.show(fragment.getChildFragmentManager(), tag);
                return hipagesDialog;
            } else {
                return null;
            }
        }

        /**
         * Build the Hipages Dialog and show it on the given Activity.
         *
         * @param hipActivity The activity to show the dialog on.
         * @return Hipages Dialog that is showing.
         */
        public HipagesDialog show(HipActivity hipActivity, String tag) {
            // Shows the dialog when the activity has not started yet or is not stopped; otherwise
            // it returns null.
            if (hipActivity.isBeforeStarted() || !hipActivity.isStopped()) {
                HipagesDialog hipagesDialog = new HipagesDialog();
                hipagesDialog.applyBuilder(this);
                hipagesDialog.setListener(myDialogInteraction);
                hipagesDialog.show(hipActivity.getSupportFragmentManager(), tag);
                return hipagesDialog;
            } else {
                return null;
            }
        }

        /**
         * Build the Hipages Dialog and show it on the given Activity.
         *
         * @param activity The activity to show the dialog on.
         * @return Hipages Dialog that is showing.
         */
        public HipagesDialog show(FragmentActivity activity, String tag) {
            // A destroyed or finishing activity returns null instead of attempting a transaction.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return null;
            } else {
                HipagesDialog hipagesDialog = new HipagesDialog();
                hipagesDialog.applyBuilder(this);
                hipagesDialog.setListener(myDialogInteraction);
                hipagesDialog.show(activity.getSupportFragmentManager(), tag);
                return hipagesDialog;
            }
        }

        /**
         * Build the Hipages Dialog and show it on the given Fragment, committing the transaction with state loss allowed.
         *
         * @param fragment The fragment to show the dialog on.
         * @return Hipages Dialog that is showing.
         */
        public HipagesDialog showAllowingStateLoss(Fragment fragment, String tag) {
            if (fragment.isAdded()) {
                HipagesDialog hipagesDialog = new HipagesDialog();
                hipagesDialog.applyBuilder(this);
                hipagesDialog.setListener(myDialogInteraction);
                FragmentManager fm = fragment.getChildFragmentManager();
                // commitAllowingStateLoss lets the dialog be added even after state was saved, at
                // the cost that it may not be restored if the activity is recreated.
                fm.beginTransaction().add(hipagesDialog, tag).commitAllowingStateLoss();
                return hipagesDialog;
            } else {
                return null;
            }
        }

        /**
         * The description is formatted only when both it and the parameters exist. Example: desc
         * "%s of %s" with parameters "2" and "5" gives "2 of 5". Without parameters, the raw text
         * is returned unformatted.
         */
        private String getBuiltDescString() {
            if (myDescParams.isEmpty() || myDesc == null) {
                return myDesc;
            } else {
                String[] array = new String[myDescParams.size()];
                array = myDescParams.toArray(array);
                return String.format(myDesc, array);
            }
        }

    }
}
