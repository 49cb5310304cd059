/*
 * Names how many times a schema field may occur: once, at most once, or repeatedly.
 */
package com.sdk.chartboost.Libraries.Tracking;

/** How often a schema field occurs in a message. */
public enum FieldRule {
    REQUIRED,
    OPTIONAL,
    REPEATED
}
