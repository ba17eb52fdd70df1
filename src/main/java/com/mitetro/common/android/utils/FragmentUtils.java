/*
 * Static wrappers that build a fragment transaction on a FragmentManager and commit it at once.
 * Each replace variant first writes the container id and back-stack flag into the fragment's own
 * arguments Bundle through putArgs. operate then reads those values back from that Bundle to
 * perform the replace, so putArgs must run before operate for TYPE_REPLACE. Every transaction ends
 * with commitAllowingStateLoss, so it can be committed after state is saved, and the change may be
 * lost if the activity is restored.
 */
package com.mitetro.common.android.utils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mitetro.common.android.R;

public class FragmentUtils {

  /**
   * Operation codes understood by operate; any other value commits an empty transaction.
   */
  private final static int TYPE_REPLACE = 1;
  private final static int TYPE_REMOVE = 2;
  /**
   * Keys under which the container id and back-stack flag sit in the fragment's arguments. That
   * Bundle also holds the fragment's own arguments, so these two keys are reserved.
   */
  private final static String ARG_ID = "arg_id";
  private final static String ARG_IS_ADD_STACK = "arg_is_add_stack";

  /**
   * ********************************** Operate Fragment ****************************************
   */
  private static void putArgs(Fragment aFragment, Args aArgs) {
    // Existing arguments are extended rather than replaced, so values the fragment already carries
    // survive.
    Bundle args = aFragment.getArguments();
    if (args == null) {
      args = new Bundle();
    }
    args.putInt(ARG_ID, aArgs.id);
    args.putBoolean(ARG_IS_ADD_STACK, aArgs.isAddToStack);
    aFragment.setArguments(args);
  }

  /** Replace the fragment at the given id */
  public static void replace(FragmentManager aFragmentManager, int aId, Fragment aFragment) {
    replace(aFragmentManager, aId, aFragment, false);
  }

  public static void remove(FragmentManager aFragmentManager, Fragment aFragment) {
    FragmentTransaction ft = aFragmentManager.beginTransaction();
    // Removal needs no stored args and no tag.
    operate(TYPE_REMOVE, ft, aFragment, null);
  }

  /** Replace the fragment at the given id */
  public static void replace(
      FragmentManager aFragmentManager, int aId, Fragment aFragment, boolean isAddToStack) {
    putArgs(aFragment, new Args(aId, isAddToStack));
    FragmentTransaction ft = aFragmentManager.beginTransaction();
    operate(TYPE_REPLACE, ft, aFragment, null);
  }

  public static void replace(
      FragmentManager aFragmentManager,
      int aId,
      Fragment aFragment,
      String aTag,
      boolean isAddToStack) {
    putArgs(aFragment, new Args(aId, isAddToStack));
    FragmentTransaction ft = aFragmentManager.beginTransaction();
    operate(TYPE_REPLACE, ft, aFragment, aTag);
  }

  public static void replace(
      FragmentManager aFragmentManager,
      int aId,
      Fragment aFragment,
      boolean isAddToStack,
      boolean isAnimation) {
    putArgs(aFragment, new Args(aId, isAddToStack));

    FragmentTransaction ft = aFragmentManager.beginTransaction();
    if (isAnimation) {
      // Enter and exit animations, followed by the pop-enter and pop-exit pair used when this
      // entry is popped from the back stack.
      ft.setCustomAnimations(
          R.anim.anim_slide_in_from_right,
          R.anim.anim_slide_out_to_left,
          R.anim.anim_slide_in_from_left,
          R.anim.anim_slide_out_to_right);
    }

    operate(TYPE_REPLACE, ft, aFragment, null);
  }

  private static void operate(
      final int aType,
      FragmentTransaction aFragmentTransaction,
      Fragment aFragment,
      String aTag) {
    switch (aType) {
      case TYPE_REPLACE:
        // Every replace caller runs putArgs first, so the Bundle holds the container id and
        // back-stack flag read here.
        Bundle args = aFragment.getArguments();
        aFragmentTransaction.replace(args.getInt(ARG_ID), aFragment, aTag);
        if (args.getBoolean(ARG_IS_ADD_STACK)) {
          // The back-stack entry is named after the fragment's class name.
          aFragmentTransaction.addToBackStack(aFragment.getClass().getName());
        }
        break;
      case TYPE_REMOVE:
        aFragmentTransaction.remove(aFragment);
        break;
      default:
        break;
    }
    aFragmentTransaction.commitAllowingStateLoss();
  }

  /** Fragment Args */
  private static class Args {
    private final int id;
    private final boolean isAddToStack;

    Args(int aId, boolean aAddToStack) {
      id = aId;
      isAddToStack = aAddToStack;
    }
  }
}
