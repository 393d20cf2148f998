package com.drabefen.fastmeetingcloud.util;

/**
 * The app's log wrapper: the manager layer's one, so one debug switch serves both.
 */
public class LogUtil extends com.drabefen.manager.util.LogUtil {
}
