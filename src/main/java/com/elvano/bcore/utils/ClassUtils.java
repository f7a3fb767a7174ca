/*
 * Reflection helpers that obtain SDK modules by class name and call their Map-taking methods.
 * classLoading(String) and getInstance(String, Class) find a public no-argument getInstance method
 * and call it; classLoading(String, Class) uses the public no-argument constructor instead. Each
 * returns null after logging when the name is empty or a lookup or call fails. invoke calls a
 * named method with one Map parameter. On failure it records a code and message in a shared static
 * JSON object and passes that to the module listener from BCoreModuleManager.
 */
package com.elvano.bcore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.OnModuleListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 反射工具类
 */
public class ClassUtils {

	/**
	 * Shared by all invoke calls and never cleared; each failure overwrites code and msg, and the
	 * listener receives its current content.
	 */
	private static JSONObject mInvokeJson = new JSONObject();

	/**
	 * 动态加载类，类必须满足有 getInstance() 方法
	 * 常用于sdk各个模块的初始化
	 * @param className     类的全路径名
	 * @return
	 */
	public static BCoreModule classLoading(String className) {
		BCoreLog.d("classLoading: " + className);

		BCoreModule mModule = null;

		if (TextUtils.isEmpty(className)) {
			BCoreLog.w("className is empty, failed");
			return null;
		}

		Class<?> clz = null;
		try {
			// Class.forName also runs the class's static initializer if it has not run yet.
			clz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			BCoreLog.w(className + " ClassNotFoundException, failed");
			return null;
		}

		Method method = null;
		try {
			// getMethod finds only public methods, inherited ones included; here it must take no
			// parameters.
			method = clz.getMethod("getInstance");
			BCoreLog.d("classLoading success");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance NoSuchMethodException, failed");
			return null;
		}

		try {
			// For a static method the target argument is ignored. A getInstance result that is not
			// a BCoreModule throws ClassCastException, which none of the catches below handle.
			mModule = (BCoreModule) method.invoke(clz);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance IllegalAccessException, failed");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance IllegalArgumentException, failed");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance InvocationTargetException, failed");
		}

		return mModule;
	}

	/**
	 * 动态加载类，类必须满足有 getInstance() 方法
	 * 常用于sdk各个模块的初始化
	 * @param className     类的全路径名
	 * @param parent        父类
	 * @param <T>
	 * @return
	 */
	public static <T> T getInstance(String className, Class<T> parent) {
		BCoreLog.d("getInstance: " + className + ", " + parent);

		T result = null;

		if (TextUtils.isEmpty(className)) {
			BCoreLog.w(className + " className is empty, failed");
			return result;
		}

		Class<T> clz = null;
		try {
			clz = (Class<T>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			BCoreLog.w(className + " ClassNotFoundException, failed");
			return result;
		}

		Method method = null;
		try {
			method = clz.getMethod("getInstance");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance NoSuchMethodException, failed");
			return result;
		}

		try {
			// The (T) cast is erased, so no type check happens here; parent is used only in the
			// log message.
			result = (T) method.invoke(clz);
			BCoreLog.d("getInstance success");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance IllegalAccessException, failed");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance IllegalArgumentException, failed");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			BCoreLog.w(className + " getInstance InvocationTargetException, failed");
		}

		return result;
	}

	/**
	 * 动态加载类，类必须存在无参的构造函数
	 * 常用于sdk各个模块的初始化
	 * @param className     类的全路径名
	 * @param parent        父类
	 * @param <T>
	 * @return
	 */
	public static <T> T classLoading(String className, Class<T> parent) {
		BCoreLog.d("classLoading: " + className + ", " + parent);

		T result = null;

		if (TextUtils.isEmpty(className)) {
			BCoreLog.w(className + " className is empty, failed");
			return result;
		}

		Class<T> clz = null;
		try {
			clz = (Class<T>) Class.forName(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			BCoreLog.w(className + " ClassNotFoundException, this module is failed");
			e.printStackTrace();
			return result;
		}

		Constructor<T> constructor = null;
		try {
			// A public no-argument constructor is required; a private one, like those of the stats
			// singletons, throws NoSuchMethodException.
			constructor = clz.getConstructor();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			BCoreLog.w(className + " NoSuchMethodException, Failed to get the constructor");
			e.printStackTrace();
			return result;
		}

		try {
			// Anything the constructor throws arrives wrapped in InvocationTargetException; every
			// catch below leaves result null.
			result = constructor.newInstance();
			BCoreLog.d("classLoading success");
		} catch (InstantiationException e) {
			e.printStackTrace();
			BCoreLog.w(className + " InstantiationException, Failed to get the instance");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			BCoreLog.w(className + " IllegalAccessException, Failed to get the instance");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			BCoreLog.w(className + " IllegalArgumentException, Failed to get the instance");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			BCoreLog.w(className + " InvocationTargetException, Failed to get the instance");
		}

		return result;
	}

	/**
	 * 调用类的方法
	 * 常用于sdk的接口调用
	 * @param clz       实例化的类
	 * @param funcName  方法名
	 * @param params    参数
	 * @return
	 */
	public static Object invoke(Object clz, String moduleName, String funcName, Map<String, Object> params) {
		BCoreLog.d("invoke: " + funcName);
		Object o = null;

		if(clz == null) {
			BCoreLog.w("clz is null, failed");
			return o;
		}

		try {
			// getMethod matches the parameter type exactly, so only a public method declared with
			// a single Map parameter is found; one taking HashMap is not.
			Method method = clz.getClass().getMethod(funcName, Map.class);
			if (method != null) {
				BCoreLog.d("invoke success");
				// On success the target's return value goes straight back to the caller and the
				// listener is not told.
				return method.invoke(clz, params);
			} else {
				mInvokeJson.put("code", BCoreCode.BCORE_NO_SUCH_FUNC);
				mInvokeJson.put("msg", "method is null");
				BCoreLog.w("method is null");
			}
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			BCoreLog.w(funcName + " NoSuchMethodException, Failed to invoke, ignored");
			// Every failure branch stores the same BCORE_NO_SUCH_FUNC code; only msg tells the
			// causes apart.
			mInvokeJson.put("code", BCoreCode.BCORE_NO_SUCH_FUNC);
			mInvokeJson.put("msg", "no such funcName, pllease check funcName is error");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			BCoreLog.w(funcName + " IllegalAccessException, Failed to invoke, ignored");
			mInvokeJson.put("code", BCoreCode.BCORE_NO_SUCH_FUNC);
			mInvokeJson.put("msg", "IllegalAccessException, Failed to invoke");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			BCoreLog.w(funcName + " IllegalArgumentException, Failed to invoke, ignored");
			mInvokeJson.put("code", BCoreCode.BCORE_NO_SUCH_FUNC);
			mInvokeJson.put("msg", "IllegalArgumentException, Failed to invoke");
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			BCoreLog.w(funcName + " InvocationTargetException, Failed to invoke, ignored");
			mInvokeJson.put("code", BCoreCode.BCORE_NO_SUCH_FUNC);
			// For exceptions thrown inside the target method, msg carries the full stack trace.
			mInvokeJson.put("msg", "InvocationTargetException, Failed to invoke: " + Log.getStackTraceString(e));
		}

		// Reached only after a failure. The listener gets the module name, the function name and
		// the JSON, and the caller gets null.
		OnModuleListener listener = BCoreModuleManager.getInstance().getModuleListener();
		if (listener != null) {
			listener.onModule(moduleName, funcName, mInvokeJson.toJSONString());
		}

		return o;
	}

}
