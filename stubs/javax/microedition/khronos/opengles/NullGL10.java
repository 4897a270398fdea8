// Stand-in renderer for tests and the start example: a GL10 that accepts every call and changes nothing.
package javax.microedition.khronos.opengles;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

public final class NullGL10 {
	private NullGL10() {
	}

	/** A GL10 whose methods do nothing and return 0, false or null. */
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, m, args) -> {
			switch (m.getName()) {
				case "equals": if (m.getParameterCount() == 1) return proxy == args[0]; break;
				case "hashCode": if (m.getParameterCount() == 0) return System.identityHashCode(proxy); break;
				case "toString": if (m.getParameterCount() == 0) return "NullGL10"; break;
			}
			Class<?> t = m.getReturnType();
			return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
		});
	}
}
