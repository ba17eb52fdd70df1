/*
 * Resolves data binding requests for three layouts of this module. getDataBinder turns a resource
 * layout id into a local id through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and
 * builds the matching binding. getLayoutId maps a tag back to the resource id through
 * InnerLayoutIdLookup. Unknown ids give null or 0, and collectDependencies names one further
 * mapper. Renaming a layout means changing its R.layout entry, its tag string in getDataBinder and
 * its InnerLayoutIdLookup key together.
 */
package com.mitetro.common.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mitetro.common.android.databinding.ItemConversationBindingImpl;
import com.mitetro.common.android.databinding.MessageInputViewBindingImpl;
import com.mitetro.common.android.databinding.MessageStatusViewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as a layout not handled here.
   */
  private static final int LAYOUT_ITEMCONVERSATION = 1;

  private static final int LAYOUT_MESSAGEINPUTVIEW = 2;

  private static final int LAYOUT_MESSAGESTATUSVIEW = 3;

  /**
   * Maps the module's data binding layouts to local ids 1 to 3; any other layout id gives 0, so both
   * getDataBinder overloads return null for it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitetro.common.android.R.layout.item_conversation, LAYOUT_ITEMCONVERSATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitetro.common.android.R.layout.message_input_view, LAYOUT_MESSAGEINPUTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.mitetro.common.android.R.layout.message_status_view, LAYOUT_MESSAGESTATUSVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For R.layout.message_input_view this gives 2; for a layout of another module it gives 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The layout's root carries the tag "layout/<name>_0", which tells the binding layout apart.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view with no tag fails here, before its layout is checked, and with a different
        // exception from a wrong tag.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCONVERSATION: {
          // String.equals is false for any tag that is not exactly this String, so such a tag
          // falls through to the throw.
          if ("layout/item_conversation_0".equals(tag)) {
            return new ItemConversationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conversation is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGEINPUTVIEW: {
          if ("layout/message_input_view_0".equals(tag)) {
            return new MessageInputViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_input_view is invalid. Received: " + tag);
        }
        case  LAYOUT_MESSAGESTATUSVIEW: {
          if ("layout/message_status_view_0".equals(tag)) {
            return new MessageStatusViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for message_status_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for local id 0, since each of the cases 1 to 3 either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the module's layouts has a merge root, so no layout binds several root views.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and every path after the check returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The match is on the whole tag, so "layout/item_conversation" without its "_0" suffix gives
    // 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get gives null for a missing key, so any id other than 0 yields null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * The module's layouts declare no variables, so BR holds only _all.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Its keys must equal the tag strings compared in getDataBinder.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/item_conversation_0", com.mitetro.common.android.R.layout.item_conversation);
      sKeys.put("layout/message_input_view_0", com.mitetro.common.android.R.layout.message_input_view);
      sKeys.put("layout/message_status_view_0", com.mitetro.common.android.R.layout.message_status_view);
    }
  }
}
