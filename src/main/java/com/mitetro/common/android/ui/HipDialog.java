/*
 * A base dialog fragment that reads a parcelable extra from its arguments and finds its
 * interaction, resume/pause and dismiss callbacks in the parent fragment or the host context when
 * attached. It then forwards show, resume, pause, cancel and dismiss events to those callbacks,
 * passing the fragment tag and the extra so one host can tell several dialogs apart. Callbacks can
 * also be set directly, but onAttach may replace them, so setters take effect only if they run
 * after attach or nothing in onAttach overrides them. The class also offers view binding, keyboard
 * helpers, permission checks and analytics helpers that forward to shared event-builder extension
 * functions.
 */
package com.mitetro.common.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mitetro.client.tracking.EventTracking.CustomMapContext;
import com.mitetro.client.tracking.EventTracking.EventBuilder;
import com.mitetro.client.tracking.EventTracking.EventContext;
import com.mitetro.client.tracking.EventTracking.enums.EventDestinationGroup;
import com.mitetro.client.tracking.EventTracking.enums.MetaDataKey;
import com.mitetro.common.android.EventTracking.EventBuilderExtensionsKt;
import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.injection.components.AppServicesComponent;
import com.mitetro.common.android.permissions.PermissionNamer;
import com.mitetro.common.android.services.ServicesComponentProvider;
import com.mitetro.common.android.track.EventAction;
import com.mitetro.common.android.track.EventCategory;
import com.mitetro.common.android.track.TrackableFragment;
import com.mitetro.common.android.ui.dialogs.DialogInteractionInterceptor;
import com.mitetro.common.android.utils.ArrayUtilsKt;

public class HipDialog extends AppCompatDialogFragment implements TrackableFragment, ServicesComponentProvider {

   /**
    * Argument key for the parcelable that onCreate stores in myExtra; every resume, pause and
    * dismiss callback receives that value along with the tag.
    */
   public static final String ARG_EXTRA = "EXTRA";
   /**
    * Boolean argument read in onCreateDialog; when the key is absent the dialog can be cancelled
    * by a touch outside it.
    */
   protected static final String ARG_CAN_CANCEL_ON_TOUCH_OUTSIDE = "CAN_CANCEL_ON_TOUCH_OUTSIDE";

   /**
    * Payload from the arguments, or null when ARG_EXTRA was not supplied; it is never changed
    * after onCreate.
    */
   protected Parcelable myExtra;
   /**
    * Resolved in onAttach or set through seDialogInteractionListener, and cleared on dismiss.
    */
   protected DialogInteraction myListener;

