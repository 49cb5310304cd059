/*
 * A subtype of VideoAdListener that declares no methods of its own.
 */
package app.ads.callback;

import ads.VideoAdListener;

public interface AdEventListener extends VideoAdListener {
}
