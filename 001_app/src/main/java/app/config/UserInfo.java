package app.config;

/** A product as the game receives it: id, formatted price, price in micros, title, type, currency. */
public class UserInfo
{
    public String userId;
    public String token;
    public long expireTime;
    public String avatar;
    public String nickname;
    public String region;
}
