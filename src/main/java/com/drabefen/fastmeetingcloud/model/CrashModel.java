package com.drabefen.fastmeetingcloud.model;

import com.drabefen.manager.crash.CrashInfo;

/**
 * One crash report of the app (CrashAnalysis): the same report as the manager layer's CrashInfo.
 */
public class CrashModel extends CrashInfo {
}
