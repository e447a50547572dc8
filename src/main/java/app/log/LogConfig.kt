package app.log

/**
 * 全局日志配置，保存日志开关与输出实现
 */
object LogConfig {

    // 开关
    var isEnabled = false
        /**
         * Only LogConfig can change this. It starts false, so Log2 drops all output until it is
         * switched on.
         */
        private set

    // 日志实现
    var printer: LogPrinter? = DefaultLogPrinter()
        private set
}
