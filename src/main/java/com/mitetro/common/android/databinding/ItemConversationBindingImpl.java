/*
 * Builds the concrete item_conversation binding from an inflated view tree. The static block maps
 * each view id to a slot number, and mapBindings uses that map to fill an array of views. The
 * private constructor casts the array slots into the parent's typed fields. The layout declares no
 * variables, so the dirty-flag methods only track whether a first pass is still pending, and
 * executeBindings simply clears the flag.
 */
package com.mitetro.common.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitetro.common.android.R;

public class ItemConversationBindingImpl extends ItemConversationBinding  {

    /**
     * Stays null because the layout has no include tags to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers start at 1 because slot 0 is kept for the root ConstraintLayout.
        // mapBindings places each view found under these ids at its slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_conversation_imgProfile, 1);
        sViewsWithIds.put(R.id.item_conversation_lblTitle, 2);
        sViewsWithIds.put(R.id.item_conversation_lblDescription, 3);
        sViewsWithIds.put(R.id.item_conversation_lblTimestamp, 4);
        sViewsWithIds.put(R.id.item_conversation_vgUnreadCount, 5);
        sViewsWithIds.put(R.id.item_conversation_lblUnreadCount, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemConversationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array size: the root at index 0 plus the six id'd views at indices 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor, not the slot numbers. For example,
        // description comes from slot 3 and title from slot 2, so any reorder here must still
        // match the sViewsWithIds entries.
        super(bindingComponent, root, 0
            , (com.mitetro.common.android.widgets.ProfileView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.mitetro.common.android.widgets.FontableTextView) bindings[6]
            , (android.widget.FrameLayout) bindings[5]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag before setRootTag tags the root with this binding, so that a later
        // bind on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the single dirty bit and schedules a rebind; a binding with no variables needs no more
     * bits than this.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts with every bit set, so this reports pending work from
            // construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for every variableId and stores nothing, since the layout declares no variables
     * to assign.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No expressions to evaluate, so running bindings only resets the dirty state under the same
     * lock that invalidateAll uses.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
