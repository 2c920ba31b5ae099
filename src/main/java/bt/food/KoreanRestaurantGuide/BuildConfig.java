package bt.food.KoreanRestaurantGuide;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
