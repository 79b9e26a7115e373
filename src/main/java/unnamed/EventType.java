/*
 * Proto enum of message event kinds; getNumber returns the number given at construction, stored as
 * a byte.
 */
package unnamed;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum EventType
        implements ProtoEnum {
  UNKNOWN_EVENT(0),

  MESSAGE_DELIVERED(1),

  MESSAGE_OPEN(2);

  public final byte number;
  private EventType(int i) {
    this.number = (byte) i;
  }
  @Override
  public int getNumber() {
    return number;
  }
}
