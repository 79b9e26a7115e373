package unnamed;

import com.google.android.gms.internal.fido.zzbp;
import com.google.android.gms.internal.fido.zzbq;

public final class MemoizedSupplier
   implements zzbp
{
   public static final zzbq delegate = zzbq.a;

   @Override
  public final String toString()
   {
      // A non-null delegate prints as "Suppliers.memoize(<delegate>)"; only a null delegate shows the
      // placeholder.
      Object obj = delegate;
      if (obj == null) {
         obj = "<supplier that returned null>";
      } else {
         obj = delegate;
      }
      return StringUtils2.concat("Suppliers.memoize(", String.valueOf(obj), ")");
   }
}
