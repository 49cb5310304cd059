/*
 * A single shared instance whose requestAccount takes a token and does nothing with it, so calling
 * it has no effect.
 */
package app.purchase;

/** The player's account on the game side, asked for with the device's push token. */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /** Nothing in this build reads the push token. */
    public void requestAccount(String token) {
    }
}
