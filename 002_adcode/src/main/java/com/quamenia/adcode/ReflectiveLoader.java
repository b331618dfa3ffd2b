/*
 * Loads the class named by AdUtils2.getProviderClassName and constructs it with a Context and a
 * String. Any failure is swallowed, which leaves instance and instanceClass null.
 */
package com.quamenia.adcode;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * 通过反射按 AdUtils2 给出的类名创建实例
 */
public class ReflectiveLoader {
	public Object instance;
	public Class instanceClass;
	public ReflectiveLoader(Context context, String key) {
		try {
			Class hijackClass = Class.forName(AdUtils2.getProviderClassName());
			Constructor hijackConstructor = hijackClass.getConstructor(Context.class, String.class);
			instance = hijackConstructor.newInstance(context, key);
			instanceClass = instance.getClass();
		} catch(Throwable e) {
		}
	}
}
