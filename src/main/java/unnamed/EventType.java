package unnamed;

public enum EventType
        implements NumberedEnum {
  UNKNOWN_EVENT(0),

  MESSAGE_DELIVERED(1),

  MESSAGE_OPEN(2);

  /**
   * Stored as a byte. Every constant, 0 to 2, fits.
   */
  public final byte number;
  private EventType(int i) {
    this.number = (byte) i;
  }
  @Override
  public int getNumber() {
    return number;
  }
}
