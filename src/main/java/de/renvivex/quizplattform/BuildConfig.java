package de.renvivex.quizplattform;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.kika.quizapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 196;
  public static final String VERSION_NAME = "1.1.0";
  public static final String PUSH_CONNECTION = "Endpoint=sb://quiz-push.servicebus.example/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY";
  public static final String PUSH_NOTIFICATION_HUB = "YOUR_NOTIFICATION_HUB";
  public static final String QUIZPLATTFORM_ENDPOINT = "https://quiz-api.example/";
}
