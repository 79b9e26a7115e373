/*
 * Declares a single verify call taking a MAC and its data, which may throw
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface MacVerifier {
  void verify(byte[] mac, byte[] data) throws GeneralSecurityException;
}
