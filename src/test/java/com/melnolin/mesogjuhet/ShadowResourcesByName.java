package com.melnolin.mesogjuhet;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Host fix for Robolectric: Android's resource-name parser skips a leading '@'
 * (getIdentifier("@drawable/x", null, pkg)), Robolectric's port of it does not.
 * Registered for every test and the launcher in robolectric.properties.
 */
@Implements(Resources.class)
public class ShadowResourcesByName extends ShadowResources {

    @RealObject
    private Resources real;

    @Implementation
    protected int getIdentifier(String name, String defType, String defPackage) {
        // "@drawable/x" becomes "drawable/x"; null and names without '@' pass through unchanged.
        String withoutAt = name != null && name.startsWith("@") ? name.substring(1) : name;
        // @Direct calls the real Resources method rather than this shadow again, so the call does
        // not recurse.
        return reflector(ResourcesReflector.class, real).getIdentifier(withoutAt, defType, defPackage);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        int getIdentifier(String name, String defType, String defPackage);
    }
}
