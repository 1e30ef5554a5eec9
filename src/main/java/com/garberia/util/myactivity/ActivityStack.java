/*
 * Keeps activities in one static stack shared by all callers: pushActivity appends, popActivity
 * finishes an activity and removes it wherever it sits, and clearStack pops the top until the
 * stack is empty.
 */
package com.garberia.util.myactivity;

import android.app.Activity;

import com.garberia.util.LogUtil;

import java.util.Stack;

//activity的堆栈管理，方便获取、添加、删除activity
public final class ActivityStack {
    private static Stack stack;

    private static ActivityStack instance = null;
    private ActivityStack(){
	stack = new Stack();
    }

    public static ActivityStack getInstance(){
	if (instance == null){
	    instance = new ActivityStack();
	}
	return instance;
    }

    public static void popActivity(Activity actitity){
	if (actitity != null){
	    LogUtil.verbose("ActivityStack::popActivity", actitity.getClass().getName());
	    actitity.finish();
	    stack.remove(actitity);
	}
    }

    public static Activity peekActivity(){
	// lastElement throws NoSuchElementException on an empty stack, so callers such as clearStack
	// test isEmpty first.
	return (Activity)stack.lastElement();
    }

    public static void pushActivity(Activity activity){
	if(stack == null){
	    stack = new Stack();
	}
	stack.add(activity);
    }

    public static void clearStack(){
	LogUtil.verbose("ActivityStack", "清空堆栈");
	if (stack != null){
	    while (!stack.isEmpty()){
		Activity activity = peekActivity();
		if (activity == null || activity.getClass().equals(null)){
		    break;
		}
		popActivity(activity);
	    }
	}
    }
}
