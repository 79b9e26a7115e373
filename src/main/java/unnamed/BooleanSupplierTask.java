/*
 * Holds one source object and, when invoked, returns the boolean from one of four static checks,
 * picked by the kind byte fixed at construction.
 */
package unnamed;

public final class BooleanSupplierTask implements Invokable {

  public final byte kind;
  public final com.inmobi.media.au source;

  public BooleanSupplierTask(com.inmobi.media.au source, byte kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object invoke() {
    com.inmobi.media.au source = this.source;
    byte kind = this.kind;

    boolean result;
    switch (kind) {
      case 0:
        result = com.inmobi.media.me.a(source);
        break;
      case 1:
        result = com.inmobi.media.mt.a(source);
        break;
      case 2:
        result = com.inmobi.media.p90.a(source);
        break;
      // Every kind other than 0, 1 or 2, including negative bytes, lands here, so an unexpected
      // code still yields a result.
      default:
        result = com.inmobi.media.u8.a(source);
        break;
    }

    return result;
  }
}
