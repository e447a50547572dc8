package androidx.media3.extractor.ts;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Map;

/** Factory for {@link PsExtractor} instances. */
public final class OooO0Oo_2 implements ExtractorsFactory {

  /**
   * Takes no source hint; it returns whatever PsExtractor.FACTORY returns.
   */
  @Override
  public Extractor[] createExtractors() {
    return PsExtractor.FACTORY.createExtractors();
  }

  /**
   * Uses the interface default, which ignores the URI and map and calls createExtractors(). The
   * map is a raw Map, so its types go unchecked at compile time.
   */
  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    return ExtractorsFactory.super.createExtractors(uri, map);
  }
}
