/*
 * Robolectric shadow of ResourcesImpl, registered by PhoneSession's @Config. It strips a leading
 * '@' from the name passed to getIdentifier before handing the call to the real method, so
 * "@drawable/name" resolves the same way as "drawable/name". The two loadDrawable overrides only
 * forward to ShadowArscResourcesImpl, and reset delegates to ShadowResourcesImpl.reset, so all
 * other resource handling is unchanged.
 */
package com.galrobex.match;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.content.res.ResourcesImpl;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowArscResourcesImpl;
import org.robolectric.shadows.ShadowResourcesImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Makes the host resolve resource names as a phone does: getIdentifier("@drawable/name", ...)
 * skips the '@', which Robolectric's own lookup does not. Everything else stays Robolectric's.
 */
@Implements(value = ResourcesImpl.class, isInAndroidSdk = false, minSdk = Build.VERSION_CODES.N)
public class PhoneResources extends ShadowArscResourcesImpl {

	@RealObject
	private ResourcesImpl real;

	@Implementation
	protected int getIdentifier(String name, String defType, String defPackage) {
		// reflector with the @Direct Original interface calls the framework's own getIdentifier,
		// so the call does not loop back into this shadow.
		return reflector(Original.class, real).getIdentifier(name.startsWith("@") ? name.substring(1) : name, defType, defPackage);
	}

	@Override
	@Implementation
	public Drawable loadDrawable(Resources wrapper, TypedValue value, int id, Resources.Theme theme, boolean useCache) {
		return super.loadDrawable(wrapper, value, id, theme, useCache);
	}

	@Override
	@Implementation
	public Drawable loadDrawable(Resources wrapper, TypedValue value, int id, int density, Resources.Theme theme) {
		return super.loadDrawable(wrapper, value, id, density, theme);
	}

	@Resetter
	public static void reset() {
		ShadowResourcesImpl.reset();
	}

	@ForType(ResourcesImpl.class)
	interface Original {
		@Direct
		int getIdentifier(String name, String defType, String defPackage);
	}
}
