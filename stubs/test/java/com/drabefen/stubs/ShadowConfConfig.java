package com.drabefen.stubs;

import com.drabefen.nativeapi.adaptor.ClientConfig;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native configuration (ConfConfig). Placeholder with only the members this
 * branch calls; the core branch brings the full shadow.
 */
@Implements(ConfConfig.class)
public class ShadowConfConfig {

    @Implementation
    protected ClientConfig readClientConfig() {
        return new ClientConfig();
    }
}
