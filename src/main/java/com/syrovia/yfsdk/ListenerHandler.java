/*
 * Wraps a listener in a dynamic proxy that forwards every interface call to the given Activity's
 * UI thread.
 */
package com.syrovia.yfsdk;

import android.app.Activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

class ListenerHandler implements InvocationHandler {

	private Object object;

	private Activity activity;

	private ListenerHandler(Object listener, Activity activity) {
		object = listener;
		this.activity = activity;

	}

	static Object getProxy(Object listener, Activity activity) {
		ListenerHandler handler = new ListenerHandler(listener, activity);
		// The proxy implements only the interfaces the listener's class declares directly, not
		// ones inherited from superclasses.
		return Proxy.newProxyInstance(listener.getClass().getClassLoader(),
				listener.getClass().getInterfaces(), handler);
	}

	@Override
	public Object invoke(Object proxy, final Method method, final Object[] args)
			throws Throwable {
		// runOnUiThread runs the task at once when already on the UI thread, so the real return
		// value comes back. From any other thread the call is queued and obj[0] is still null when
		// returned.
		final Object[] obj = new Object[1];
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Exceptions thrown by the listener are printed here and never reach the
					// proxy's caller.
					obj[0] = method.invoke(object, args);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
		return obj[0];
	}
}
