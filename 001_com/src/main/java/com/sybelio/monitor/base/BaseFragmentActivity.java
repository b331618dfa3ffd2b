/*
 * Abstract BaseActivity subclass that keeps a private stack of BaseFragment instances.
 */
package com.sybelio.monitor.base;

import java.util.Stack;

public abstract class BaseFragmentActivity extends BaseActivity {

    private Stack<BaseFragment> stack = new Stack<>();

}
