/*
 * Message type with one shared default instance, created and registered when the class loads;
 * dynamicMethod answers requests chosen by a numeric code.
 */
package unnamed;

public final class GeneratedMessage extends GeneratedMessageLite implements MessageLiteOrBuilder {
  private static final GeneratedMessage DEFAULT_INSTANCE;
  private int bitField;
  private Object value;
  /**
   * Starts at 2 until the default branch of dynamicMethod sets it to 0 or 1.
   */
  private byte memoizedIsInitialized = 2;

  @Override
  public final Object dynamicMethod(int i, GeneratedMessageLite message) {
    Object newMessageInfo;
    // Codes are shifted by one, so i of 1 returns the memoized flag, 3 builds the message info, 4
    // a new instance, 5 an ImmutableMessage over the default, 6 the default itself. Any other i
    // stores 0 for a null message, or 1 otherwise, and returns null.
    switch ((i - 1)) {
      case 0:
        return Byte.valueOf(this.memoizedIsInitialized);
      case 2:
        Object[] objects = {"", "", MessageField.class, EnumField.class};
        GeneratedMessage generatedMessage = DEFAULT_INSTANCE;
        newMessageInfo = new RawMessageInfo(generatedMessage, "", objects);
        return newMessageInfo;
      case 3:
        newMessageInfo = new GeneratedMessage();
        return newMessageInfo;
      case 4:
        newMessageInfo = new ImmutableMessage(DEFAULT_INSTANCE);
        return newMessageInfo;
      case 5:
        return DEFAULT_INSTANCE;
      default:
        this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
        return null;
    }
  }

  static {
    GeneratedMessage generatedMessage = new GeneratedMessage();
    DEFAULT_INSTANCE = generatedMessage;
    GeneratedMessageLite.registerDefaultInstance(GeneratedMessage.class, generatedMessage);
  }
}
