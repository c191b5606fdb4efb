package com.tallevan.superrewards;

import java.lang.reflect.Field;

public class ResourceDelegator {

	/**
	 * Copies the values of same-named, same-typed fields from the nested
	 * classes of one class to the same-named nested classes of another.
	 * 
	 * @param src
	 *            id class to copy from
	 * @param dst
	 *            id class to copy to
	 */
	public static void delegateValues(Class<?> src, Class<?> dst) {
		// enumerate classes within each
		for (Class<?> dstClass : dst.getClasses()) {
			for (Class<?> srcClass : src.getClasses()) {
				if (dstClass.getSimpleName().equals(srcClass.getSimpleName())) {

					// enumerate fields
					Field[] fields = dstClass.getDeclaredFields();
					for (Field dstField : fields) {

						// determine if field exists in source and destination
						Field srcField = null;
						try {
							// getField sees only public fields. A missing field leaves srcField
							// null and is skipped.
							srcField = srcClass.getField(dstField.getName());
						} catch (SecurityException e1) {
						} catch (NoSuchFieldException e1) {
						}

						// copy value if types match
						if (srcField != null) {
							if (srcField.getType().equals(dstField.getType())) {
								try {
									// Both targets are ignored only for static fields, so only
									// static values copy. Instance or final fields fail silently.
									dstField.set(dstField, srcField.get(srcClass));
								} catch (IllegalArgumentException e) {
								} catch (IllegalAccessException e) {
								}
							}
						}
					}
				}
			}
		}
	}

}
