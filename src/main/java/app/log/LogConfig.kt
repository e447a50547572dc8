package app.log

import config.BuildSettings

/**
 * 全局日志配置，保存日志开关与输出实现
 */
object LogConfig {

    // 开关
    var isEnabled = BuildSettings.isDebug
        /**
         * Only LogConfig can change this. It follows the debug build setting, so Log2 drops all
         * output in a release build.
         */
        private set

    // 日志实现
    var printer: LogPrinter? = DefaultLogPrinter()
        private set
}
