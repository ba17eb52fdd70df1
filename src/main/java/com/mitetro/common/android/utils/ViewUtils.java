package com.mitetro.common.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.mitetro.common.android.R;
import com.mitetro.common.android.widgets.FontMgr;

public class ViewUtils {

	public static final int TEXTVIEW_DRAWABLE_INDEX_LEFT = 0;

	/**
	 * Resolves the attribute against the context's theme. Returns null if the theme does not
	 * define it.
	 */
	public static Drawable getDrawableFromAttribute(Context context, int drawableAttribute){

		TypedArray a = context.obtainStyledAttributes(new int[] { drawableAttribute });
		Drawable drawable = a.getDrawable(0);
		// The TypedArray is recycled only after the drawable has been read from it.
		a.recycle();

		return drawable;
	}

	/**
	 * method used to inflate a given resource view inside a layout holding a progress bar
	 * @param context the activity context
	 * @param resId the resource id of the view to be inflated
	 * @param parent the parent view used to inflate progress_bar_layout (not attached to it)
	 * @return progress_bar_layout view
	 */
	public static View inflateWithProgressBar(Context context, int resId, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The parent supplies layout params only; the returned layout is not attached to it.
		ViewGroup progressBarLayout = (ViewGroup) inflater.inflate(R.layout.progressbar_addon,parent, false);
		View view = inflater.inflate(resId, progressBarLayout, false);
		// Index 0 places the inflated view before the layout's own children, such as the progress
		// bar.
		progressBarLayout.addView(view, 0);
		return progressBarLayout;
	}

	/**
	 * Show a toast to the user if the fragment is attached to an activity
	 * @param fragment The fragment to which the toast is to be attached
	 * @param message the message for the toast to be displayed
	 */
	public static void showToastIfAdded(Fragment fragment, String message) {
		// Null or empty messages are skipped, and nothing is shown when the fragment is detached,
		// since getContext() may then be null.
		if (fragment.isAdded() && !TextUtils.isEmpty(message)){
			Toast.makeText(fragment.getContext(), message, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Show a toast to the user if the fragment is attached to an activity
	 * @param fragment The fragment to which the toast is to be attached
	 */
	public static void showToastIfAdded(Fragment fragment, int errorToastId, Object... formatParams) {
		// Resolving the string needs an attached fragment, so the check comes before getString.
		if (fragment.isAdded()) {
			Toast.makeText(fragment.getContext(), fragment.getString(errorToastId, formatParams), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Show a toast to the user if the activity is neither finishing nor destroyed
	 * @param activity The activity to which the toast is to be attached
	 * @param message the message for the toast to be displayed
	 */
	public static void showToastIfAdded(Activity activity, String message) {
		// Activity.isDestroyed needs API level 17 or above.
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Show a toast to the user if the activity is neither finishing nor destroyed
	 * @param activity The activity to which the toast is to be attached
	 */
	public static void showToastIfAdded(Activity activity, int errorToastId, Object... formatParams) {
		if (!activity.isFinishing() && !activity.isDestroyed()) {
			Toast.makeText(activity, activity.getString(errorToastId, formatParams), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reads the typeFace attribute from the appWideTypeface style. Returns null when no name is
	 * set, so callers keep their default font.
	 */
	public static Typeface getAppWideTypeface(Context context) {

		int[]			attrs = new int[] { R.attr.typeFace };
		TypedArray		a = context.getTheme().obtainStyledAttributes(R.style.appWideTypeface, attrs);
		String			typeFaceName = a.getString(R.styleable.Fontable_typeFace);
		a.recycle();

		if (!TextUtils.isEmpty(typeFaceName)) {
			return FontMgr.getInstance(context.getAssets()).getTypeFace(typeFaceName);
		}

		return null;
	}

	/**
	 * Return the height of the actionbar in pixels
	 */
	public static int getActionBarHeight(Context context){
		// Stays 0 when the theme has no actionBarSize.
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,context.getResources().getDisplayMetrics());
		}

		return actionBarHeight;
	}

	/**
	 * Test if the view is visible to the user
	 * @param lifecycle of the view
	 * @return true if the lifecycle state is at least started
	 */
	public static boolean isViewActive(Lifecycle lifecycle) {
		// True for STARTED and RESUMED; false once the owner is stopped or destroyed.
		return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
	}

	/**
	 * Toggle the keyboard visibility for the given focus edit text
	 * @param activity the current screen activity
	 * @param editText the focused edit text
	 */
	public static void toggleKeyboardVisibility(final Activity activity, EditText editText) {
		// Replaces any focus listener already set on this EditText.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The keyboard is not shown for a finishing activity; losing focus always
					// hides it.
					if (!activity.isFinishing())
						showKeyboard(v);
				} else {
					hideKeyboard(v);
				}
			}
		});
	}

	public static void showKeyboard(View view) {
		InputMethodManager inputMetMgr = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// getSystemService may return null; the call is then skipped.
		if (inputMetMgr != null)
			inputMetMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(View view) {
		InputMethodManager inputMetMgr = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (inputMetMgr != null)
			inputMetMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Test if there are any visible views in a view group
	 * @param container the view group to test to test
	 * @return true if group has at least one visible view, false if all views are no visible or the group doesn't  contain any view
	 */
	public static boolean hasVisibleDescendantView(ViewGroup container)
	{
		boolean hasVisibleDescendant = false;

		for (int i = 0; i < container.getChildCount(); i ++)
		{
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup && child.getVisibility() == View.VISIBLE)
			{
				// The recursive result overwrites the flag. That is fine because the loop stops as
				// soon as the flag becomes true.
				hasVisibleDescendant = hasVisibleDescendantView((ViewGroup) child);
			}
			else if (child != null && child.getVisibility() == View.VISIBLE)
			{
				hasVisibleDescendant = true;
			}

			if (hasVisibleDescendant) break;
		}

		return hasVisibleDescendant;
	}
}
