/*
 * Holds a name together with a soft reference to a reflected Method.
 */
package service.web.view;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

public class MethodReference {
    public String name;
    public SoftReference<Method> methodRef;

    public MethodReference(String name, SoftReference<Method> methodRef) {
        this.name = name;
        this.methodRef = methodRef;
    }
}
