package net.oblato.platform;

import java.lang.reflect.Proxy;

/** Joins the program to the Mac Java runtime's application menu, where that runtime is present. */
public final class PlatformSupport {

	private PlatformSupport() {
	}

	/**
	 * Registers the quit handler as the Mac application's listener. The Apple extension is reached
	 * by reflection, since it is on no other platform's class path; without it nothing happens.
	 */
	public static void initialize() {
		// Off the Mac, Class.forName throws, the trace is printed and startup goes on.
		try {
			Class<?> application = Class.forName("com.apple.eawt.Application");
			Class<?> listener = Class.forName("com.apple.eawt.ApplicationListener");
			// The proxy sends every ApplicationListener call to QuitHandler.
			Object handler = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener},
					new QuitHandler());
			application.getMethod("addApplicationListener", listener)
					.invoke(application.getMethod("getApplication").invoke(null), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
