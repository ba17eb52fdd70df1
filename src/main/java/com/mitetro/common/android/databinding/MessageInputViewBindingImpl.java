/*
 * Binds the message input layout. The root LinearLayout and six child views are looked up by id
 * once and handed to MessageInputViewBinding. After that only a dirty flag is kept, because there
 * are no variables or observed fields to push into the views. invalidateAll sets the flag and asks
 * for a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.mitetro.common.android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.mitetro.common.android.R;

public class MessageInputViewBindingImpl extends MessageInputViewBinding  {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root view; the other slots follow the views' order in the layout and must
        // match the indexes read in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.message_input_vgLeftContainer, 1);
        sViewsWithIds.put(R.id.message_input_imgChevron, 2);
        sViewsWithIds.put(R.id.message_input_vgLeft, 3);
        sViewsWithIds.put(R.id.message_input_txbMessage, 4);
        sViewsWithIds.put(R.id.message_input_btnAttachment, 5);
        sViewsWithIds.put(R.id.message_input_btnSend, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MessageInputViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots: the root at index 0 and the six id views at 1 to 6. The resulting
        // array feeds the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MessageInputViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not the slot order.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            );
        // The root is taken from slot 0 rather than from the id table. Its tag is cleared, and
        // setRootTag then ties this binding to the root view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to mark the whole binding dirty. It replaces the all-ones
                // value the field starts with.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
