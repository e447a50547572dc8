package androidx.media3.extractor.ts;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Map;

/** Factory for {@link TsExtractor} instances. */
public final class OooO0o0_2 implements ExtractorsFactory {

  /**
   * Takes no source hint; it returns whatever TsExtractor.FACTORY returns.
   */
  @Override
  public Extractor[] createExtractors() {
    return TsExtractor.FACTORY.createExtractors();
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
