package app.ads.callback;

import ads.ValueAdListener;

public interface InterstitialCallback extends ValueAdListener {
}
