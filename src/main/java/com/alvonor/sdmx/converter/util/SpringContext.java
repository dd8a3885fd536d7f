package com.alvonor.sdmx.converter.util;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The one application context, over the services of the project's packages.
 */
public enum SpringContext {
	INSTANCE;

	private final AnnotationConfigApplicationContext context =
			new AnnotationConfigApplicationContext("com.alvonor");

	public <T> T getBean(final Class<T> type) {
		return context.getBean(type);
	}
}
