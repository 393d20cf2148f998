/*
 * An empty class with no fields or methods.
 */
package com.drabefen.nativeapi.adaptor;

public class SysParam {
}
