/*
 * Plain data holder for one ad: its id, type, target url or package, display fields, priority,
 * buttons and load and expiry times, all public and mutable.
 */
package app.ads2;

import java.util.List;

public class AdData {

    public String adId;
    public String type;
    /**
     * Starts empty rather than null, so the isEmpty checks on click skip an unset url.
     */
    public String url = "";
    public String packageName;
    public String title;
    public String category;
    public String template;
    public String placement;
    public int priority;
    public List<Button> buttons;
    public long loadedAt;
    public long expiresAt;

    public static class Button {
        public String label;
        public int weight;

        public Button(String label, int weight) {
            this.label = label;
            this.weight = weight;
        }
    }
}
