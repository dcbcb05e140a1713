/*
 * Static logging entry points that forward to a single Logger, obtained from LoggerProvider when
 * the object is first used. Every method first asks that logger whether the relevant level is
 * enabled, so a disabled level costs no formatting, tag lookup or null checks. Messages are tagged
 * either by a caller-given string or by a class's simple name. Optional printf-style arguments are
 * formatted before the message is forwarded. The @JvmStatic annotations let Java callers use these
 * as plain static methods.
 */
package app.logging

/**
 * Logging facade that checks the level before forwarding to the logger;
 * class-based calls use the class's simple name as the tag.
 */
object AppLog {
    /**
     * The priority values 2 through 7 match the numbering of android.util.Log. They are the values
     * handed to the logger's isLoggable.
     */
    const val verboseLevel = 2
    const val debugLevel = 3
    const val infoLevel = 4
    const val warnLevel = 5
    const val errorLevel = 6
    const val assertLevel = 7
    /**
     * Assigned once at object initialization, and nothing in this object reassigns it.
     */
    private var logger: Logger = LoggerProvider.getInstance()
    
    /**
     * Gated by errorLevel. A null cls, msg or ex throws NullPointerException only when error
     * logging is enabled, because the !! checks sit inside the level check.
     */
    @JvmStatic
    fun logFatal(cls: Class<*>?, msg: String?, ex: Throwable?) {
        if (logger.isLoggable(errorLevel)) {
            val tag = getTag(cls!!)
            logger.fatalWithCause(tag, msg!!, ex!!)
        }
    }

    @JvmStatic
    fun logErrorFormattedForClass(cls: Class<*>?, fmt: String?, vararg args: Any?) {
        if (logger.isLoggable(errorLevel)) {
            val tag = getTag(cls!!)
            // formatMessage passes a null Locale to String.format. For example, fmt "%d of %d"
            // with 3 and 10 gives "3 of 10". Too few arguments throw
            // MissingFormatArgumentException, and extra arguments are ignored.
            val msg = formatMessage(fmt, *args)
            logger.errorMessage(tag, msg)
        }
    }

    @JvmStatic
    fun logErrorFormattedTag(tag: String?, fmt: String?, vararg args: Any?) {
        if (logger.isLoggable(errorLevel)) {
            logger.errorMessage(tag!!, formatMessage(fmt, *args))
        }
    }

    /**
     * arg is passed without a spread, so it always becomes exactly one format argument. An array
     * passed here is not expanded into several arguments.
     */
    @JvmStatic
    fun logDebugFormatted(cls: Class<*>?, fmt: String?, arg: Any?) {
        if (logger.isLoggable(debugLevel)) {
            val tag = getTag(cls!!)
            logger.debug(tag, formatMessage(fmt, arg))
        }
    }

    @JvmStatic
    fun logDebug(tag: String?, msg: String?) {
        if (logger.isLoggable(debugLevel)) {
            logger.debug(tag!!, msg!!)
        }
    }

    @JvmStatic
    fun logDebugWithCause(tag: String?, msg: String?, ex: Throwable?) {
        if (logger.isLoggable(debugLevel)) {
            logger.debugWithCause(tag!!, msg!!, ex!!)
        }
    }

    @JvmStatic
    fun logError(cls: Class<*>?, msg: String?) {
        if (logger.isLoggable(errorLevel)) {
            val tag = getTag(cls!!)
            logger.error(tag, msg!!)
        }
    }

    @JvmStatic
    fun logErrorWithCause(cls: Class<*>?, msg: String?, ex: Throwable?) {
        if (logger.isLoggable(errorLevel)) {
            val tag = getTag(cls!!)
            logger.errorWithCause(tag, msg!!, ex!!)
        }
    }

    @JvmStatic
    fun logErrorTag(tag: String?, msg: String?) {
        if (logger.isLoggable(errorLevel)) {
            logger.error(tag!!, msg!!)
        }
    }

    @JvmStatic
    fun logErrorTagWithCause(tag: String?, msg: String?, ex: Throwable?) {
        if (logger.isLoggable(errorLevel)) {
            logger.errorWithCause(tag!!, msg!!, ex!!)
        }
    }

    @JvmStatic
    fun logErrorFormatted(tag: String?, fmt: String?, vararg args: Any?) {
        if (logger.isLoggable(errorLevel)) {
            val checkedTag = tag!!
            val msg = formatMessage(fmt, *args)
            logger.error(checkedTag, msg)
        }
    }

    // Formats without locale-specific conversions
    private fun formatMessage(fmt: String?, vararg args: Any?): String =
        String.format(null, fmt!!, *args)

    /**
     * Class.simpleName drops the package and any outer class. A nested class app.x.Outer.Inner is
     * tagged "Inner".
     */
    private fun getTag(cls: Class<*>): String =
        cls.simpleName
    
