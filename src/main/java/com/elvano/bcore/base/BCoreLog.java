/*
 * Gates android.util.Log output per level through static flags, with warn and error on by default.
 * initClientLog can switch levels on from a content provider row. After that, setOpenLog no longer
 * changes anything, and tags show the calling class and method instead of the file name. Each
 * message is tagged bcore plus a code location taken from the stack trace, and a null message is
 * logged as msg is empty.
 */
package com.elvano.bcore.base;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Log类。只能在bcore的子类调用，其他地方禁止调用。否则自己需要做处理。
 */
public class BCoreLog {

    private static final String TAG = "bcore";
    private static boolean isControl = false;
    /**
     * When set, verbose and debug messages are passed to the info path, so they appear only if
     * info is allowed.
     */
    private static boolean isLogUp = false;
    private static boolean allowV = false;
    private static boolean allowD = false;
    private static boolean allowI = false;
    private static boolean allowW = true;
    private static boolean allowE = true;
    
    // 日志动态控制
    private static final String PROVIDER_URI = "content://com.elvano.bcore.control/info/1"; 
    private static final String PROVIDER_COL = "bcore_log"; 
    /**
     * A failed query is logged as a warning and ignored. Only the first row's bcore_log column is
     * read, and an empty value leaves all flags untouched.
     */
    public static void initClientLog(Context context) {
    	ContentResolver cr = context.getContentResolver();
    	Cursor cursor = null;
    	try {
        	cursor = cr.query(Uri.parse(PROVIDER_URI), null, null, null, null);
		} catch (Exception e) {
			w("init client log Exception: "+e.toString());
		}
        if (cursor != null && cursor.getCount() > 0) {
        	String value = null;
            if(cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(PROVIDER_COL));
            }
			i("client logcontrol info: "+value);
            if (!TextUtils.isEmpty(value)) {
            	setDebugLog(value);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
	}
    /**
     * Matching is by substring, and flags are only ever turned on. A value of vup sets allowV and
     * isLogUp, but since v then routes to info, verbose output still needs allowI.
     */
    private static void setDebugLog(String value) {
		if (value.contains("all")) {
			allowV = true;
			allowD = true;
			allowI = true;
			allowW = true;
			allowE = true;
		} else {
			if (value.contains("v")) {
				allowV = true;
			}
			if (value.contains("d")) {
				allowD = true;
			}
			if (value.contains("i")) {
				allowI = true;
			}
			if (value.contains("w")) {
				allowW = true;
			}
			if (value.contains("e")) {
				allowE = true;
			}
		}
		if (value.contains("up")) {
			isLogUp = true;
		}
		isControl = true;
	}
    
    /**
     * Switches only the info level, and only while no provider value has been applied.
     */
    public static void setOpenLog(boolean openLog) {
    	if(!isControl){
    		allowI = openLog;
    	}
	}
    
    public static void v(String msg) {
    	if (isLogUp) {
			i(msg);
		} else if (allowV) {
			Log.v(genTag(), msg==null?"msg is empty":msg);
		}
    }

    public static void d(String msg) {
    	if (isLogUp) {
			i(msg);
		} else if (allowD) {
			Log.d(genTag(), msg==null?"msg is empty":msg);
		}
    }

    public static void i(String msg) {
    	if (allowI) {
    		Log.i(genTag(), msg==null?"msg is empty":msg);
    	}
    }

    public static void w(String msg) {
    	if (allowW) {
    		Log.w(genTag(), msg==null?"msg is empty":msg);
    	}
    }

    public static void e(String msg) {
    	if (allowE) {
    		Log.e(genTag(), msg==null?"msg is empty":msg);
    	}
    }

    @Deprecated
    public static void v(String tag, String msg) {
    	if (isLogUp) {
			i(tag, msg);
		} else if (allowV) {
			Log.v(genTag(tag), msg==null?"msg is empty":msg);
		}
    }

    @Deprecated
    public static void d(String tag, String msg) {
    	if (isLogUp) {
			i(tag, msg);
		} else if (allowD) {
			Log.d(genTag(tag), msg==null?"msg is empty":msg);
		}
    }

    @Deprecated
    public static void i(String tag, String msg) {
    	if (allowI) {
    		Log.i(genTag(tag), msg==null?"msg is empty":msg);
    	}
    }

    @Deprecated
    public static void w(String tag, String msg) {
    	if (allowW) {
    		Log.w(genTag(tag), msg==null?"msg is empty":msg);
    	}
    }

    @Deprecated
    public static void e(String tag, String msg) {
    	if (allowE) {
    		Log.e(genTag(tag), msg==null?"msg is empty":msg);
    	}
    }
    
    /**
     * Uses a fixed index into the current stack trace to pick the frame whose location goes into
     * the tag.
     */
    private static String genTag() {
    	StackTraceElement ele = Thread.currentThread().getStackTrace()[4];
    	StringBuffer sb = new StringBuffer(TAG);
    	control(sb, ele);
    	return sb.toString();
    }

    private static String genTag(String tag) {
    	// The same depth as genTag(): the tagged methods add no frame.
    	StackTraceElement ele = Thread.currentThread().getStackTrace()[4];
    	StringBuffer sb = new StringBuffer(TAG);
    	control(sb, ele);
    	sb.append(": " + tag);
    	return sb.toString();
    }
    
    /**
     * Uncontrolled tags show the file and line, for example bcore: Foo.java(L:12). Controlled tags
     * show the full class name and method, for example bcore: com.x.Foo.bar(L:12).
     */
    private static void control(StringBuffer sb, StackTraceElement ele){
    	if (isControl) {
    	    sb.append(": " + ele.getClassName());
            sb.append("." + ele.getMethodName());
            sb.append("(L:" + ele.getLineNumber() + ")");
		} else {
			sb.append(": " + ele.getFileName());
			sb.append("(L:" + ele.getLineNumber() + ")");
		}
    }

}
