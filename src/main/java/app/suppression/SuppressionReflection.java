/*
 * Finds, once when the class loads, the public addSuppressed method of Throwable whose single
 * parameter is Throwable, and exposes it through a static field for reflective calls. The scan
 * stops at the first match. The later getSuppressed scan changes no state.
 */
package app.suppression;

import runtimesupport.ObjectEquality;

import java.lang.reflect.Method;

public abstract class SuppressionReflection {
    /**
     * Null when Throwable exposes no public addSuppressed taking exactly one Throwable, so callers
     * must check it before invoking.
     */
    public static final Method addSuppressedMethod;

    static {
        Method[] methods;
        Method candidate;
        Method method;
        int i;
        methods = Throwable.class.getMethods();
        method = null;
        i = 0;
        do {
            if(i >= methods.length)
                break;
            candidate = methods[i];
            if(ObjectEquality.areEqual(candidate.getName(), "addSuppressed")) {
                Class[] parameterTypes = candidate.getParameterTypes();
                Object firstParameterType = null;
                if(parameterTypes.length == 1)
                    firstParameterType = parameterTypes[0];
                if(ObjectEquality.areEqual(firstParameterType, Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
            i++;
        } while(true);
        addSuppressedMethod = method;
        // Looks up getSuppressed as well; the result is not kept
        int index = 0;
        for (; index < methods.length && !ObjectEquality.areEqual(methods[index].getName(), "getSuppressed"); index++) {}
    }
}
