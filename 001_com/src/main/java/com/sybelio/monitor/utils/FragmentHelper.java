package com.sybelio.monitor.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sybelio.monitor.base.BaseFragment;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Shows one fragment at a time in an activity's container and keeps the screens the user can go
 * back to on a stack. A fragment is added once (tagged with its class name unless a tag is given)
 * and then only hidden and shown; pop() and detachFragment() remove it again.
 */
public class FragmentHelper {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final Stack<Fragment> stack = new Stack<>();
    /** Fragments added by this helper, before and after their transaction has run. */
    private final Set<Fragment> added = new HashSet<>();
    private Fragment currentFragment;

    public FragmentHelper(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, fragment.getClass().getSimpleName());
    }

    /** Adds the fragment to the container and shows it in place of the current one. */
    public void addFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        if (isAdded(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
            added.add(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /** Puts the fragment on the back stack (once) so pop() can return to the one below. */
    public void addToStack(Fragment fragment) {
        if (stack.isEmpty() || stack.peek() != fragment) {
            stack.remove(fragment);
            stack.push(fragment);
        }
    }

    public void switchFragment(Fragment fragment, boolean animate) {
        switchFragment(fragment, animate, fragment.getClass().getSimpleName());
    }

    /**
     * Hides the current fragment and shows this one, adding it under the tag the first time.
     *
     * @param animate true to fade the new screen in
     */
    public void switchFragment(Fragment fragment, boolean animate, String tag) {
        if (fragment == currentFragment && isAdded(fragment)) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (isAdded(fragment)) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, tag);
            added.add(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /** Shows the fragment added under this tag; nothing happens when there is none. */
    public void switchFragment(String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            switchFragment(fragment, false, tag);
        }
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null && isAdded(fragment)) {
            fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    /** The fragment on show, or null when it is not a BaseFragment. */
    public BaseFragment getCurrentFragment() {
        return currentFragment instanceof BaseFragment ? (BaseFragment) currentFragment : null;
    }

    public Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Goes back one screen: removes the top of the stack and shows the one below.
     *
     * @return how many screens are left on the stack; 0 when there was none below the top (the top
     * then stays, for the caller to finish the activity)
     */
    public int pop() {
        if (stack.size() <= 1) {
            return 0;
        }
        Fragment top = stack.pop();
        Fragment below = stack.peek();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(top);
        added.remove(top);
        if (isAdded(below)) {
            transaction.show(below);
        } else {
            transaction.add(containerId, below, below.getClass().getSimpleName());
            added.add(below);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = below;
        return stack.size();
    }

    public void addFragmentToBackStackByHide(Fragment from, Fragment to) {
        addFragmentToBackStackByHide(from, to, to.getClass().getSimpleName());
    }

    /** Hides from, adds to on top of it and puts to on the back stack. */
    public void addFragmentToBackStackByHide(Fragment from, Fragment to, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null) {
            transaction.hide(from);
        }
        if (isAdded(to)) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to, tag);
            added.add(to);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = to;
        addToStack(to);
    }

    public void addFragmentByReplace(Fragment from, Fragment to) {
        addFragmentByReplace(from, to, to.getClass().getSimpleName());
    }

    /** Replaces the container's fragments with to and puts it on the back stack. */
    public void addFragmentByReplace(Fragment from, Fragment to, String tag) {
        fragmentManager.beginTransaction().replace(containerId, to, tag).commitAllowingStateLoss();
        added.clear();
        added.add(to);
        currentFragment = to;
        addToStack(to);
    }

    /** Removes the fragment and takes it off the stack; the new top, if any, is shown. */
    public void detachFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        stack.remove(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        added.remove(fragment);
        if (fragment == currentFragment) {
            currentFragment = stack.isEmpty() ? null : stack.peek();
            if (currentFragment != null) {
                if (isAdded(currentFragment)) {
                    transaction.show(currentFragment);
                } else {
                    transaction.add(containerId, currentFragment, currentFragment.getClass().getSimpleName());
                    added.add(currentFragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void detachFragment(String tag) {
        detachFragment(fragmentManager.findFragmentByTag(tag));
    }

    /** Removes the current fragment, then shows and returns the one added under newFragmentName. */
    public Fragment detachFragmentAndFind(Fragment current, String newFragmentName) {
        detachFragment(current);
        Fragment found = fragmentManager.findFragmentByTag(newFragmentName);
        if (found != null) {
            switchFragment(found, false, newFragmentName);
            addToStack(found);
        }
        return found;
    }

    /** Takes every fragment of this class off the back stack, leaving it where it is shown. */
    public void removeStack(Class<? extends Fragment> type) {
        stack.removeIf(type::isInstance);
    }

    /** Removes from (off the stack too) and shows to in its place, on top of the stack. */
    public void detachAndAddNewToStack(Fragment from, Fragment to, String tag) {
        stack.remove(from);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (from != null) {
            transaction.remove(from);
            added.remove(from);
        }
        if (isAdded(to)) {
            transaction.show(to);
        } else {
            transaction.add(containerId, to, tag);
            added.add(to);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = to;
        addToStack(to);
    }

    private boolean isAdded(Fragment fragment) {
        return added.contains(fragment) || fragment.isAdded();
    }
}
