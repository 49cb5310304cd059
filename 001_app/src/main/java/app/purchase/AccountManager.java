package app.purchase;

/** The player's account on the game side, asked for with the device's push token. */
public class AccountManager {

    private static final AccountManager instance = new AccountManager();
    private volatile String pushToken;

    public static AccountManager getInstance() {
        return instance;
    }

    public void requestAccount(String token) {
        pushToken = token;
    }
}
