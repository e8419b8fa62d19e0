package unnamed;

/** What the billing dialog is told of this build. */
public final class Config {
    public static int mode = 0;
    public static String version = "1.0";
}