   /**
    * Notified with the tag and extra from both onCancel and onDismiss.
    */
   protected DialogDismissInteractor myDialogDismissInteractor;
   private Unbinder myViewUnbinder;
   private DialogInterface.OnDismissListener myOnDismissListener;
   private DialogInterface.OnShowListener myOnShowListener;
   private DialogInteractionResumePause myResumePauseListener;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Requires an arguments bundle: getArguments() is dereferenced directly, so a dialog created
      // without arguments fails here.
      myExtra = getArguments().getParcelable(ARG_EXTRA);
   }

   @NonNull
   @Override
   public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
      Dialog dialog = super.onCreateDialog(savedInstanceState);
      // Cancel on touch outside unless the arguments disable it
      dialog.setCanceledOnTouchOutside(getArguments().getBoolean(ARG_CAN_CANCEL_ON_TOUCH_OUTSIDE, true));
      // The wrapper reads myOnShowListener when the dialog is shown, not when it is created, so
      // setOnShowListener still works if it is called after onCreateDialog.
      dialog.setOnShowListener(new DialogInterface.OnShowListener() {
         @Override
         public void onShow(DialogInterface dialog) {
            if (myOnShowListener != null) {
               myOnShowListener.onShow(dialog);
            }
         }
      });

      return dialog;
   }

   /**
    * Resolution order: a parent fragment that is an interceptor wins, then an interceptor context.
    * Otherwise a parent or context that is itself a DialogInteraction supplies the listener. For
    * example, a dialog shown from a fragment inside an interceptor activity gets its callbacks
    * from the fragment if the fragment is an interceptor, and from the activity otherwise.
    */
   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      String tag = getTag();
      Fragment parent = getParentFragment();
      if (parent instanceof DialogInteractionInterceptor) {
         DialogInteractionInterceptor parentInterceptor = (DialogInteractionInterceptor) parent;
         // The interceptor decides per tag, so it may return null for tags it does not handle,
         // leaving that callback unset.
         myListener = parentInterceptor.getDialogInteractionListener(tag);
         myResumePauseListener = parentInterceptor.getDialogInteractionResumePauseListener(tag);
         myDialogDismissInteractor = parentInterceptor.getDialogDismissInteractor(tag);
      }
      else if (context instanceof DialogInteractionInterceptor) {
         DialogInteractionInterceptor parentInterceptor = (DialogInteractionInterceptor) context;
         myListener = parentInterceptor.getDialogInteractionListener(tag);
         myResumePauseListener = parentInterceptor.getDialogInteractionResumePauseListener(tag);
         myDialogDismissInteractor = parentInterceptor.getDialogDismissInteractor(tag);
      }
      else if (myListener == null && parent instanceof DialogInteraction) {
         myListener = (DialogInteraction) parent;
      }
      else if (myListener == null && context instanceof DialogInteraction) {
         myListener = (DialogInteraction) context;
      }
      else {
         // Logged whenever none of the four branches apply, including when a listener was already
         // set but the parent and context implement neither interface.
         Log.w(HipDialog.class.getSimpleName(), "A DialogInteraction listener hasn't been added" + "to the Dialog");
      }
      // Runs after the interceptor branches, so a parent or context that itself implements
      // DialogDismissInteractor replaces the interactor an interceptor returned.
      getDismissDialogInteractor(context);

      // Fallback used only when neither an interceptor nor setResumePauseListener supplied a
      // listener; the parent fragment is preferred over the context.
      if (myResumePauseListener == null) {
         if (parent instanceof DialogInteractionResumePause) {
            myResumePauseListener = (DialogInteractionResumePause) parent;
         }
         else if (context instanceof DialogInteractionResumePause) {
            myResumePauseListener = (DialogInteractionResumePause) context;
         }
      }
   }

   private void getDismissDialogInteractor(Context context) {
      getTag();
      Fragment parent = getParentFragment();
      if (parent instanceof DialogDismissInteractor) {
         myDialogDismissInteractor = (DialogDismissInteractor) parent;
      }
      else if (context instanceof DialogDismissInteractor) {
         myDialogDismissInteractor = (DialogDismissInteractor) context;
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Notified after super.onResume so the dialog is already resumed when the host reacts.
      if (myResumePauseListener != null) {
         myResumePauseListener.onResume(getTag(), myExtra);
      }
   }

   @Override
   public void onPause() {
      // Notified before super.onPause, the mirror of onResume, so the host hears of the pause
      // while the dialog is still resumed.
      if (myResumePauseListener != null) {
         myResumePauseListener.onPause(getTag(), myExtra);
      }
      super.onPause();
   }

   /**
    * Gives the same two callbacks that onDismiss gives, with the same tag and extra, when the user
    * cancels the dialog.
    */
   @Override
   public void onCancel(DialogInterface dialog) {
      super.onCancel(dialog);
      if (myOnDismissListener != null) {
         myOnDismissListener.onDismiss(dialog);
      }
      if (myDialogDismissInteractor != null) {
         myDialogDismissInteractor.onDialogDismissed(getTag(), myExtra);
      }
   }

   @Override
   public void onDismiss(final DialogInterface dialog) {
      super.onDismiss(dialog);
      if (myOnDismissListener != null) {
         myOnDismissListener.onDismiss(dialog);
      }

      if (myDialogDismissInteractor != null) {
         myDialogDismissInteractor.onDialogDismissed(getTag(), myExtra);
      }
      // Drops the listener after dismissal so the dialog no longer refers to its host; a later
      // onAttach resolves it again.
      myListener = null;
   }

   /**
    * Subclasses call this with their inflated view; the returned unbinder is released in
    * onDestroyView.
    */
   protected void bindView(View view) {
      myViewUnbinder = ButterKnife.bind(this, view);
   }

   public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
      myOnDismissListener = onDismissListener;
   }

   public void setOnShowListener(DialogInterface.OnShowListener onShowListener) {
      myOnShowListener = onShowListener;
   }

   public void setResumePauseListener(DialogInteractionResumePause listener) {
      myResumePauseListener = listener;
   }

   public void seDialogInteractionListener(DialogInteraction listener) {
      myListener = listener;
   }

   /**
    * Checks the permission through the application-wide permissions object, not through this
    * fragment's context, so it works while detached.
    */
   public int checkAppPermission(PermissionNamer permission) {
      return HipApplication.getAppContext().getPermissions().checkPermission(permission);
   }

   @Override
   public void onDestroyView() {
      Dialog dialog = getDialog();
      Fragment parent = getParentFragment();

      // We must unregister the OnDismissListener from the Dialog if the Dialog is being
      // retained & being recreated in its recycled Fragment.
      if ((dialog != null) && (getRetainInstance() || (parent != null && parent.getRetainInstance()))) {
         dialog.setOnDismissListener(null);
      }
      // The unbinder stays null when bindView was never called, so the check keeps dialogs without
      // bound views working.
      if (myViewUnbinder != null) {
         myViewUnbinder.unbind();
      }
      super.onDestroyView();
   }

   protected DialogInteraction getListener() {
      return myListener;
   }

   @NonNull
   @Override
   public AppServicesComponent getAppServicesComponent() {
      // Services come from the application singleton, so every dialog shares one component.
      return HipApplication.getAppContext().getAppServicesComponent();
   }

   @NonNull
   public EventBuilder getEventBuilder() {
      return getAppServicesComponent().getEventBuilder();
   }

   /**
    * Uses the window token of the fragment's root view; nothing happens when the fragment is
    * detached or has no view of its own.
    */
   protected void hideSoftKeyboard() {
      Context context = getContext();
      View decorView = getView();
      if (context != null && decorView != null) {
         InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
      }
   }

   protected void showSoftKeyboard(View view) {
      Context context = getContext();
      if (context != null && view != null) {
         InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
         // Focus is requested first so the input method has a focused view to attach the keyboard
         // to.
         view.requestFocus();
         imm.showSoftInput(view, 0);
      }
   }

   /**
    * Each tracking overload follows the same pattern: the varargs contexts pass through
    * validateNonNullArray, then the call goes to the matching extension function on the shared
    * event builder. Overloads with property and value add a numeric measurement to the same event.
    */
   @Override
   public void trackPressButton(
         @NonNull EventCategory buttonCategory, @NonNull EventAction buttonAction, @NonNull String buttonName,
         @NonNull String property, double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressButton(getEventBuilder(), buttonCategory, buttonAction, buttonName, property,
            value, contexts);
   }

   @Override
   public void trackPressButton(
         @NonNull EventCategory buttonCategory, @NonNull EventAction buttonAction, @NonNull String buttonName,
         EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressButton(getEventBuilder(), buttonCategory, buttonAction, buttonName, contexts);
   }

   @Override
   public void trackPressLabel(
         @NonNull EventCategory labelCategory, @NonNull EventAction labelAction, @NonNull String labelName,
         @NonNull String property, double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt
            .trackPressLabel(getEventBuilder(), labelCategory, labelAction, labelName, property, value, contexts);
   }

   @Override
   public void trackPressLabel(
         @NonNull EventCategory labelCategory, @NonNull EventAction labelAction, @NonNull String labelName,
         EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressLabel(getEventBuilder(), labelCategory, labelAction, labelName, contexts);
   }

   @Override
   public void trackPressIcon(
         @NonNull EventCategory iconCategory, @NonNull EventAction iconAction, @NonNull String icon,
         @NonNull String property, double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressIcon(getEventBuilder(), iconCategory, iconAction, icon, property, value,
            contexts);
   }

   @Override
   public void trackPressIcon(
         @NonNull EventCategory iconCategory, @NonNull EventAction iconAction, @NonNull String icon,
         EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressIcon(getEventBuilder(), iconCategory, iconAction, icon, contexts);
   }

   @Override
   public void trackPressInMenu(
         @NonNull EventCategory eventCategory, @NonNull EventAction eventAction, @NonNull String itemName,
         @NonNull String property, double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt
            .trackPressInMenu(getEventBuilder(), eventCategory, eventAction, itemName, property, value, contexts);
   }

   @Override
   public void trackPressInMenu(
         @NonNull EventCategory eventCategory, @NonNull EventAction eventAction, @NonNull String itemName,
         EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressInMenu(getEventBuilder(), eventCategory, eventAction, itemName, contexts);
   }

   @Override
   public void trackPressLink(
         @NonNull EventCategory linkCategory, @NonNull EventAction linkAction, @NonNull String linkName,
         @NonNull String property, double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt
            .trackPressLink(getEventBuilder(), linkCategory, linkAction, linkName, property, value, contexts);
   }

   @Override
   public void trackPressLink(
         @NonNull EventCategory linkCategory, @NonNull EventAction linkAction, @NonNull String linkName,
         EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressLink(getEventBuilder(), linkCategory, linkAction, linkName, contexts);
   }

   @Override
   public void trackPressField(
         @NonNull EventCategory category, @NonNull EventAction action, @NonNull String name, @NonNull String property,
         double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt
            .trackPressField(getEventBuilder(), category, action, name, property, value, contexts);
   }

   @Override
   public void trackPressField(
         @NonNull EventCategory category, @NonNull EventAction action, @NonNull String textFieldName,
         EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressField(getEventBuilder(), category, action, textFieldName, contexts);
   }

   @Override
   public void trackPressItem(
         @NonNull EventCategory eventCategory, @NonNull EventAction eventAction,
         @NonNull String nameOfThePressedItem, @NonNull String property, double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      // Only this overload prefixes the item name, so a name "Save" is sent as "Press Save". The
      // overload without property and value sends the name unchanged.
      EventBuilderExtensionsKt
            .trackPressItem(getEventBuilder(), eventCategory, eventAction, "Press " + nameOfThePressedItem,
                  property, value, contexts);
   }

   @Override
   public void trackPressItem(
         @NonNull EventCategory eventCategory, @NonNull EventAction eventAction,
         @NonNull String nameOfThePressedItem, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt
            .trackPressItem(getEventBuilder(), eventCategory, eventAction, nameOfThePressedItem, contexts);
   }

   @Override
   public void trackItem(
         @NonNull EventCategory eventCategory, @NonNull EventAction eventAction, @NonNull String nameOfTheItem,
         @NonNull String property, double value, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt
            .trackItem(getEventBuilder(), eventCategory, eventAction, nameOfTheItem, property, value, contexts);
   }

   @Override
   public void trackItem(
         @NonNull EventCategory eventCategory, @NonNull EventAction eventAction, @NonNull String nameOfTheItem,
         EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackItem(getEventBuilder(), eventCategory, eventAction, nameOfTheItem, contexts);
   }

   @Override
   public void trackAttributionEvent(String label) {
      // Delegates with no metadata, so the event carries only the label.
      trackAttributionEvent(label, null);
   }

   @Override
   public void trackAttributionEvent(String label, CustomMapContext metaData) {
      // Routes the event to the attribution destination group and attaches the label as metadata;
      // the custom context is added only when present.
      EventBuilder builder = getEventBuilder()
            .setEventDestinationGroup(EventDestinationGroup.ATTRIBUTION)
            .addMetaData(MetaDataKey.LABEL, label);
      if (metaData != null) {
         builder.addContext(metaData);
      }
      builder.buildAndSend();
   }

   @Override
   public String getScreenViewName() {
      // Default is null, which makes trackScreenView() send nothing because TextUtils.isEmpty
      // treats null as empty; subclasses override this to enable screen tracking.
      return null;
   }

   @Override
   public EventContext[] getScreenContexts() {
      // Default is null; a null varargs array passes through validateNonNullArray before it is
      // sent.
      return null;
   }

   public void trackScreenView() {
      // Combines the subclass-provided name and contexts; call it from a subclass once those
      // values are ready.
      trackScreenView(getScreenViewName(), getScreenContexts());
   }

   @SuppressWarnings("WeakerAccess")
   @Override
   public void trackScreenView(@NonNull String screenName, EventContext... contexts) {
      // Empty or null names are skipped entirely, so no event is built for untitled screens.
      if (!TextUtils.isEmpty(screenName)) {
         contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
         com.mitetro.client.tracking.EventTracking.EventBuilderExtensionsKt
               .trackScreenView(getEventBuilder(), screenName, contexts);
      }
   }

   @Override
   public void trackTabView(@Nullable String tabName, EventContext... contexts) {
      // A null or empty tab name is still tracked, recorded as "unknown tab" rather than dropped,
      // unlike screen views.
      String tracking = TextUtils.isEmpty(tabName) ? "unknown tab" : tabName;
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      com.mitetro.client.tracking.EventTracking.EventBuilderExtensionsKt
            .trackTabView(getEventBuilder(), tracking, contexts);
   }

   @Override
   public void trackPressWidget(@NonNull EventCategory category, @NonNull EventAction action,
         @NonNull String widgetLabelName, EventContext... contexts) {
      contexts = ArrayUtilsKt.validateNonNullArray(contexts, EventContext.class);
      EventBuilderExtensionsKt.trackPressWidget(getEventBuilder(), category, action, widgetLabelName, contexts);
   }

   /**
    * Shows the built dialog as a child of this dialog through the builder, using the variant that
    * allows state loss, so it does not fail when the host state is already saved.
    */
   public void showDialog(@NonNull HipagesDialog.Builder builder, String tag) {
      builder.showAllowingStateLoss(this, tag);
   }
}
