package androidx.media3.extractor.ts;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Map;

/** Factory for {@link TsExtractor} instances. */
public final class OooO0o0_2 implements ExtractorsFactory {

  /**
   * Takes no source hint; it returns whatever TsExtractor.ʻ() returns.
   */
  @Override
  public Extractor[] createExtractors() {
    return TsExtractor.ʻ();
  }

  /**
   * The name must stay fully qualified: an unqualified OooO0OO here would mean the class of that
   * name in this package. The map is a raw Map, so its types go unchecked at compile time.
   */
  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // This factory itself is passed along, with the URI and map unchanged.
    return androidx.media3.extractor.OooO0OO.ʻ(this, uri, map);
  }
}
