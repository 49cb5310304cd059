package ads;

public interface VideoAdListener extends BannerAdListener {
}
