package androidx.media3.extractor.ts;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;

import java.util.Map;

/** Factory for {@link AdtsExtractor} instances. */
public final class OooO0OO implements ExtractorsFactory {

  /**
   * Takes no source hint; it returns whatever AdtsExtractor.ʻ() returns.
   */
  @Override
  public Extractor[] createExtractors() {
    return AdtsExtractor.ʻ();
  }

  /**
   * The fully qualified name is required here because this class is also called OooO0OO. An
   * unqualified ʻ call would therefore look for a static method on this class.
   */
  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // This factory itself is passed along, with the URI and map unchanged.
    return androidx.media3.extractor.OooO0OO.ʻ(this, uri, map);
  }
}
