/*
 * Reaches Android binder services through reflection. It looks up a service binder by name, wraps
 * it with a named class's static asInterface, and calls methods on the result either by reflective
 * invocation or by writing a raw transaction. Method lookup matches by name and by exact argument
 * classes, with boxed Integer and Long mapped to int and long. Every public method catches all
 * failures and returns null or an empty string instead of throwing.
 */
package com.g.bratanix.util;

import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

public final class ReflectUtil {

  public static IBinder getServiceBinder(String serviceName) {
    try {
      // ServiceManager is not public SDK API, so it is loaded by name and its static getService is
      // invoked with a null receiver.
      Class<?> c = Class.forName("android.os.ServiceManager");
      Method method = c.getDeclaredMethod("getService", String.class);
      method.setAccessible(true);
      return (IBinder) method.invoke(null, serviceName);
    } catch (Throwable e) {
    }
    return null;
  }

  public static Object castToInterface(IBinder binder, String interfaceAsInterfaceFullName) {
    try {
      Class<?> c = Class.forName(interfaceAsInterfaceFullName);
      Method method = c.getDeclaredMethod("asInterface", IBinder.class);
      method.setAccessible(true);
      return method.invoke(null, binder);
    } catch (Throwable e) {
    }
    return null;
  }

  public static Object invokeMethod(Object target, String methodName, Object... parameters) {
    Object result = null;
    try {
      if (target == null || TextUtils.isEmpty(methodName)) {
        return null;
      }
      Method method = findMethod(target.getClass(), methodName, parameters);
      if (method == null) {
        return null;
      }
      result = method.invoke(target, parameters);
    } catch (Throwable e) {
    }
    return result;
  }

  // Boxed Integer and Long arguments are matched against primitive int and long parameters.
  private static Class<?>[] toParamTypes(Object[] parameters) {
    Class<?>[] types = new Class[parameters.length];
    try {
      for (int i = 0; i < parameters.length; i++) {
        // A null argument throws here and stops the loop, leaving null entries that no method's
        // parameter types can equal.
        if (parameters[i].getClass() == Integer.class) {
          types[i] = int.class;
        } else if (parameters[i].getClass() == Long.class) {
          types[i] = long.class;
        } else {
          types[i] = parameters[i].getClass();
        }
      }
    } catch (Throwable e) {
    }
    return types;
  }

  public static String transactForString(
      IBinder binder, Object interfaceAsInterface, String methodName, Object... parameters) {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    String result = "";
    try {
      // The proxy method is looked up only to confirm that it exists with matching argument types;
      // the call itself goes through binder.transact below.
      Method method = findMethod(interfaceAsInterface.getClass(), methodName, parameters);
      if (method == null) {
        return result;
      }
      String interfaceDescriptor = TransactionHelper.getInterfaceDescriptor(interfaceAsInterface);
      if (interfaceDescriptor == null) {
        return result;
      }
      // The token goes first, then the arguments in order. Any argument type other than Integer,
      // String or Long aborts the call with an empty result.
      data.writeInterfaceToken(interfaceDescriptor);
      for (Object parameter : parameters) {
        if (parameter instanceof Integer) {
          data.writeInt((Integer) parameter);
        } else if (parameter instanceof String) {
          data.writeString((String) parameter);
        } else if (parameter instanceof Long) {
          data.writeLong((Long) parameter);
        } else {
          throw new Exception("unresolved data:" +
              parameter.getClass());
        }
      }
      // The transaction code is read from the int field named TRANSACTION_ plus methodName, so
      // methodName must match that field exactly.
      binder.transact(TransactionHelper
              .readIntField(interfaceAsInterface,
                  "TRANSACTION_" + methodName),
          data, reply, 0);
      // readException rethrows a remote failure, which the catch turns into an empty string.
      reply.readException();
      result = reply.readString();
    } catch (Throwable e) {
    } finally {
      // Both parcels are recycled on every path, including the early returns above.
      reply.recycle();
      data.recycle();
    }
    return result;
  }

  private static Method findMethod(Class<?> c, String name, Object... parameters) {
    try {
      Method[] methods = c.getMethods();
      for (Method method : methods) {
        if (!name.equals(method.getName())) {
          continue;
        }
        // Null only when a caller passes an explicit null array; an empty varargs call takes the
        // branch below and matches zero-parameter methods.
        if (parameters == null) {
          if (method.getParameterTypes().length == 0) {
            return method;
          }
        } else if (Arrays.equals(toParamTypes(parameters), method.getParameterTypes())) {
          return method;
        }
      }
    } catch (Throwable e) {
      return null;
    }
    return null;
  }
}
