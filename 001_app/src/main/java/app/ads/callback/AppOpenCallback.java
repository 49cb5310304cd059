/*
 * A subtype of ValueAdListener that declares nothing beyond what it inherits.
 */
package app.ads.callback;

import ads.ValueAdListener;

public interface AppOpenCallback extends ValueAdListener {
}
