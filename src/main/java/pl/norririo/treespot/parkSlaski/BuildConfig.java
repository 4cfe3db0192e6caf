package pl.norririo.treespot.parkSlaski;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "pl.norririo.treespot.parkSlaski";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 9;

  public static final String VERSION_NAME = "1.0.7";

  public static final String API_URL =
      "https://greenmap-api.example/";
}
