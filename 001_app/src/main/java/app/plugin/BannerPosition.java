/*
 * Names the two banner placements: bottom center and top center.
 */
package app.plugin;

public enum BannerPosition {
    bottomCenter,
    topCenter
}
