package com.mitetro.common.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitetro.common.android.widgets.RecyclerViewAdapter;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for a static list of X items, which can be optionally clicked.
 */
public class StaticListAdapter extends RecyclerView.Adapter<StaticListAdapter.ViewHolder> {

	/**
	 * Returned by getListItemPosition when no item's title resource matches.
	 */
	public static final int POSITION_NOT_FOUND = -1;

	private final int myItemLayout;
	private final List<ListItem> myItems;
	private final OnItemClickListener myListener;

	/**
	 * Interface for listening to clicks on this adapter.
	 */
	public interface OnItemClickListener {
		/**
		 * Callback for clicks on the passed {@code item}.
		 */
		void onItemClick(ListItem item);
	}

	/**
	 * List item holding data to display. {@link #myTitleRes} or {@link #myTitle} must be set; if both are set,
	 * {@link #myTitle} takes precedence.
	 */
	public static class ListItem {
		/**
		 * Item ID.
		 */
		public final int myId;
		/**
		 * {@link String} resource for the item's title. Set if {@link #myTitle} is null, otherwise 0.
		 */
		@StringRes
		public final int myTitleRes;
		/**
		 * Item's title. Mutually exclusive with {@link #myTitleRes}.
		 */
		public final String myTitle;
		/**
		 * Left out of equals and hashCode, so items that differ only in badge count compare equal.
		 */
		public int myBadgeCount;

		/**
		 * Create a new item with the passed {@code titleRes} {@link StringRes} as title and {@link #myId} = {@code titleRes}.
		 */
		public ListItem(@StringRes int titleRes) {
			// The string resource serves as both the id and the title.
			this(titleRes, titleRes);
		}

		/**
		 * Create a new item with the passed {@code titleRes} {@link StringRes} as title and {@link #myId} = {@code idRes}.
		 */
		public ListItem(int idRes, @StringRes int titleRes) {
			myId = idRes;
			myTitleRes = titleRes;
			myTitle = null;
			myBadgeCount = 0;
		}

		/**
		 * Create a new item with a {@code String} title.
		 */
		public ListItem(int idRes, String title) {
			myId = idRes;
			// 0 marks "no resource", so getListItemPosition(0) matches items built with a String
			// title.
			myTitleRes = 0;
			myTitle = title;
			myBadgeCount = 0;
		}

		/**
		 * Update this item's badge count; if passed 0, the badge will be hidden.
		 */
		public void setBadgeCount(int badgeCount) {
			myBadgeCount = badgeCount;
		}

		/**
		 * Compares id and both title fields but not the badge count.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			ListItem listItem = (ListItem) o;

			if (myId != listItem.myId) return false;
			if (myTitleRes != listItem.myTitleRes) return false;
			return myTitle != null ? myTitle.equals(listItem.myTitle) : listItem.myTitle == null;
		}

		@Override
		public int hashCode() {
			// Uses the same fields as equals, so equal items hash equally.
			int result = myId;
			result = 31 * result + (myTitle != null ? myTitle.hashCode() : 0);
			result = 31 * result + myTitleRes;
			return result;
		}
	}

	/**
	 * Loads each string resource for list items from the passed {@code itemTexts} {@link StringRes} array.
	 */
	public StaticListAdapter(Context ctx, @ArrayRes int itemTexts, @LayoutRes int itemLayout, OnItemClickListener listener) {
		myItems = new LinkedList<>();
		myItemLayout = itemLayout;
		myListener = listener;
		TypedArray ar = ctx.getResources().obtainTypedArray(itemTexts);
		for (int i = 0; i < ar.length(); i++) {
			// The -1 default flags array entries that are not resource references; any such entry
			// aborts construction.
			final int strRes = ar.getResourceId(i, -1);
			if (strRes == -1) {
				throw new IllegalArgumentException("string id not found. Index: " + i + ", array res: " + itemTexts);
			}
			myItems.add(new ListItem(strRes));
		}
		// Releases the TypedArray for reuse; it must not be read after this.
		ar.recycle();
	}

	/**
	 * Use a list of items carrying all view properties.
	 */
	public StaticListAdapter(List<ListItem> items, @LayoutRes int itemLayout, OnItemClickListener listener) {
		// Stored without copying, so the caller's later changes to this list change the adapter's
		// contents.
		myItems = items;
		myItemLayout = itemLayout;
		myListener = listener;
	}

	@Override
	public StaticListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView attaches the row itself; the parent only
		// supplies layout params.
		View v = LayoutInflater.from(parent.getContext()).inflate(myItemLayout, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(StaticListAdapter.ViewHolder holder, int position) {
		// Title view, bound to @android:id/text1
		final TextView tv = holder.myTitleTv;
		// Kept on the holder so a click reports the item this row currently shows, even after
		// recycling.
		holder.myListItem = myItems.get(position);
		if (holder.myListItem.myTitle != null) {
			tv.setText(holder.myListItem.myTitle);
		} else {
			tv.setText(tv.getContext().getString(holder.myListItem.myTitleRes));
		}

		// Badge view, bound to @android:id/text2, if present:
		if (holder.myBadgeTv != null) {
			int badgeCount = holder.myListItem.myBadgeCount;
			// Zero or negative counts hide the badge, but its text is still set.
			holder.myBadgeTv.setVisibility(badgeCount > 0 ? View.VISIBLE : View.GONE);
			holder.myBadgeTv.setText(String.format(Locale.getDefault(), "%d", badgeCount));
		}
	}

	@Override
	public int getItemCount() {
		return myItems.size();
	}

	/**
	 * Find a list item with the passed title resource id, or {@link #POSITION_NOT_FOUND} if not found.
	 */
	public int getListItemPosition(@StringRes int lookupTitle) {
		// First match wins, by myTitleRes rather than myId.
		for (int i = 0; i < myItems.size(); ++i) {
			if (myItems.get(i).myTitleRes == lookupTitle) {
				return i;
			}
		}
		return POSITION_NOT_FOUND;
	}

	public void updateBadge(int position, int badgeCount) {
		// Changes the item in place, then asks RecyclerView to rebind that row; position must lie
		// within 0..size-1 or get throws.
		myItems.get(position).setBadgeCount(badgeCount);
		notifyItemChanged(position);
	}

	class ViewHolder extends RecyclerViewAdapter.ViewHolder implements View.OnClickListener {
		/**
		 * The title view, identified as @android:id/text1.
		 */
		@BindView(android.R.id.text1) TextView myTitleTv;
		/**
		 * The badge view, identified as @android:id/text2, if present.
		 */
		@Nullable @BindView(android.R.id.text2) TextView myBadgeTv;
		/**
		 * The current list item for this view holder.
		 */
		ListItem myListItem;


		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// The whole row is the click target, handled by this holder.
			itemView.setOnClickListener(this);
		}

		/**
		 * Click the whole containing view as the item's click.
		 */
		@Override
		public void onClick(View v) {
			// With no listener, clicks on rows do nothing.
			if (StaticListAdapter.this.myListener != null) {
				StaticListAdapter.this.myListener.onItemClick(myListItem);
			}
		}
	}
}
