package androidx.media3.extractor.ts;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Map;

/** Factory for {@link Ac3Extractor} instances. */
public final class OooO00o_2 implements ExtractorsFactory {

  /**
   * The no-argument form takes no source hint, so it yields the same result whatever the input; it
   * returns whatever Ac3Extractor.ʻ() returns.
   */
  @Override
  public Extractor[] createExtractors() {
    return Ac3Extractor.ʻ();
  }

  /**
   * The name must stay fully qualified: an unqualified OooO0OO here would mean the same-named
   * class in this package. The map is a raw Map, so its key and value types go unchecked at
   * compile time.
   */
  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // This factory itself is passed along, with the URI and map unchanged.
    return androidx.media3.extractor.OooO0OO.ʻ(this, uri, map);
  }
}
