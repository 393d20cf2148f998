package com.drabefen.nativeapi.adaptor;

/**
 * Placeholder for the class another issue writes; only the members this branch uses.
 */
public class AudioChannel {
}