    /**
     * Lets callers skip building costly arguments when a level is off. It queries the same logger
     * as the log methods.
     */
    @JvmStatic
    fun isLoggable(level: Int): Boolean = logger.isLoggable(level)
    
    @JvmStatic
    fun logVerbose(cls: Class<*>?, msg: String?) {
        if (logger.isLoggable(verboseLevel)) {
            val tag = getTag(cls!!)
            logger.verbose(tag, msg!!)
        }
    }

    @JvmStatic
    fun logVerboseFormatted(cls: Class<*>?, fmt: String?, arg: Any?) {
        if (logger.isLoggable(verboseLevel)) {
            logger.verbose(getTag(cls!!), formatMessage(fmt, arg))
        }
    }

    @JvmStatic
    fun logVerboseFormatted2(cls: Class<*>?, fmt: String?, arg1: Any?, arg2: Any?) {
        if (logger.isLoggable(verboseLevel)) {
            logger.verbose(getTag(cls!!), formatMessage(fmt, arg1, arg2))
        }
    }

    /**
     * The level is checked here and again inside logVerbose. This first check keeps formatting
     * from running when verbose is off. A null cls only fails later, inside logVerbose.
     */
    @JvmStatic
    fun logVerboseIfEnabled(cls: Class<*>?, fmt: String?, arg1: Any?, arg2: Any?, arg3: Any?) {
        if (isLoggable(verboseLevel)) {
            logVerbose(cls, formatMessage(fmt, arg1, arg2, arg3))
        }
    }

    @JvmStatic
    fun logVerboseFormatted4(cls: Class<*>?, fmt: String?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?) {
        if (logger.isLoggable(verboseLevel)) {
            logger.verbose(getTag(cls!!), formatMessage(fmt, arg1, arg2, arg3, arg4))
        }
    }
    
    @JvmStatic
    fun logVerboseFormattedVarargs(cls: Class<*>?, fmt: String?, vararg args: Any?) {
        if (logger.isLoggable(verboseLevel)) {
            logger.verbose(getTag(cls!!), formatMessage(fmt, *args))
        }
    }
    
    @JvmStatic
    fun logVerboseTagFormatted(tag: String?, fmt: String?, arg: Any?) {
        if (logger.isLoggable(verboseLevel)) {
            logger.verbose(tag!!, formatMessage(fmt, arg))
        }
    }

    @JvmStatic
    fun logVerboseTagFormatted2(tag: String?, fmt: String?, arg1: Any?, arg2: Any?) {
        if (logger.isLoggable(verboseLevel)) {
            logger.verbose(tag!!, formatMessage(fmt, arg1, arg2))
        }
    }

    @JvmStatic
    fun logVerboseTagFormatted4(tag: String?, fmt: String?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?) {
        if (logger.isLoggable(verboseLevel)) {
            logger.verbose(tag!!, formatMessage(fmt, arg1, arg2, arg3, arg4))
        }
    }
    
    @JvmStatic
    fun logWarn(cls: Class<*>?, msg: String?) {
        if (logger.isLoggable(warnLevel)) {
            val tag = getTag(cls!!)
            logger.warn(tag, msg!!)
        }
    }

    @JvmStatic
    fun logWarnWithCause(cls: Class<*>?, msg: String?, ex: Throwable?) {
        if (logger.isLoggable(warnLevel)) {
            val tag = getTag(cls!!)
            logger.warnWithCause(tag, msg!!, ex!!)
        }
    }

    @JvmStatic
    fun logWarnFormatted(cls: Class<*>?, fmt: String?, vararg args: Any?) {
        if (logger.isLoggable(warnLevel)) {
            logger.warn(getTag(cls!!), formatMessage(fmt, *args))
        }
    }

    /**
     * Takes the cause before the format string so the trailing vararg can hold the arguments. It
     * formats first, then defers to logWarnWithCause, which rechecks warnLevel and requires ex to
     * be non-null.
     */
    @JvmStatic
    fun logWarnFormattedWithCause(cls: Class<*>?, ex: Throwable?, fmt: String?, vararg args: Any?) {
        if (isLoggable(warnLevel)) {
            logWarnWithCause(cls, formatMessage(fmt, *args), ex)
        }
    }

    @JvmStatic
    fun logWarnFormattedTag(tag: String?, fmt: String?, vararg args: Any?) {
        if (logger.isLoggable(warnLevel)) {
            logger.warn(tag!!, formatMessage(fmt, *args))
        }
    }

    /**
     * Uses the same level check as logError, but forwards to the logger's errorMessage instead of
     * error. logErrorFormattedForClass and logErrorFormattedTag also forward to errorMessage.
     */
    @JvmStatic
    fun logErrorMessage(cls: Class<*>?, msg: String?) {
        if (logger.isLoggable(errorLevel)) {
            val tag = getTag(cls!!)
            logger.errorMessage(tag, msg!!)
        }
    }
}
