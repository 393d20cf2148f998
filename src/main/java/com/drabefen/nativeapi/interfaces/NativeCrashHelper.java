/*
 * Lets Java code register a static callback for native crash reports. initHelper checks the given
 * Method and stores it. It then passes the name of the private crashHelperNotify to initNative,
 * and crashHelperNotify forwards each string to the stored method.
 */
package com.drabefen.nativeapi.interfaces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class NativeCrashHelper {
    static private NativeCrashHelper instance = new NativeCrashHelper();
    static private Method callBackMethod=null;
    private NativeCrashHelper(){
        if(null != callBackMethod){
            callBackMethod = null;
        }
    }
    public static NativeCrashHelper getInstance(){
        return instance;
    }
    /**
     * Returns 0 on success, or the first failed check: 1 null, 2 not static, 3 not exactly one
     * parameter, 4 parameter not String, 5 non-void return, 6 initNative false. The method is
     * stored before initNative runs, so it stays registered even when 6 is returned.
     */
    public int initHelper(Method method) throws NoSuchMethodException {
        if(null == method){
            return 1;
        }
        int modifiers = method.getModifiers();
        if(false == Modifier.isStatic(modifiers)){
            return 2;
        }
        Class[] parameterTypes = method.getParameterTypes();
        if(1 != parameterTypes.length){
            return 3;
        }
        if(parameterTypes[0] != String.class){
            return 4;
        }
        Class returnType =  method.getReturnType();
        if(returnType != void.class){
            return 5;
        }
        callBackMethod = method;
        final String funcName = "crashHelperNotify";
        if(false == initNative(funcName)) {
            return 6;
        }
        return  0;
    }
    /**
     * Invokes with a null receiver, which the static check in initHelper allows; exceptions from
     * the call propagate to the caller.
     */
    static private void crashHelperNotify(String str) throws IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        if(null != callBackMethod){
            callBackMethod.invoke(null, str);
        }
    }
    private native boolean initNative(String funcName);
}
