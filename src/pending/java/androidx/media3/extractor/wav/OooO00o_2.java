package androidx.media3.extractor.wav;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.OooO0OO;

import java.util.Map;

/** Factory for {@link WavExtractor} instances. */
public final class OooO00o_2 implements ExtractorsFactory {

  /**
   * Takes no source hint; it returns whatever WavExtractor.ʻ() returns.
   */
  @Override
  public Extractor[] createExtractors() {
    return WavExtractor.ʻ();
  }

  /**
   * No class named OooO0OO exists in this package, so the import resolves it to
   * androidx.media3.extractor.OooO0OO. The map is a raw Map, so its types go unchecked at compile
   * time.
   */
  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // This factory itself is passed along, with the URI and map unchanged.
    return OooO0OO.ʻ(this, uri, map);
  }
}
