/*
 * Wraps a MessageDigest and creates one Hasher along with the instance; getHasher returns that
 * same Hasher object on every call.
 */
package app.imagepicker;

import hashing.Hasher;
import hashing.HasherProvider;

import java.security.MessageDigest;

public final class DigestHasherProvider implements HasherProvider {
  public final MessageDigest messageDigest;
  public final Hasher hasher = new Hasher();

  public DigestHasherProvider(MessageDigest messageDigest) {
    this.messageDigest = messageDigest;
  }

  @Override
  public final Hasher getHasher() {
    return this.hasher;
  }
}
