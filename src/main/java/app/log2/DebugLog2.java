/*
 * Gates logcat output behind bits of a shared static mask. Each log method shifts logFlags by its
 * level's bit position and logs only if that bit is 1, and setFlag rewrites one bit at runtime.
 */
package app.log2;

import android.util.Log;

public class DebugLog2 {
    /** 用于锁定日志输出类型的Flag */
    public static int logFlags = 0x70;
    // 01110000

    /**
     * 单个bit的设置，用于控制日志输出的开关
     **/
    public static final void setFlag(int bit, int state) {
        // Clears the bit, then ORs in state, which must be 0 or 1. For example, setFlag(1, 1) on
        // 0x70 gives 0x72, which turns debug output on.
        logFlags = ~(1 << bit) & logFlags | (state << bit);
    }


    /**
     * Debug日志
     */
    public static final void logDebug(String tagname, String logmsg) {
        // LOG_DEBUG is bit position 1, not a mask. With the default 0x70 that bit is clear, so
        // nothing logs here, and logException stays silent too.
        if (((logFlags >> LOG_DEBUG) & 0x01) == 0x01) {
            Log.d("TTVideoLog", String.format("<%s>%s", tagname, logmsg));
        }
    }

    /**
     * 输出异常信息到控制台
     */
    public static void logException(Throwable e) {
        if (((logFlags >> LOG_DEBUG) & 0x01) == 0x01) {
            e.printStackTrace();
        }
    }

    /**
     * error日志
     */
    public static void logError(String tagname, String logmsg) {
        if (((logFlags >> LOG_ERROR) & 0x01) == 0x01) {
            Log.e("TTVideoLog", String.format("<%s>%s", tagname, logmsg));
        }
    }

    /**
     * Info日志
     */
    public static final void logInfo(String tagname, String logmsg) {
        if (((logFlags >> LOG_INFO) & 0x01) == 0x01) {
            Log.i("TTVideoLog", String.format("<%s>%s", tagname, logmsg));
        }
    }

    // 日志输出flag中各个bit的定义
    /** Debug日志 */
    public static final int LOG_DEBUG = 0x01;

    /** Info日志 */
    public static final int LOG_INFO = 0x02;

    /** 异常日志 */
    public static final int LOG_ERROR = 0x06;
}
