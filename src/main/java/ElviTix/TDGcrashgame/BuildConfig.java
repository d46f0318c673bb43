package ElviTix.TDGcrashgame;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
