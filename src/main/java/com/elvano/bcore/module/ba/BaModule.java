/*
 * Connects the BA analytics module to the host's module lifecycle. attachBaseContext hands
 * configuration to BaHandler. init sends the open-device event and starts a heartbeat thread, and
 * resume and stop send foreground and background events. onDestroy sends the exit event and
 * interrupts the heartbeat thread, while callFunction forwards calls by name to the BaHandler
 * singleton only once the module reports it is initialised.
 */
package com.elvano.bcore.module.ba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.base.BCoreModule;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.utils.ClassUtils;

import java.util.Map;

public class BaModule extends BCoreModule {
	
	/**
	 * Current heartbeat thread; it is replaced on each init and interrupted before replacement or
	 * on destroy.
	 */
	private Thread mThread;
	
	private BaModule () {
		
	}
	
	private static final class InstanceImpl {
		private static final BaModule mInstance = new BaModule();
	}
	
	public final static BaModule getInstance() {
		return InstanceImpl.mInstance;
	}

	@Override
	public String getModuleName() {
		return BaConst.MODULE_NAME;
	}

	@Override
	public String getModuleVersion() {
		return "1.0.3";
	}
	
	@Override
	public Object callFunction(String funcName, Map<String, Object> params) {
		BCoreLog.d("callFunction");
		Object object = null;
		// Before init this returns null after a warning instead of reaching the handler.
		if (isInit()) {
			object = ClassUtils.invoke(BaHandler.getInstance(), BaConst.MODULE_NAME, funcName, params);
		} else {
			BCoreLog.w(BaConst.MODULE_NAME + " module uninit, please init");
		}
		return object;
	}
	
	@Override
	public void onStop() {
		BaHandler.getInstance().switchBackground(null);
	}
	
	@Override
	public void onResume() {
		BaHandler.getInstance().switchForeground(null);
	}
	
	@Override
	public void onDestroy() {
		BCoreLog.d(BaConst.MODULE_NAME + " ondestroy");
		BaHandler.getInstance().exitGame(null);
		if (mThread != null) {
			mThread.interrupt();
		}
	}
	
	@Override
	public void attachBaseContext(final Application application, Context base, String configInfo) {
		BaHandler.getInstance().parseConfig(configInfo);
	}

	@Override
	public void init(Activity activity, Map<String, String> params, OnModuleListener onModuleListener) {
		super.init(activity, params, onModuleListener);
		BaHandler.getInstance().openDevice(null);
		// 心跳线程，按 heartSpace 间隔持续上报
		if (mThread != null) {
			// Stops the previous heartbeat so that a repeated init leaves one loop running, not
			// two.
			mThread.interrupt();
		}
		mThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The loop ends when onDestroy or the next init interrupts the thread.
				while (true) {
					BaHandler.getInstance().heartBeat(null);
					try {
						BCoreLog.d("heartSpace");
						// heartSpace is read again on every pass, and the first heartbeat goes out
						// before the first sleep.
						Thread.sleep(BaHandler.getInstance().heartSpace);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		mThread.start();
	}

}
