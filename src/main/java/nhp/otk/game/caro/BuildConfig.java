package nhp.otk.game.caro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
