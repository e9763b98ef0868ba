/*
 * Immutable holder of the three PKCE values: code verifier, code challenge and challenge method.
 * Equality and hashing both go through toList, so two instances are equal exactly when all three
 * strings match, nulls included.
 */
package app.auth;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PkceDto {
  public final String codeVerifier;
  public final String codeChallenge;
  public final String codeChallengeMethod;

  public PkceDto(final String codeVerifier,
    final String codeChallenge,
    final String codeChallengeMethod) {
    this.codeVerifier = codeVerifier;
    this.codeChallenge = codeChallenge;
    this.codeChallengeMethod = codeChallengeMethod;
  }

  public final List toList() {
    return CollectionsKt.listOf(new String[] {codeVerifier, codeChallenge, codeChallengeMethod});
  }

  @Override
  public boolean equals(Object obj) {
    // The instanceof test also returns false for null.
    if (!(obj instanceof PkceDto)) {
      return false;
    } else if (this == obj) {
      return true;
    }
    // Intrinsics.areEqual is null-safe, and list equality compares the three strings in order.
    return Intrinsics.areEqual(toList(), ((PkceDto) obj).toList());
  }

  @Override
  public int hashCode() {
    return toList().hashCode();
  }

  @Override
  public String toString() {
    return "PkceDto(codeVerifier=" + codeVerifier + ", codeChallenge=" + codeChallenge + ", codeChallengeMethod=" + codeChallengeMethod + ")";
  }
}
