// Stand-in for Paper's profile property (the host is not rebuilt).
package com.destroystokyo.paper.profile;

/**
 * Paper's accessors are getName(), getValue(), getSignature().
 */
public record ProfileProperty(String name, String value, String signature) {
}
