package com.cy.start;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule for starting a service by action alone, as Android has it: refused for apps
 * that target 21 or later, allowed with a warning below. Robolectric refuses it whatever the
 * target, and this app targets 20. Named in robolectric.properties.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ImplicitServiceShadow extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// The target of the app under test decides, as it would on a device.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
				>= Build.VERSION_CODES.LOLLIPOP) {
			super.validateServiceIntent(service);
		} else if (service.getComponent() == null && service.getPackage() == null) {
			// Below 21 the start goes on after the warning.
			Log.w("ContextImpl", "Implicit intents with startService are not safe: " + service);
		}
	}
}
